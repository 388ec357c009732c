/*
 * Holds a BLE device's name and signal-strength value so it can be passed between Android
 * components as a Parcelable. writeToParcel writes the name and then the int, and the protected
 * Parcel constructor reads them back in that same order, so the two must always change together;
 * the framework calls CREATOR to rebuild instances and arrays.
 */
package com.quariria.key.business.bean;

import android.os.Parcel;
import android.os.Parcelable;

public class QuaririaBleDevice implements Parcelable {
    public static final Creator<QuaririaBleDevice> CREATOR = new Creator<QuaririaBleDevice>() {
        @Override
        public final QuaririaBleDevice createFromParcel(Parcel parcel) {
            return new QuaririaBleDevice(parcel);
        }

        @Override
        public final QuaririaBleDevice[] newArray(int size) {
            return new QuaririaBleDevice[size];
        }
    };
    private String name;
    private int RSSI;

    public QuaririaBleDevice() {
    }

    public String getBleName() {
        return this.name;
    }

    public void setBleName(String name) {
        this.name = name;
    }

    public int getBleRssi() {
        return this.RSSI;
    }

    public void setBleRssi(int rssi) {
        this.RSSI = rssi;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel parcel, int flags) {
        parcel.writeString(this.name);
        parcel.writeInt(this.RSSI);
    }

    /**
     * The reads must stay in writeToParcel's order, string before int, or the fields come back
     * misaligned.
     */
    protected QuaririaBleDevice(Parcel parcel) {
        this.name = parcel.readString();
        this.RSSI = parcel.readInt();
    }
}
