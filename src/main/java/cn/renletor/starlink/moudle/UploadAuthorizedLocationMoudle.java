package cn.renletor.starlink.moudle;

/**
 * relation here uses 0 to 4, with 4 as the first car. relationType in SkbCarInfoBean uses 1 to 3
 * with other meanings, so values need mapping between them.
 */
public class UploadAuthorizedLocationMoudle {

    //正确的数据对象
    public Boolean actionResult;//是否成功标记 true成功|false失败
    public String showName;//ownerid或borrowerid后续填ownerId
    public String VIN;//车辆VIN
    public String licensePlate;//车牌
    public String actionType; //1.手机APP蓝牙锁车  2.物理按键锁车3.手机APP蓝牙解锁车  4.物理按键解锁车
    public String actionTime;//格式（例：2018-10-11 11:11:11）
    public String keyStartTime;//起租时间
    public double lat;//解锁点经纬度纬度 值0、0视为无效
    public double lng;//解锁点经度、按毫米位四舍五入 值0、0视为无效
    /**
     * relation关系
     * 0 当前车
     * 1 绑定当前车
     * 2 绑定非当前车
     * 3 借用当前车
     * 4 首车
     */
    public String relation;//在同一账号下，车辆所获得授权的关系 (当前车,绑定当前车,绑定非当前车，借用当前车，首车)
}
