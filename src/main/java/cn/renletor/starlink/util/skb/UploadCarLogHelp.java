/*
 * Records a vehicle operation together with the device position and uploads it along with any
 * earlier records kept for the same VIN. uploadCarLog starts a location request, and its callback
 * builds one record and passes it to UploadAuthorizedLocationGo. That method merges in the stored
 * records, then either saves the whole batch when the network check fails or posts it. In the
 * posting case SetUploadAuthorizedLocation later deletes or rewrites the stored batch. The record
 * field carries the serialized batch from the send step to that result handler.
 */
package cn.renletor.starlink.util.skb;

import android.app.Activity;
import android.content.Context;

import cn.renletor.starlink.interface_elc.InterfaceCallBack;
import cn.renletor.starlink.location.skb.BDLocationUtilsSKB;
import cn.renletor.starlink.location.skb.LocationCallBackSKB;
import cn.renletor.starlink.moudle.UploadAuthorizedLocation;
import cn.renletor.starlink.moudle.UploadAuthorizedLocationMoudle;
import cn.renletor.starlink.net.skb.AsyncTaskManagerSKB;
import cn.renletor.starlink.util.DialogHint;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;

public class UploadCarLogHelp {
    /**
     * 上下文
     */
    private Context context;
    /**
     * 待保存的日志记录
     */
    private String record;

    public UploadCarLogHelp(Context context) {
        this.context = context;
    }

    /**
     * 上传车辆操作日志
     *
     * @param actionType  操作类型
     * @param vin         车辆VIN
     * @param license     车牌号
     * @param name        用户名
     * @param relation    用户与车辆的关系，为"3"时上传keyStartTime
     * @param keyStartTime  钥匙开始时间
     * @param actionResult  操作是否成功
     */
    public void uploadCarLog(final String actionType, final String vin, final String license, final String name, final String relation, final String keyStartTime, final boolean actionResult) {
        // Nothing is built or uploaded until the location callback fires, so the record carries
        // the coordinates delivered there whatever StatusCode reports.
        BDLocationUtilsSKB bdLocationUtilsSKB = new BDLocationUtilsSKB(context, new LocationCallBackSKB() {
            @Override
            public void CallBack(double mLat, double mLng, int StatusCode) {
                List<UploadAuthorizedLocationMoudle> uploadAuthorizedLocationMoudles = new ArrayList<>();
                UploadAuthorizedLocationMoudle uploadAuthorizedLocationMoudle = new UploadAuthorizedLocationMoudle();
                uploadAuthorizedLocationMoudle.VIN = vin;
                uploadAuthorizedLocationMoudle.licensePlate = license;
                uploadAuthorizedLocationMoudle.showName = name;
                uploadAuthorizedLocationMoudle.actionType = actionType;
                SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.CHINA);
                String utc_date = simpleDateFormat.format(new Date());
                // The current time is formatted as text, passed to LocationAndUTC.localToUTC, and
                // the returned Date is formatted again with the same pattern, so actionTime is
                // always a yyyy-MM-dd HH:mm:ss string.
                uploadAuthorizedLocationMoudle.actionTime = simpleDateFormat.format(LocationAndUTC.localToUTC(utc_date));
                uploadAuthorizedLocationMoudle.actionResult = actionResult;
                uploadAuthorizedLocationMoudle.lat = mLat;
                uploadAuthorizedLocationMoudle.lng = mLng;
                uploadAuthorizedLocationMoudle.relation = relation;
                // keyStartTime is kept only when relation is "3"; any other relation sends an
                // empty string in its place.
                if (uploadAuthorizedLocationMoudle.relation.equals("3")) {
                    uploadAuthorizedLocationMoudle.keyStartTime = keyStartTime;
                } else {
                    uploadAuthorizedLocationMoudle.keyStartTime = "";
                }
                uploadAuthorizedLocationMoudles.add(uploadAuthorizedLocationMoudle);
                // The list holds only the new record at this point; stored records are appended to
                // it by UploadAuthorizedLocationGo.
                UploadAuthorizedLocationGo(uploadAuthorizedLocationMoudles, vin);
            }
        });
        bdLocationUtilsSKB.doLocation();
        bdLocationUtilsSKB.mLocationClient.start();
    }

    /**
     * 上传操作日志，连同本地未上传的记录一起上传
     */
    private void UploadAuthorizedLocationGo(List<UploadAuthorizedLocationMoudle> uploadAuthorizedLocationMoudles, final String  VIN) {
        JSONObject jsonObject = new JSONObject();
        JSONArray jsonArray = new JSONArray();
        // Stored records are read with VIN and VIN + "#", the same pair used when writing them
        // back, so both calls must keep using matching arguments.
        String uploadAuthorizedLocationString_AuthorizedLocationMoudles = SharedPreferencesSKB.ReadUploadCarLogPreferences(context, VIN, VIN + "#");
        if (uploadAuthorizedLocationString_AuthorizedLocationMoudles != null) {
            if (!uploadAuthorizedLocationString_AuthorizedLocationMoudles.equals("")) {
                // Each stored JSON object is copied field by field into a model and appended after
                // the new record, so the new record is always first. For example, one stored
                // record plus this action gives a two-element batch.
                for (Object object : JSONArray.parseArray(uploadAuthorizedLocationString_AuthorizedLocationMoudles)) {
                    JSONObject jsonObject1 = (JSONObject) object;
                    UploadAuthorizedLocationMoudle uploadAuthorizedLocationMoudle1 = new UploadAuthorizedLocationMoudle();
                    uploadAuthorizedLocationMoudle1.VIN = jsonObject1.getString("VIN");
                    uploadAuthorizedLocationMoudle1.licensePlate = jsonObject1.getString("licensePlate");
                    uploadAuthorizedLocationMoudle1.showName = jsonObject1.getString("showName");
                    uploadAuthorizedLocationMoudle1.actionType = jsonObject1.getString("actionType");
                    uploadAuthorizedLocationMoudle1.actionTime = jsonObject1.getString("actionTime");
                    uploadAuthorizedLocationMoudle1.actionResult = jsonObject1.getBoolean("actionResult");
                    uploadAuthorizedLocationMoudle1.lat = jsonObject1.getDouble("lat");
                    uploadAuthorizedLocationMoudle1.lng = jsonObject1.getDouble("lng");
                    uploadAuthorizedLocationMoudle1.relation = jsonObject1.getString("relation");
                    uploadAuthorizedLocationMoudle1.keyStartTime = jsonObject1.getString("keyStartTime");
                    uploadAuthorizedLocationMoudles.add(uploadAuthorizedLocationMoudle1);
                }
            }
        }
        // Every record, new and stored, is serialized with the same ten keys the reader expects,
        // so a batch saved from here can be parsed again on a later call.
        for (UploadAuthorizedLocationMoudle uploadAuthorizedLocationMoudle : uploadAuthorizedLocationMoudles) {
            JSONObject jsonObject1 = new JSONObject();
            jsonObject1.put("VIN", uploadAuthorizedLocationMoudle.VIN);
            jsonObject1.put("licensePlate", uploadAuthorizedLocationMoudle.licensePlate);
            jsonObject1.put("showName", uploadAuthorizedLocationMoudle.showName);
            jsonObject1.put("actionType", uploadAuthorizedLocationMoudle.actionType);
            jsonObject1.put("actionTime", uploadAuthorizedLocationMoudle.actionTime);
            jsonObject1.put("actionResult", uploadAuthorizedLocationMoudle.actionResult);
            jsonObject1.put("lat", uploadAuthorizedLocationMoudle.lat);
            jsonObject1.put("lng", uploadAuthorizedLocationMoudle.lng);
            jsonObject1.put("relation", uploadAuthorizedLocationMoudle.relation);
            jsonObject1.put("keyStartTime", uploadAuthorizedLocationMoudle.keyStartTime);
            jsonArray.add(jsonObject1);
        }
        // Without a usable network the whole batch, including the new record, replaces what is
        // stored for this VIN, so the next call resends it. The wait dialog is dismissed and the
        // user is warned.
        if (!SharedPreferencesSKB.isNetSystemUsable(context)) {
            record = jsonArray.toString();
            SharedPreferencesSKB.WriteUploadCarLogPreferences(context, jsonArray.toString(), VIN, VIN + "#");
            DialogHint.DismissSkbWaitDialog();
            DialogHint.showPromptDialogSKBOK(context, new DialogHint.OnClickOKListener() {
                @Override
                public void onClickOK() {

                }
            }, "无法连接网络\n若离开此页面\n数字钥匙将无法使用");
        } else {
            record = jsonArray.toString();
            // The batch is sent wrapped as {"operation": [...]} through request "0104" with empty
            // headers.
            jsonObject.put("operation", jsonArray);
            HashMap<String, String> headers = new HashMap<>();
            String json = jsonObject.toJSONString();
            AsyncTaskManagerSKB asynTaskManagerSKB = new AsyncTaskManagerSKB((Activity) context, "0104", headers, json, false, new InterfaceCallBack() {
                @Override
                public void CallBack(int reqStutas, int resCode, HashMap<String, String> resHeaders, String resString) {
                    // Case 0 with HTTP 200 parses the body and any other code marks "10001"; case
                    // 1 marks "10002". Any other reqStutas value matches neither case, so storage
                    // and the wait dialog are left as they are.
                    switch (reqStutas) {
                        case 0:  //OK
                            if (resCode == 200) {
                                //成功
                                UploadAuthorizedLocation uploadAuthorizedLocation = new UploadAuthorizedLocation();
                                // mState is set before parsing because SetUploadAuthorizedLocation
                                // keys on it first and only then checks mCode on the parsed
                                // object.
                                uploadAuthorizedLocation.mState = "10000";
                                uploadAuthorizedLocation.JsonStringToClass(resString);
                                SetUploadAuthorizedLocation(uploadAuthorizedLocation, VIN);
                            } else {
                                //失败
                                UploadAuthorizedLocation uploadAuthorizedLocation = new UploadAuthorizedLocation();
                                uploadAuthorizedLocation.mState = "10001";
                                SetUploadAuthorizedLocation(uploadAuthorizedLocation, VIN);
                            }
                            break;
                        case 1:  //失败
                            UploadAuthorizedLocation uploadAuthorizedLocation = new UploadAuthorizedLocation();
                            uploadAuthorizedLocation.mState = "10002";
                            SetUploadAuthorizedLocation(uploadAuthorizedLocation, VIN);
                            break;
                    }
                }
            });
            asynTaskManagerSKB.execute();
        }
    }


    /**
     * 设置上传操作日志结果：成功则删除本地记录，否则保存记录
     */
    private void SetUploadAuthorizedLocation(UploadAuthorizedLocation uploadAuthorizedLocation, String vin) {
        // Stored records are deleted only when mState is "10000" and mCode is 200. Every other
        // outcome writes record, the full batch just sent, back under the VIN so it is retried
        // with the next upload. The wait dialog is dismissed on all paths.
        if (uploadAuthorizedLocation.mState.equals("10000")) {
            if (uploadAuthorizedLocation.mCode == 200) {
                SharedPreferencesSKB.DeleteUploadCarLogPreferences(context, vin);
            } else {
                SharedPreferencesSKB.WriteUploadCarLogPreferences(context, record, vin, vin + "#");
            }
        } else {
            SharedPreferencesSKB.WriteUploadCarLogPreferences(context, record, vin, vin + "#");
        }
        DialogHint.DismissSkbWaitDialog();
    }
}
