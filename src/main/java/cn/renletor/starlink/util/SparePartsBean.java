/*
 * Parcelable pair of a part code and a part name, so instances can be passed through a Parcel.
 * writeToParcel writes the code and then the name, and CREATOR reads them back in that same order;
 * if the two orders drift apart, the values come back swapped.
 */
package cn.renletor.starlink.util;

import android.os.Parcel;
import android.os.Parcelable;

public class SparePartsBean implements Parcelable{
    /**部品代码**/
    private String partsCode;
    /**部品名称**/
    private String partsName;

    public SparePartsBean(){

    }
    public String getPartsCode() {
        return partsCode;
    }

    public void setPartsCode(String partsCode) {
        this.partsCode = partsCode;
    }

    public String getPartsName() {
        return partsName;
    }

    public void setPartsName(String partsName) {
        this.partsName = partsName;
    }
    public static final Creator<SparePartsBean> CREATOR = new Creator<SparePartsBean>(){

        @Override
        public SparePartsBean createFromParcel(Parcel source) {
            // Builds with the no-arg constructor, then fills both fields by reading from the
            // parcel.
            SparePartsBean bean = new SparePartsBean();
            bean.setPartsCode(source.readString());
            bean.setPartsName(source.readString());
            return bean;
        }

        @Override
        public SparePartsBean[] newArray(int size) {
            return new SparePartsBean[size];
        }
    };

    @Override
    public int describeContents() {
        // 0 marks that no special objects such as file descriptors are written.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(partsCode);
        dest.writeString(partsName);
    }
}
