package co.belvirex.app.utils.pokos.viewobjects

import android.os.Parcel
import android.os.Parcelable

/**
 * A product that a photo search found in the searched image, by its id.
 */
data class PhotoSearchProduct(
    val productId: String
) : Parcelable {

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<PhotoSearchProduct> = object : Parcelable.Creator<PhotoSearchProduct> {
            override fun createFromParcel(parcel: Parcel): PhotoSearchProduct = PhotoSearchProduct(parcel.readString().orEmpty())

            override fun newArray(size: Int): Array<PhotoSearchProduct?> = arrayOfNulls(size)
        }
    }

    override fun describeContents(): Int = 0

    override fun writeToParcel(out: Parcel, flags: Int) {
        out.writeString(productId)
    }
}
