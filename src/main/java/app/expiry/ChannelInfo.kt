/*
 * Holds one playlist channel's number, name, stream URL, group title and position, and passes it
 * between Android components as a Parcelable. The parcel constructor must read the fields in the
 * order writeToParcel writes them: number, name, url, groupTitle, index.
 */
package app.expiry;

import android.os.Parcel;
import android.os.Parcelable;

class ChannelInfo() : Parcelable {

    var number: Int? = null
    var name: String? = null
        private set
    var index: Int? = null
    var url: String? = null
        private set
    var groupTitle: String? = null
        private set

    constructor(parcel: Parcel) : this() {
        // Pairing readValue with writeValue keeps a null number as null instead of a primitive
        // default. The safe cast gives null for any value that is not an Int.
        number = parcel.readValue(Int::class.java.classLoader) as? Int
        name = parcel.readString()
        url = parcel.readString()
        groupTitle = parcel.readString()
        index = parcel.readValue(Int::class.java.classLoader) as? Int
    }

    constructor(number : Int?,name : String?,
                url : String?,groupTitle : String?,index : Int?): this() {
        this.number = number
        this.name = name
        this.url = url
        this.groupTitle = groupTitle
        this.index = index
    }

    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeValue(number)
        parcel.writeString(name)
        parcel.writeString(url)
        parcel.writeString(groupTitle)
        parcel.writeValue(index)
    }

    companion object CREATOR : Parcelable.Creator<ChannelInfo> {
        override fun createFromParcel(parcel: Parcel): ChannelInfo {
            return ChannelInfo(parcel)
        }

        override fun newArray(size: Int): Array<ChannelInfo?> {
            return arrayOfNulls(size)
        }
    }

}
