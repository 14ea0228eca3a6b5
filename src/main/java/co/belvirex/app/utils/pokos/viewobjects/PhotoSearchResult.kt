/*
 * Holds an image Uri together with the products found for it, and lets the pair pass through an
 * Android Parcel. writeToParcel writes the Uri, then the product count, then each product in list
 * order, and CREATOR reads them back in exactly that order, so the two must always change
 * together.
 */
package co.belvirex.app.utils.pokos.viewobjects

import android.net.Uri
import android.os.Parcel
import android.os.Parcelable

data class PhotoSearchResult(
    val imageUri: Uri,
    val products: List<PhotoSearchProduct>
) : Parcelable {

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<PhotoSearchResult> = object : Parcelable.Creator<PhotoSearchResult> {
            override fun createFromParcel(parcel: Parcel): PhotoSearchResult {
                val imageUri = parcel.readParcelable<Uri>(PhotoSearchResult::class.java.classLoader)
                val productCount = parcel.readInt()
                // The count read just before sizes the list, and each product reads its own fields
                // from the parcel in turn; a count of 2, for example, reads two products back to
                // back.
                val products = List(productCount) { PhotoSearchProduct.CREATOR.createFromParcel(parcel) }
                return PhotoSearchResult(imageUri!!, products)
            }

            override fun newArray(size: Int): Array<PhotoSearchResult?> {
                return arrayOfNulls(size)
            }
        }
    }

    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(out: Parcel, flags: Int) {
        with(out) {
            writeParcelable(imageUri, flags)
            // Writing the size first lets createFromParcel know how many products follow.
            writeInt(products.size)
            products.forEach { it.writeToParcel(this, flags) }
        }
    }
}
