/*
 * Models one page of a shop listing and lets it travel between Android components as a Parcelable.
 * The outer object carries paging counters and a list of EntriesBean shops. Each entry nests a
 * CityBean, which holds its own GeoBean coordinates, and a CompanyGroupBean. Parcelling is
 * recursive: each writeToParcel writes its fields in a fixed order, and each protected Parcel
 * constructor, reached through that type's CREATOR, reads them back in the same order. The Gson
 * @SerializedName on the city code shows that these classes also act as the JSON shape of the
 * listing.
 */
package cn.renletor.starlink.activity_rt.bean;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * Only the five fields below are parcelled. writeToParcel does not call anything inherited from
 * BaseBean, so any state held there is not carried across a parcel round trip.
 */
public class SelectShopBean extends BaseBean implements Parcelable {


    /**
     * per_page : 20
     * total_count : 3
     * total_page : 1
     * page : 1
     */

    private int per_page;
    private int total_count;
    /**
     * Stored as received. Nothing checks it against total_count and per_page; with the sample's 20
     * per page and 3 in total, the expected total_page is ceil(3/20) = 1.
     */
    private int total_page;
    private int page;
    /**
     * May be null. writeTypedList and createTypedArrayList carry a null list through as null, not
     * as an empty list, so callers still need a null check after unparcelling.
     */
    private List<EntriesBean> entries;

    public int getPer_page() {
        return per_page;
    }

    public void setPer_page(int per_page) {
        this.per_page = per_page;
    }

    public int getTotal_count() {
        return total_count;
    }

    public void setTotal_count(int total_count) {
        this.total_count = total_count;
    }

    public int getTotal_page() {
        return total_page;
    }

    public void setTotal_page(int total_page) {
        this.total_page = total_page;
    }

    public int getPage() {
        return page;
    }

    public void setPage(int page) {
        this.page = page;
    }

    public List<EntriesBean> getEntries() {
        return entries;
    }

    public void setEntries(List<EntriesBean> entries) {
        this.entries = entries;
    }

    @Override
    public int describeContents() {
        // Zero means the parcelled content holds no file descriptors. None of the fields here are
        // descriptors.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The write order (per_page, total_count, total_page, page, entries) must match the reads
        // in the Parcel constructor exactly. The four ints are not tagged, so reordering one side
        // silently swaps the values.
        dest.writeInt(this.per_page);
        dest.writeInt(this.total_count);
        dest.writeInt(this.total_page);
        dest.writeInt(this.page);
        // Each entry is written through EntriesBean.writeToParcel without a class name. That is
        // why the reading side must name EntriesBean.CREATOR explicitly.
        dest.writeTypedList(this.entries);
    }

    public SelectShopBean() {
    }

    /**
     * Used only by CREATOR. It reads fields in exactly the order writeToParcel wrote them.
     */
    protected SelectShopBean(Parcel in) {
        this.per_page = in.readInt();
        this.total_count = in.readInt();
        this.total_page = in.readInt();
        this.page = in.readInt();
        this.entries = in.createTypedArrayList(EntriesBean.CREATOR);
    }

    /**
     * Android finds this static field by the name CREATOR when it unparcels a SelectShopBean, so
     * the field must keep this name and stay public static final.
     */
    public static final Parcelable.Creator<SelectShopBean> CREATOR = new Parcelable.Creator<SelectShopBean>() {
        @Override
        public SelectShopBean createFromParcel(Parcel source) {
            return new SelectShopBean(source);
        }

        @Override
        public SelectShopBean[] newArray(int size) {
            return new SelectShopBean[size];
        }
    };

    /**
     * One shop in the listing. It carries its own Parcelable support so the outer list can be
     * written with writeTypedList.
     */
    public static class EntriesBean implements Parcelable {
        /**
         * is_store : true
         * latitude : 39.9083
         * index : 55
         * open_time : 9:00
         * close_time : 9:00
         * enabled : true
         * longitude : 116.3975
         * service_type : ["maintenance","claim_tracker_repair","body_repair"]
         */

        private boolean is_store;
        private String address;
        private CityBean city;
        private double latitude;
        private int index;
        private String open_time;
        private String telephone;
        private String close_time;
        /**
         * This and api_key are plain strings that are written into the parcel along with the other
         * fields.
         */
        private String mch_id;
        private String dlr_name;
        private boolean enabled;
        private CompanyGroupBean company_group;
        private String api_key;
        private String name;
        private String id;
        private String contact1;
        private String email;
        private String contact2;
        private double longitude;
        /**
         * A list of service-type strings (the sample has three). It is parcelled with
         * writeStringList, so a null list comes back as null.
         */
        private List<String> service_type;

        // UI selection state, not parcelled
        private boolean  select;

        /**
         * A new or unparcelled entry always reads false here, so any selection shown in the UI has
         * to be applied again after a parcel round trip.
         */
        public boolean isSelect() {
            return select;
        }

        public void setSelect(boolean select) {
            this.select = select;
        }

        public boolean isIs_store() {
            return is_store;
        }

        public void setIs_store(boolean is_store) {
            this.is_store = is_store;
        }

        public String getAddress() {
            return address;
        }

        public void setAddress(String address) {
            this.address = address;
        }

        public CityBean getCity() {
            return city;
        }

        public void setCity(CityBean city) {
            this.city = city;
        }

        public double getLatitude() {
            return latitude;
        }

        public void setLatitude(double latitude) {
            this.latitude = latitude;
        }

        public int getIndex() {
            return index;
        }

        public void setIndex(int index) {
            this.index = index;
        }

        public String getOpen_time() {
            // Shortens the stored time to its first five characters, so "09:00:00" becomes
            // "09:00", while "9:00" (four characters) is returned unchanged. The field must be set
            // before this is called, because length() is called on it. Only the returned value is
            // shortened; the field keeps the full string, and writeToParcel writes the field, so
            // the untrimmed value survives parcelling.
            if(open_time.length()>5){
                return open_time.substring(0,5);
            }
            return open_time;
        }

        public void setOpen_time(String open_time) {
            this.open_time = open_time;
        }

        public String getTelephone() {
            return telephone;
        }

        public void setTelephone(String telephone) {
            this.telephone = telephone;
        }

        public String getClose_time() {
            // Trims to five characters like getOpen_time: "18:30:00" gives "18:30". It likewise
            // needs the field set, and it leaves the stored value whole.
            if(close_time.length()>5){
                return close_time.substring(0,5);
            }
            return close_time;
        }

        public void setClose_time(String close_time) {
            this.close_time = close_time;
        }

        public String getMch_id() {
            return mch_id;
        }

        public void setMch_id(String mch_id) {
            this.mch_id = mch_id;
        }

        public String getDlr_name() {
            return dlr_name;
        }

        public void setDlr_name(String dlr_name) {
            this.dlr_name = dlr_name;
        }

        public boolean isEnabled() {
            return enabled;
        }

        public void setEnabled(boolean enabled) {
            this.enabled = enabled;
        }

        public CompanyGroupBean getCompany_group() {
            return company_group;
        }

        public void setCompany_group(CompanyGroupBean company_group) {
            this.company_group = company_group;
        }

        public String getApi_key() {
            return api_key;
        }

        public void setApi_key(String api_key) {
            this.api_key = api_key;
        }

        public String getName() {
            return name;
        }

        public void setName(String name) {
            this.name = name;
        }

        public String getId() {
            return id;
        }

        public void setId(String id) {
            this.id = id;
        }

        public String getContact1() {
            return contact1;
        }

        public void setContact1(String contact1) {
            this.contact1 = contact1;
        }

        public String getEmail() {
            return email;
        }

        public void setEmail(String email) {
            this.email = email;
        }

        public String getContact2() {
            return contact2;
        }

        public void setContact2(String contact2) {
            this.contact2 = contact2;
        }

        public double getLongitude() {
            return longitude;
        }

        public void setLongitude(double longitude) {
            this.longitude = longitude;
        }

        public List<String> getService_type() {
            return service_type;
        }

        public void setService_type(List<String> service_type) {
            this.service_type = service_type;
        }

        @Override
        public int describeContents() {
            return 0;
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            // A boolean is stored as one byte, 1 or 0, and the constructor turns it back with !=
            // 0. Any nonzero byte therefore reads as true.
            dest.writeByte(this.is_store ? (byte) 1 : (byte) 0);
            dest.writeString(this.address);
            // writeParcelable records the class name before the content. A null city is written as
            // a null marker and read back as null.
            dest.writeParcelable(this.city, flags);
            dest.writeDouble(this.latitude);
            dest.writeInt(this.index);
            dest.writeString(this.open_time);
            dest.writeString(this.telephone);
            dest.writeString(this.close_time);
            dest.writeString(this.mch_id);
            dest.writeString(this.dlr_name);
            dest.writeByte(this.enabled ? (byte) 1 : (byte) 0);
            // Written between enabled and api_key. The constructor reads it in exactly this
            // position, so moving either side breaks every field after it.
            dest.writeParcelable(this.company_group, flags);
            dest.writeString(this.api_key);
            dest.writeString(this.name);
            dest.writeString(this.id);
            dest.writeString(this.contact1);
            dest.writeString(this.email);
            dest.writeString(this.contact2);
            dest.writeDouble(this.longitude);
            // The last field written. It must stay the last one read, or the earlier fields shift.
            dest.writeStringList(this.service_type);
        }

        public EntriesBean() {
        }

        protected EntriesBean(Parcel in) {
            this.is_store = in.readByte() != 0;
            this.address = in.readString();
            // The class loader is passed because readParcelable uses the class name stored by
            // writeParcelable to find and load the CityBean class.
            this.city = in.readParcelable(CityBean.class.getClassLoader());
            this.latitude = in.readDouble();
            this.index = in.readInt();
            this.open_time = in.readString();
            this.telephone = in.readString();
            this.close_time = in.readString();
            this.mch_id = in.readString();
            this.dlr_name = in.readString();
            this.enabled = in.readByte() != 0;
            this.company_group = in.readParcelable(CompanyGroupBean.class.getClassLoader());
            this.api_key = in.readString();
            this.name = in.readString();
            this.id = in.readString();
            this.contact1 = in.readString();
            this.email = in.readString();
            this.contact2 = in.readString();
            this.longitude = in.readDouble();
            // Rebuilds a new ArrayList from the parcelled strings, or null if null was written.
            this.service_type = in.createStringArrayList();
        }

        public static final Parcelable.Creator<EntriesBean> CREATOR = new Parcelable.Creator<EntriesBean>() {
            @Override
            public EntriesBean createFromParcel(Parcel source) {
                return new EntriesBean(source);
            }

            @Override
            public EntriesBean[] newArray(int size) {
                return new EntriesBean[size];
            }
        };

        /**
         * The city of a shop, with its coordinates nested in GeoBean. The whole object is
         * parcelled inside each entry.
         */
        public static class CityBean implements Parcelable {
            /**
             * id : 1
             * code : beijing
             * name : 北京
             * en_name : BEIJING
             * geo : {"longitude":116.4608,"latitude":39.93098}
             * is_hot : true
             * index : 1
             */

            private GeoBean geo;
            /**
             * Gson maps the JSON key "code" onto this field, so the Java side uses the name codeX.
             * Parcelling ignores this annotation and writes the field in position order.
             */
            @SerializedName("code")
            private String codeX;
            private boolean is_hot;
            private String name;
            private String en_name;
            private int index;
            private String id;

            public GeoBean getGeo() {
                return geo;
            }

            public void setGeo(GeoBean geo) {
                this.geo = geo;
            }

            public String getCodeX() {
                return codeX;
            }

            public void setCodeX(String codeX) {
                this.codeX = codeX;
            }

            /**
             * The accessor pair is isIs_hot and setIs_hot, the boolean getter form applied to this
             * field's name.
             */
            public boolean isIs_hot() {
                return is_hot;
            }

            public void setIs_hot(boolean is_hot) {
                this.is_hot = is_hot;
            }

            public String getName() {
                return name;
            }

            public void setName(String name) {
                this.name = name;
            }

            public String getEn_name() {
                return en_name;
            }

            public void setEn_name(String en_name) {
                this.en_name = en_name;
            }

            public int getIndex() {
                return index;
            }

            public void setIndex(int index) {
                this.index = index;
            }

            public String getId() {
                return id;
            }

            public void setId(String id) {
                this.id = id;
            }

            @Override
            public int describeContents() {
                return 0;
            }

            @Override
            public void writeToParcel(Parcel dest, int flags) {
                // geo is written first and read first. A null geo passes through writeParcelable
                // as null.
                dest.writeParcelable(this.geo, flags);
                dest.writeString(this.codeX);
                dest.writeByte(this.is_hot ? (byte) 1 : (byte) 0);
                dest.writeString(this.name);
                dest.writeString(this.en_name);
                dest.writeInt(this.index);
                dest.writeString(this.id);
            }

            public CityBean() {
            }

            protected CityBean(Parcel in) {
                this.geo = in.readParcelable(GeoBean.class.getClassLoader());
                this.codeX = in.readString();
                this.is_hot = in.readByte() != 0;
                this.name = in.readString();
                this.en_name = in.readString();
                this.index = in.readInt();
                this.id = in.readString();
            }

            public static final Parcelable.Creator<CityBean> CREATOR = new Parcelable.Creator<CityBean>() {
                @Override
                public CityBean createFromParcel(Parcel source) {
                    return new CityBean(source);
                }

                @Override
                public CityBean[] newArray(int size) {
                    return new CityBean[size];
                }
            };

            /**
             * A longitude and latitude pair for the city. In the sample, longitude is about 116
             * and latitude about 39.
             */
            public static class GeoBean implements Parcelable {
                /**
                 * longitude : 116.4608
                 * latitude : 39.93098
                 */

                private double longitude;
                private double latitude;

                public double getLongitude() {
                    return longitude;
                }

                public void setLongitude(double longitude) {
                    this.longitude = longitude;
                }

                public double getLatitude() {
                    return latitude;
                }

                public void setLatitude(double latitude) {
                    this.latitude = latitude;
                }

                @Override
                public int describeContents() {
                    return 0;
                }

                @Override
                public void writeToParcel(Parcel dest, int flags) {
                    // Longitude is written before latitude, and the constructor reads them in that
                    // order. Both are doubles, so swapping only one side would silently exchange
                    // the coordinates instead of failing.
                    dest.writeDouble(this.longitude);
                    dest.writeDouble(this.latitude);
                }

                public GeoBean() {
                }

                protected GeoBean(Parcel in) {
                    this.longitude = in.readDouble();
                    this.latitude = in.readDouble();
                }

                public static final Parcelable.Creator<GeoBean> CREATOR = new Parcelable.Creator<GeoBean>() {
                    @Override
                    public GeoBean createFromParcel(Parcel source) {
                        return new GeoBean(source);
                    }

                    @Override
                    public GeoBean[] newArray(int size) {
                        return new GeoBean[size];
                    }
                };
            }
        }

        /**
         * The company group an entry belongs to. The name field is parcelled even though it is
         * missing from the sample.
         */
        public static class CompanyGroupBean implements Parcelable {
            /**
             * created_at : 1507944041
             * id : 11
             */

            private String name;
            private long created_at;
            private String id;

            public String getName() {
                return name;
            }

            public void setName(String name) {
                this.name = name;
            }

            public long getCreated_at() {
                return created_at;
            }

            public void setCreated_at(long created_at) {
                this.created_at = created_at;
            }

            public String getId() {
                return id;
            }

            public void setId(String id) {
                this.id = id;
            }

            @Override
            public int describeContents() {
                return 0;
            }

            @Override
            public void writeToParcel(Parcel dest, int flags) {
                dest.writeString(this.name);
                // The long is written with writeLong and read back with readLong. It reads 0 when
                // it was never set.
                dest.writeLong(this.created_at);
                dest.writeString(this.id);
            }

            public CompanyGroupBean() {
            }

            protected CompanyGroupBean(Parcel in) {
                this.name = in.readString();
                this.created_at = in.readLong();
                this.id = in.readString();
            }

            /**
             * Looked up through CompanyGroupBean.class.getClassLoader() when an entry reads its
             * company_group. It must keep the name CREATOR.
             */
            public static final Parcelable.Creator<CompanyGroupBean> CREATOR = new Parcelable.Creator<CompanyGroupBean>() {
                @Override
                public CompanyGroupBean createFromParcel(Parcel source) {
                    return new CompanyGroupBean(source);
                }

                @Override
                public CompanyGroupBean[] newArray(int size) {
                    return new CompanyGroupBean[size];
                }
            };
        }
    }
}
