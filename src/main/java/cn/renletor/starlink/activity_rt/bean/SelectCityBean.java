/*
 * Carries the city list as a Parcelable. The outer bean writes only its entries, and each entry
 * writes id, name and the hot flag in a fixed order that its Parcel constructor reads back. The
 * inherited code and message are not written, so they are null after a round trip.
 */
package cn.renletor.starlink.activity_rt.bean;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.List;

/**
 * kaar/cities：开通租车的城市，Parcelable 以便在选择城市页和下单页之间传递。
 */
public class SelectCityBean extends BaseBean implements Parcelable {

    private List<EntriesBean> entries;

    public List<EntriesBean> getEntries() {
        return entries;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // writeTypedList writes a count and then each entry, and it writes a null list as a count
        // of -1. createTypedArrayList reads that back as null.
        dest.writeTypedList(this.entries);
    }

    protected SelectCityBean(Parcel in) {
        this.entries = in.createTypedArrayList(EntriesBean.CREATOR);
    }

    public static final Creator<SelectCityBean> CREATOR = new Creator<SelectCityBean>() {
        @Override
        public SelectCityBean createFromParcel(Parcel source) {
            return new SelectCityBean(source);
        }

        @Override
        public SelectCityBean[] newArray(int size) {
            return new SelectCityBean[size];
        }
    };

    public static class EntriesBean implements Parcelable {
        private String id;
        private String name;
        private boolean is_hot;

        public String getId() {
            return id;
        }

        public String getName() {
            return name;
        }

        public boolean isIs_hot() {
            return is_hot;
        }

        @Override
        public int describeContents() {
            return 0;
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            // The write order here must match the constructor below, because Parcel data carries
            // no field names.
            dest.writeString(this.id);
            dest.writeString(this.name);
            // The flag is stored as one byte, 1 for true and 0 for false; reading treats any
            // non-zero byte as true.
            dest.writeByte(this.is_hot ? (byte) 1 : (byte) 0);
        }

        protected EntriesBean(Parcel in) {
            this.id = in.readString();
            this.name = in.readString();
            this.is_hot = in.readByte() != 0;
        }

        public static final Creator<EntriesBean> CREATOR = new Creator<EntriesBean>() {
            @Override
            public EntriesBean createFromParcel(Parcel source) {
                return new EntriesBean(source);
            }

            @Override
            public EntriesBean[] newArray(int size) {
                return new EntriesBean[size];
            }
        };
    }
}
