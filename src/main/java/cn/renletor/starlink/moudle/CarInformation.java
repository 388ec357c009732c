/*
 * Holds display and key data for one vehicle as public fields with preset values and no methods,
 * so callers read and set the fields directly.
 */
package cn.renletor.starlink.moudle;

public class CarInformation {

    public String mVehicleImage = "https://timgsa.baidu.com/timg?image&quality=80&size=b9999_10000&sec=1576211441932&di=1e56e9c939c42e04d6cfdc5d0e503cb4&imgtype=0&src=http%3A%2F%2Fhbimg.b0.upaiyun.com%2Fb1cce6f996734bdbb9b3fb9ef7705deabc980e35493b-ysf8BZ_fw658";
    public String mVehicleMoudle = "MES2008";
    public String mVehicleNumber = "辽A·88888";
    public String mBluetoothState = "蓝牙未连接";
    public String mIntelligentKeyState = "无效";
    public String mUseVehicleTime = "借用期间 2020/01/01 00:00~2020/01/01 00:00";
    public int mFirstVehicleState = 0;
    public int mVisibleToFamilyState = 0;
    public String mSkcToken = "";
    public String mOrderId = "";
    public String mAuthId = "";
    /**
     * Starts at -1, a value distinct from the 0 that Car's parser assigns when keyStatus is
     * absent.
     */
    public int mkeyStatus = -1;
    public int mDifference = 0;

}
