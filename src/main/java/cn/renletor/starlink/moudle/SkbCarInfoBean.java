/*
 * Carries one vehicle's display data, key validity window and Bluetooth key material, all set by a
 * single constructor call. The constructor copies every argument as given, except latitude and
 * longitude, which arrive as text and are parsed into doubles with a zero fallback. Some fields
 * are public and can be changed directly. colorCode, relationType, orderStartTime, keyStatus and
 * keyType are private with getters only, so nothing in this class changes them after construction.
 */
package cn.renletor.starlink.moudle;

public class SkbCarInfoBean {
    /**
     * The empty-string and zero initializers only hold until the constructor runs. It assigns each
     * argument directly, so a null argument leaves the field null rather than empty.
     */
    public String img = "";//车辆图片
    public String licensePlate = "";//车牌号
    private String colorCode = "";//车辆颜色代码
    public String colorName = "";//车辆颜色
    public String VIN = "";//VIN
    public String model = "";//车型
    /**
     * Latitude and longitude stay 0 when the source text is missing, so a 0 here can mean either
     * no position or a real zero coordinate.
     */
    public double lat = 0;
    public double lng = 0;

    private int relationType = 0;//用来区分首车,当前车,非当前车(首车当前车：1,绑定当前车：2,绑定非当前车：3 )
    public int familyVisible = 0;//用来区分是否可以进入家人共享列表(是否可用(0：否，1：是))

    public String keyStartTime = "";//钥匙时效开始时间格式：yyyy-mm-dd
    public String keyEndTime = "";//钥匙时效结束时间,格式:yyyy-mm-dd ,永久传0000-00-00

    private String orderStartTime = "";//预约开始时间
    private int keyStatus = 0;//钥匙状态(正常状态 current 0,冻结状态：frozen  1)

    private int keyType = 0;//区分是否是共享(0：owner，1：borrower)
    public String skcVehicleId = "";//蓝牙key模组id
    public String skcAuthId = "";//蓝牙user key
    public String skcToken = "";//蓝牙Owner key加密密钥

    public int status = 0;//申请状态(正常：0，申请异常：1 ，ota：2 ,设备恢复出厂设置：3  )

    /**
     * Many neighbouring parameters share a type. Swapping colorCode and colorName, or keyStatus
     * and keyType, compiles without error but stores the values in the wrong fields.
     */
    public SkbCarInfoBean(String img, String licensePlate, String colorCode, String colorName, String vin, String model
            , String latText, String lngText,int relationType, int familyVisible, String keyStartTime, String keyEndTime,String orderStartTime, int keyStatus, int keyType
            , String skcVehicleId, String skcAuthId, String skcToken, int status) {
        this.img = img;
        this.licensePlate = licensePlate;
        this.colorCode = colorCode;
        this.colorName = colorName;
        VIN = vin;
        this.model = model;
        // Null, empty text and the literal word null all map to 0. Any other text goes to
        // Double.parseDouble, so "31.2304" becomes 31.2304, while a non-numeric value such as
        // "abc" throws NumberFormatException out of the constructor.
        if (latText == null || "".equals(latText) || "null".equals(latText)) {
            lat = 0;
        } else {
            lat = Double.parseDouble(latText);
        }
        // Longitude follows the same rule as latitude but is handled separately, so one coordinate
        // can be parsed while the other falls back to 0.
        if (lngText == null || "".equals(lngText) || "null".equals(lngText)) {
            lng = 0;
        } else {
            lng = Double.parseDouble(lngText);
        }


        this.relationType = relationType;
        this.familyVisible = familyVisible;
        this.keyStartTime = keyStartTime;
        this.keyEndTime = keyEndTime;

        this.orderStartTime = orderStartTime;
        this.keyStatus = keyStatus;

        this.keyType = keyType;
        this.skcVehicleId = skcVehicleId;
        this.skcAuthId = skcAuthId;
        this.skcToken = skcToken;

        this.status = status;
    }

    /**
     * 用于判断车的图片
     */
    public String getImg() {
        return img;
    }

    /**
     * 用于拼接车牌号
     * @return 车牌信息
     */
    public String getLicensePlate() {
        return licensePlate;
    }


    /**
     * 用于车辆信息中车辆颜色代码
     * @return 车辆颜色
     */
    public String getColorCode() {
        return colorCode;
    }


    /**
     * 车辆颜色
     * @return 车辆颜色
     */
    public String getColorName() {
        return colorName;
    }

    /**
     * VIN字符串
     *
     * @return VIN允许的字符是A到Z之间的数字0-9和字母(除了I，O，Q字母)。
     */
    public String getVIN() {
        return VIN;
    }

    /**
     * 车型描述
     *
     * @return
     */
    public String getModel() {
        return model;
    }

    /**
     * 最近一次位置纬度
     *
     * @return
     */
    public double getLat() {
        return lat;
    }

    /**
     * 最近一次位置经度
     *
     * @return
     */
    public double getLng() {
        return lng;
    }

    /**
     * 用来区分首车,当前车,非当前车。首车当前车：1,绑定当前车：2,绑定非当前车：3
     *
     * @return
     */
    public int getRelationType() {
        return relationType;
    }
    /**
     * 用来区分是否可以进入家人共享列表
     *
     * @return 是否可用(0：否，1：是)
     */
    public int getFamilyVisible() {
        return familyVisible;
    }
    /**
     * 钥匙时效开始时间
     *
     * @return
     */
    public String getKeyStartTime() {
        return keyStartTime;
    }
    /**
     * 钥匙时效结束时间
     *
     * @return
     */
    public String getKeyEndTime() {
        return keyEndTime;
    }
    /**
     * 预约开始时间
     *
     * @return
     */
    public String getOrderStartTime() {
        return orderStartTime;
    }

    /**
     * 封装了钥匙状态(正常状态 current 0,冻结状态：frozen 1)
     *
     * @return
     */
    public int getKeyStatus() {
        return keyStatus;
    }

    /**
     * 区分是否是共享(0：owner，1：borrower)
     *
     * @return
     */
    public int getKeyType() {
        return keyType;
    }
    /**
     * 用于蓝牙钥匙中的蓝牙key模组id
     *
     * @return
     */
    public String getSkcVehicleId() {
        return skcVehicleId;
    }
    /**
     * 用于蓝牙钥匙中的蓝牙user key
     *
     * @return
     */
    public String getSkcAuthId() {
        return skcAuthId;
    }
    /**
     * 用于蓝牙钥匙中的蓝牙Owner key加密密钥
     *
     * @return
     */
    public String getSkcToken() {
        return skcToken;
    }
    /**
     * 申请状态(正常：0，申请异常：1 ，ota：2 ,设备恢复出厂设置：3  )
     *
     * @return
     */
    public int getStatus() {
        return status;
    }
}
