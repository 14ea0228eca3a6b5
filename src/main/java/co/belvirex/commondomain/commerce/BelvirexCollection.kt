/*
 * A Parcelable value for a commerce collection, carrying its id, handle, titles, a plus-size flag
 * and two optional metafields between Android components. writeToParcel and the Parcel constructor
 * must keep the same field order and encoding, because a parcel holds no field names and each
 * value is read back by position.
 */
package co.belvirex.commondomain.commerce

import android.os.Parcel
import android.os.Parcelable

data class BelvirexCollection(
    val id: String,
    val handle: String,
    val title: String,
    val displayTitle: String,
    val isPlusSize: Boolean = false,
    val imageTagVariantMetafield: String? = null,
    val lowestCostVariantMetafield: Boolean? = null,
) : Parcelable {
    
    /**
     * Reads fields in exactly the order writeToParcel writes them, and the `!!` throws if any of
     * the four leading strings is null. The nullable Boolean is read as a presence int, where 0
     * gives null and anything else means a second int holds the value.
     */
    constructor(parcel: Parcel) : this(
        parcel.readString()!!,
        parcel.readString()!!,
        parcel.readString()!!,
        parcel.readString()!!,
        parcel.readInt() != 0,
        parcel.readString(),
        parcel.readInt().takeIf { it != 0 }?.let { parcel.readInt() != 0 }
    )
    
    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(id)
        parcel.writeString(handle)
        parcel.writeString(title)
        parcel.writeString(displayTitle)
        parcel.writeInt(if (isPlusSize) 1 else 0)
        parcel.writeString(imageTagVariantMetafield)
        // The presence int comes before the value, so null writes a single 0, false writes 1 then
        // 0, and true writes 1 then 1.
        parcel.writeInt(if (lowestCostVariantMetafield != null) 1 else 0)
        lowestCostVariantMetafield?.let {
            parcel.writeInt(if (it) 1 else 0)
        }
    }
    
    override fun describeContents(): Int = 0
    
    companion object CREATOR : Parcelable.Creator<BelvirexCollection> {
        override fun createFromParcel(parcel: Parcel): BelvirexCollection = BelvirexCollection(parcel)
        
        override fun newArray(size: Int): Array<BelvirexCollection?> = arrayOfNulls(size)
    }
}
