/*
 * Passes a photo search between Android components as a Parcelable, either as a bare image URL or
 * as a finished result with an optional view source. Each subclass writes and reads its own fields
 * through its own CREATOR. Because the parent is sealed, these two are the only cases.
 */
package co.belvirex.app.utils.sealeds

import android.os.Parcel
import android.os.Parcelable

import co.belvirex.app.utils.pokos.viewobjects.PhotoSearchResult

import com.belvirex.tracker.events.ProductViewSource

sealed class PhotoSearchData: Parcelable {

    class ImageUrl(val imageUrl: String): PhotoSearchData(){
        override fun describeContents(): Int {
            return 0
        }

        override fun writeToParcel(parcel: Parcel, flags: Int) {
            parcel.writeString(imageUrl)
        }

        companion object CREATOR : Parcelable.Creator<ImageUrl> {
            override fun createFromParcel(parcel: Parcel): ImageUrl {
                // The URL is always written as non-null, so a null read here means the parcel is
                // out of step, and the assertion throws.
                return ImageUrl(parcel.readString()!!)
            }

            override fun newArray(size: Int): Array<ImageUrl?> {
                return arrayOfNulls(size)
            }
        }
    }

    class PhotoResults(val photoSearchResult: PhotoSearchResult, val source: ProductViewSource?): PhotoSearchData(){
        override fun describeContents(): Int {
            return 0
        }

        override fun writeToParcel(parcel: Parcel, flags: Int) {
            photoSearchResult.writeToParcel(parcel, flags)
            // A 0/1 flag marks whether the source name follows
            source?.let {
                parcel.writeInt(1)
                // The source is stored by enum name, and on reading, valueOf throws for a name the
                // current enum lacks.
                parcel.writeString(it.name)
            } ?: run {
                parcel.writeInt(0)
            }

        }

        companion object CREATOR : Parcelable.Creator<PhotoResults> {
            override fun createFromParcel(parcel: Parcel): PhotoResults {
                // Fields are read in write order: the result first, then the flag, then the name
                // only when the flag is nonzero.
                return PhotoResults(PhotoSearchResult.CREATOR.createFromParcel(parcel),
                    if(parcel.readInt() == 0) null else ProductViewSource.valueOf(parcel.readString()!!))
            }

            override fun newArray(size: Int): Array<PhotoResults?> {
                return arrayOfNulls(size)
            }
        }
    }


}
