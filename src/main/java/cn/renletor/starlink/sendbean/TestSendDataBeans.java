/*
 * Parses a JSON response string into a result holding the top-level code and either an encoded
 * authId or the raw data text; code 200 walks the data array for authId, any other code keeps data
 * as a string.
 */
package cn.renletor.starlink.sendbean;

import android.util.Base64;
import android.util.Log;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

//网络获取的数据
public class TestSendDataBeans {
    public  int mCode=200;
    public  int mStatus;
    public String mData="";
    public String authId;


    /**
     * 转换负载
     */
    static public TestSendDataBeans JsonStringToClass (String jsonstring){

        Log.e("TestSendDataBeans", "JsonStringToClass");
        //设置返回成功
        TestSendDataBeans mBeans=new TestSendDataBeans();

        JSONObject jsonObject = JSONObject.parseObject(jsonstring);
        // The code must be present and parsed as an Integer; a missing code fails on unboxing.
        mBeans.mCode =  (int) jsonObject.get("code");

        if (mBeans.mCode == 200) {
            JSONArray data = (JSONArray) jsonObject.get("data");
            // Every element overwrites authId, so only the last element's value survives; an empty
            // array leaves authId null.
            for (Object value : data) {
                JSONObject jvalue = (JSONObject) value;
                int code=(int) jvalue.get("code");
                String functionNo= (String) jvalue.get("functionNo");
                JSONObject data1=(JSONObject) jvalue.get("data");
                if (data1 == null || data1.get("authId")==null){
                    mBeans.authId= "";
                }else {
                    // Base64 with NO_WRAP over the string's default-charset bytes, for example
                    // authId "ab" becomes "YWI=".
                    mBeans.authId= new String(Base64.encode(data1.getString("authId").getBytes(), Base64.NO_WRAP));
                }
            }
        } else {
            mBeans.mData= String.valueOf(jsonObject.get("data"));
            Log.e("错误", "不解析数据");
        }
        return mBeans;
    }

}
