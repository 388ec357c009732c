/*
 * Parses a charging-station response into a list of station records and delivers it to the
 * dealership-choosing screen. JsonStringToClass builds a fresh list on each code-200 response. It
 * walks every wrapper's chargingStationList array and maps each entry's keys into a
 * ChargingStation, with empty or zero fallbacks. GetChargingStationList returns a network callback
 * that creates a new instance on each completion, sets mState from the outcome and HTTP status,
 * and passes it to SetchargingStationListView.
 */
package cn.renletor.starlink.moudle;

import android.util.Log;

import cn.renletor.starlink.activity.SkbServiceChooseDealershipActivity;
import cn.renletor.starlink.interface_elc.InterfaceCallBack;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class ChargingStationList {

    public String mState = "10000";  //"10000"：数据获取正常；"10001"：数据获取异常；"10002"网络连接异常；
    public int mCode = 200;  // 请求状态码
    /**
     * Stays null until a body with code 200 is parsed. Instances sent with "10001" or "10002", or
     * built from a non-200 body, carry no list at all, so readers must check for null before
     * iterating.
     */
    public List<ChargingStation> mChargingStationList;
    public String mData = "";  //code非200时返回的内容

    public ChargingStationList(){
    }

    /**
     * One station entry. Parsing reassigns every field, so the placeholder defaults never reach
     * the screen from a parsed entry.
     */
    public class ChargingStation{
        public String mStationCode = "mStationCode";
        public String mStationName = "mStationName";
        public String mAddress = "mAddress";
        public int mStatus = 0;
        public String mMemo = "mMemo";
        public double mLat = 0.0;
        public double mLng = 0.0;
        public String mDistance = "111111";
    }

    public void JsonStringToClass(String jsonString){
        Log.e("ChargingStationList", jsonString);
        JSONObject json = JSONObject.parseObject(jsonString);
        mCode = (Integer) json.get("code");
        if (mCode == 200){
            // A new list on each call, so parsing again replaces earlier results instead of
            // appending; within one call, entries from several wrappers are appended in order.
            mChargingStationList= new ArrayList<>();
            JSONArray dataarray  = (JSONArray)json.get("data");
            for (Object aData : dataarray) {
                JSONObject person = (JSONObject) aData;
                int data_code = (Integer) person.get("code");
                String data_functionNo = (String) person.get("functionNo");
                JSONObject data_data = (JSONObject) person.get("data");
                // Each wrapper's data object must hold a chargingStationList array, whose elements
                // are the stations.
                JSONArray stations  = (JSONArray)data_data.get("chargingStationList");
                for (Object aData2 : stations) {
                    ChargingStation one = new ChargingStation();
                    JSONObject station = (JSONObject) aData2;
                    if (station.get("stationCode") == null) {
                        one.mStationCode = "";
                    } else {
                        one.mStationCode = (String) station.get("stationCode");
                    }

                    if (station.get("stationName") == null) {
                        one.mStationName = "";
                    } else {
                        one.mStationName = (String) station.get("stationName");
                    }

                    if (station.get("address") == null) {
                        one.mAddress = "";
                    } else {
                        one.mAddress = (String) station.get("address");
                    }

                    if (station.get("status") == null) {
                        one.mStatus = 0;
                    } else {
                        one.mStatus = (Integer) station.get("status");
                    }

                    if (station.get("memo") == null) {
                        one.mMemo = "";
                    } else {
                        one.mMemo = (String) station.get("memo");
                    }
                    // The cast accepts any numeric value fastjson returns, with or without a
                    // fraction part.
                    if (station.get("lat") == null) {
                        one.mLat = 0.0;
                    } else {
                        Number b = (Number) (station.get("lat"));
                        // Example: 31 parsed as an integer gives 31.0, and 31.25 parsed as a
                        // decimal gives 31.25.
                        one.mLat = b.doubleValue();
                    }

                    if (station.get("lng") == null) {
                        one.mLng = 0.0;
                    } else {
                        Number b = (Number) (station.get("lng"));
                        one.mLng = b.doubleValue();
                    }

                    if (station.get("distance") == null) {
                        one.mDistance = "";
                    } else {
                        // distance must arrive as a JSON string for this cast to succeed; it is
                        // kept as text, not as a number.
                        one.mDistance = ( String ) station.get("distance");
                    }
                    mChargingStationList.add(one);
                }
            }
        } else {
            // mChargingStationList is left untouched, which on a fresh instance means null.
            mData = String.valueOf(json.get("data"));
            Log.e("错误", "不解析数据");
        }
    }

    /**
     * outcome is 0 when finished, 1 on timeout; statusCode is the HTTP status. They map to
     * "10000", "10001" and "10002".
     */
    public static InterfaceCallBack GetChargingStationList(final SkbServiceChooseDealershipActivity skbServiceChooseDealershipActivity){
        final InterfaceCallBack interfaceCallBack = new InterfaceCallBack() {
            @Override
            public void CallBack(int outcome, int statusCode, HashMap<String, String> headers, String body) {
                switch (outcome){
                    case 0:
                        //网络请求成功
                        if (statusCode == 200) {
                            if (skbServiceChooseDealershipActivity != null) {
                                ChargingStationList skb = new ChargingStationList();
                                skb.mState = "10000";
                                skb.JsonStringToClass(body);
                                skbServiceChooseDealershipActivity.SetchargingStationListView(skb);
                            }
                        } else {
                            // 返回代码异常
                            ChargingStationList skb = new ChargingStationList();
                            // Nothing is parsed, so the list stays null and mCode keeps its
                            // default 200.
                            skb.mState = "10001";
                            skbServiceChooseDealershipActivity.SetchargingStationListView(skb);
                        }

                        break;
                    case 1:
                        // TimeOut 连接超时
                        {
                            ChargingStationList skb = new ChargingStationList();
                            // Same as the status-error case except for mState.
                            skb.mState = "10002";
                            skbServiceChooseDealershipActivity.SetchargingStationListView(skb);
                        }
                        break;
                    default:
                        // Unkonw 未知状态
                        break;
                }
            }
        };
        return interfaceCallBack;
    }
}
