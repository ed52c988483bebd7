/*
 * Carries a device's current reading (date, temperature, serial, location, firmware, adjust) as a
 * Parcelable so it can pass between Android components. The Parcel constructor must read fields in
 * exactly the order that writeToParcel writes them.
 */
package com.qualario.iconnected.model.its

import android.os.Parcel
import android.os.Parcelable

import java.text.DecimalFormat
import java.util.Date

class ActualState( var date: Date = Date(0),
                                 var temperature: Double = 150.0,
                                 var serial: Int = 0,
                                 var location: String = "",
                                 var firmware: String = "",
                                 var adjust: String=""
) : Parcelable {

    /**
     * These are fixed and never written to the Parcel, so every instance rebuilt from one gets the
     * same values back.
     */
    val brand: String = "Conecta+"
    val model: String = "iTS Compact"

    /**
     * Reads the date, temperature and serial, then the three strings, matching writeToParcel;
     * swapping the order on either side would assign values to the wrong fields.
     */
    constructor(parcel: Parcel) : this(
        parcel.readSerializable() as Date,
        parcel.readDouble(),
        parcel.readInt(),
        parcel.readString()!!,
        parcel.readString()!!,
        parcel.readString()!!
    )

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeSerializable(date)
        parcel.writeDouble(temperature)
        parcel.writeInt(serial)
        parcel.writeString(location)
        parcel.writeString(firmware)
        parcel.writeString(adjust)
    }

    override fun describeContents(): Int {
        return 0
    }

    /**
     * Zero-pads the serial to at least five digits, so 42 becomes "00042", while a longer serial
     * such as 123456 stays whole.
     */
    val legalSerial:String
        get() {return DecimalFormat("00000").format(serial)}
    override fun toString(): String {
        return "ActualState(date=${date.toString()}, temperature=$temperature, brand='$brand', model='$model', serial=$serial, location='$location', firmware='$firmware', adjust='$adjust')"
    }

    companion object CREATOR : Parcelable.Creator<ActualState> {
        override fun createFromParcel(parcel: Parcel): ActualState {
            return ActualState(parcel)
        }

        override fun newArray(size: Int): Array<ActualState?> {
            return arrayOfNulls(size)
        }
    }

}
