/*
 * Carries one photo-search hit between Android components as a Parcelable. writeToParcel writes
 * productId, title, x and y in that order, and CREATOR reads them back in exactly that order, so
 * the two must change together.
 */
package co.belvirex.app.utils.pokos.viewobjects

import android.os.Parcel
import android.os.Parcelable

import com.google.gson.annotations.Expose

/**
 * A product that a photo search found: its raw id, its title and where it shows in the photo
 * ([x], [y]: fractions of the photo's width and height).
 */
data class PhotoSearchProduct(
    @Expose val productId: String,
    @Expose val title: String?,
    @Expose val x: Float,
    @Expose val y: Float
) : Parcelable {

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<PhotoSearchProduct> = object : Parcelable.Creator<PhotoSearchProduct> {
            // The reads mirror the write order: string, string, float, float. orEmpty only
            // satisfies the non-null productId type, since writeToParcel writes a non-null one.
            override fun createFromParcel(parcel: Parcel): PhotoSearchProduct =
                PhotoSearchProduct(parcel.readString().orEmpty(), parcel.readString(), parcel.readFloat(), parcel.readFloat())

            override fun newArray(size: Int): Array<PhotoSearchProduct?> = arrayOfNulls(size)
        }
    }

    override fun describeContents(): Int = 0

    override fun writeToParcel(out: Parcel, flags: Int) {
        out.writeString(productId)
        out.writeString(title)
        out.writeFloat(x)
        out.writeFloat(y)
    }
}
