/*
 * Turns a JSON reply into a list of PickUpCar records. JsonStringToClass reads the top-level
 * "code". On 200 it walks each entry of the "data" array, then each object in that entry's
 * data.result array, copying nine string fields into a new PickUpCar and appending it to
 * resultList. Missing fields become empty strings, and skcVehicleId and authId are Base64-decoded
 * before they are stored. resultList is not cleared in this class, so a second JsonStringToClass
 * call on one instance appends its records after the first call's records.
 */
package cn.renletor.starlink.moudle;

import android.util.Base64;
import android.util.Log;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.util.ArrayList;
import java.util.List;

public class PickUpCarChangeMoudle {
    public int mStatus;
    /**
     * Starts as "10000"; JsonStringToClass does not change it.
     */
    public String mState="10000";
    public int mCode=200;//返回码
    public String mData="";//错误信息
    /**
     * Filled by JsonStringToClass in reply order, one PickUpCar per element of every
     * data[i].data.result array.
     */
    public List<PickUpCar> resultList= new ArrayList<>();
    public PickUpCarChangeMoudle(){
    }
    public void JsonStringToClass(String data){
        Log.e("PickUpCarChangeMoudle",data);
        JSONObject jsonObject=JSONObject.parseObject(data);
        // The "code" value is unboxed to int. An absent code throws NullPointerException and a
        // non-integer value throws ClassCastException, both before any field is read.
        this.mCode=(int)jsonObject.get("code");
        if (mCode==200){
            JSONArray jsonArray1 = (JSONArray)jsonObject.get("data");
            for (Object object1:jsonArray1){
                JSONObject jsonObject1= (JSONObject)object1;
                int code=(int)jsonObject1.get("code");
                String functionNo = (String)jsonObject1.get("functionNo");
                // Each entry must hold an object under "data" with a "result" array; if either is
                // missing, the loop below throws NullPointerException.
                JSONObject jsonObject2= (JSONObject)jsonObject1.get("data");
                JSONArray jsonArray2 = (JSONArray)jsonObject2.get("result");
                for (Object object2:jsonArray2){
                    PickUpCar pickUpCar=new PickUpCar();
                    JSONObject jsonObject3= (JSONObject) object2;
                    // Every field follows the same rule: a missing key or a JSON null gives "",
                    // otherwise the value is cast to String, so a numeric value here throws
                    // ClassCastException.
                    if (jsonObject3.get("newOld")==null){
                        pickUpCar.newOld="";
                    }else {
                        pickUpCar.newOld=(String)jsonObject3.get("newOld");
                    }
                    if (jsonObject3.get("keyStartTime")==null){
                        pickUpCar.keyStartTime="";
                    }else {
                        pickUpCar.keyStartTime=(String)jsonObject3.get("keyStartTime");
                    }
                    if (jsonObject3.get("keyEndTime")==null){
                        pickUpCar.keyEndTime="";
                    }else {
                        pickUpCar.keyEndTime=(String)jsonObject3.get("keyEndTime");
                    }
                    if (jsonObject3.get("VIN")==null){
                        pickUpCar.VIN="";
                    }else {
                        pickUpCar.VIN=(String)jsonObject3.get("VIN");
                    }
                    if (jsonObject3.get("ownerId")==null){
                        pickUpCar.ownerId="";
                    }else {
                        pickUpCar.ownerId=(String)jsonObject3.get("ownerId");
                    }
                    if (jsonObject3.get("ownerKeyType")==null){
                        pickUpCar.ownerKeyType="";
                    }else {
                        pickUpCar.ownerKeyType=(String)jsonObject3.get("ownerKeyType");
                    }
                    if (jsonObject3.get("status")==null){
                        pickUpCar.status="";
                    }else {
                        pickUpCar.status=(String)jsonObject3.get("status");
                    }
                    if (jsonObject3.get("skcVehicleId")==null){
                        pickUpCar.skcVehicleId="";
                    }else {
                        // Decoded with Base64.NO_WRAP, for example "QUJD" yields bytes 0x41 0x42
                        // 0x43, stored as "ABC". Text that is not valid Base64 makes decode throw
                        // IllegalArgumentException.
                        byte[] asBytes = Base64.decode((String)jsonObject3.get("skcVehicleId"), Base64.NO_WRAP);
                        String s = new String(asBytes);
                        pickUpCar.skcVehicleId=s;
                    }
                    if (jsonObject3.get("authId")==null){
                        pickUpCar.authId="";
                    }else {
                        // authId is read through getString, so a non-string value is turned into
                        // text first; its bytes are then decoded the same way as skcVehicleId.
                        byte[] asBytes = Base64.decode(jsonObject3.getString("authId").getBytes(), Base64.NO_WRAP);
                        String s = new String(asBytes);
                        pickUpCar.authId=s;
                    }
                    this.resultList.add(pickUpCar);
                }
            }
        }else {
            // On a non-200 reply mData holds the server's error message from "data" as text.
            // resultList keeps whatever it held before.
            this.mData=String.valueOf(jsonObject.get("data"));
        }
    }
    /**
     * One parsed record, with every field defaulting to "". As an inner class it can only be built
     * through an enclosing PickUpCarChangeMoudle instance.
     */
    public class PickUpCar{
        public String  newOld="";
        public String keyStartTime="";
        public String keyEndTime="";
        public String VIN="";
        public String ownerId="";
        public String ownerKeyType="";
        public String status="";
        public String skcVehicleId="";
        public String authId="";
    }
}
