package cn.renletor.starlink.util;

public class SearchListMap {

    private String mName;
    /**
     * mLat and mLng are ints. A fractional value must be scaled by the caller before it is set, or
     * its fraction is lost.
     */
    private int mLat;
    private int mLng;
    private String address;

    public String getAddress() {
        return address;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    public int getmLat() {
        return mLat;
    }

    public void setmLat(int mLat) {
        this.mLat = mLat;
    }

    public int getmLng() {
        return mLng;
    }

    public void setmLng(int mLng) {
        this.mLng = mLng;
    }

    public String getmName() {
        return mName;
    }

    public void setmName(String mName) {
        this.mName = mName;
    }
}
