/*
 * Background service that uploads the user's car information to the push backend. A start intent
 * carrying "updatePushInfo" supplies a ready list, which MvUtils turns into a JSON object that is
 * posted directly. One carrying "uploadPushInfo" first fetches the car list as XML, parses it into
 * an MvCarListBean with parsingMessage, and posts the result only when the response code is
 * 0H1000. Both network calls run on the RxJava io scheduler and deliver results on the main
 * thread.
 */
package cn.renletor.starlink.multiplevehicles.push;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;
import android.util.Xml;

import cn.renletor.starlink.multiplevehicles.adapter.MvCarListAdapter;
import cn.renletor.starlink.multiplevehicles.bean.MvCarDetailBean;
import cn.renletor.starlink.multiplevehicles.bean.MvCarListBean;
import cn.renletor.starlink.multiplevehicles.bean.PushCommenResultBean;
import cn.renletor.starlink.multiplevehicles.service.RequestJson;
import cn.renletor.starlink.multiplevehicles.service.RequestXml;
import cn.renletor.starlink.multiplevehicles.util.MvUtils;
import cn.renletor.starlink.multiplevehicles.util.RetrofitHelp;
import cn.renletor.starlink.multiplevehicles.util.RetrofitHelpXml;

import com.alibaba.fastjson.JSONObject;

import java.io.IOException;
import java.io.StringReader;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import okhttp3.ResponseBody;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

import rx.Subscriber;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public class PushUploadInfoService extends Service {

    /**
     * Start-only service: returning null means no client can bind to it.
     */
    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        // If both extras are present, updatePushInfo wins. An intent with neither extra, or a null
        // intent, makes no request.
        if (intent != null && intent.hasExtra("updatePushInfo")) {
            try {
                // The serializable extra is cast to a raw List. A wrong type, or any failure while
                // building the JSON, is caught here and no request is sent.
                JSONObject objectJson = MvUtils.createPushInfoObject((List) intent.getSerializableExtra("updatePushInfo"));
                updatePushUserInfo(objectJson);
            } catch (Exception e) {
            }
        } else if (intent != null && intent.hasExtra("uploadPushInfo")) {
            getCarList();
        }
        // The start mode is left to the Service default.
        return super.onStartCommand(intent, flags, startId);
    }

    public void updatePushUserInfo(JSONObject objectJson) {
        // Posts to UpdatePushIdUserInfo using the JSON headers from RequestJson. The result is
        // observed on the main thread, and the empty onError means a failed request changes
        // nothing.
        RetrofitHelp.getRequestApi()
                .updateUserInfo(objectJson, RequestJson.getHeader(this))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Subscriber<PushCommenResultBean>() {
                    @Override
                    public void onCompleted() {

                    }

                    @Override
                    public void onError(Throwable e) {

                    }

                    @Override
                    public void onNext(PushCommenResultBean pushCommenResultBean) {
                        if (pushCommenResultBean != null) {
                            // A successful update is reported as RequestJson.updateUserInfoResult,
                            // 3M09000.
                            if(pushCommenResultBean.getResultCode().equals(RequestJson.updateUserInfoResult)){
                            }
                        }
                    }
                });
    }

    public void getCarList() {
        // Starts from the headers GbmoInterface fills in and adds X-Servicekey H1001. The car-list
        // body is the same bare SPML envelope other requests use, so this header is what sets this
        // call apart on the client side.
        HashMap<String, String> headers = RequestXml.getHeader(getApplication().getApplicationContext());
        headers.put("X-Servicekey", "H1001");
        RetrofitHelpXml.getRequestXmlApi()
                .getCarList(RequestXml.getCarListBody(), headers)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Subscriber<ResponseBody>() {
                    @Override
                    public void onCompleted() {

                    }
                    @Override
                    public void onError(Throwable e) {

                    }
                    @Override
                    public void onNext(ResponseBody responseBody) {
                        MvCarListBean bean = new MvCarListBean();
                        try {
                            // string() reads the whole response body. parsingMessage then fills
                            // the bean's code and car list in place.
                            parsingMessage(responseBody.string(), bean);
                            // Only code 0H1000 continues. For example, a response with CODE 0H1000
                            // and two CAR_ITEM entries inside OWNER_CAR_LIST yields a two-element
                            // list for createPushInfoObject. Any other code, or no CODE tag (which
                            // leaves getCode() null), stops here.
                            if (bean.getCode() != null && "0H1000".equals(bean.getCode())) {
                                JSONObject objectJson = MvUtils.createPushInfoObject(bean.getDetailBeans());
                                updatePushUserInfo(objectJson);
                            }
                        } catch (IOException e) {
                            // A failure reading the body is only printed, and no update is sent.
                            e.printStackTrace();
                        }
                    }
                });
    }

    /**
     * Walks the XML with a pull parser and writes into the supplied bean. CODE text becomes the
     * bean's code. Each CAR_ITEM seen after an OWNER_CAR_LIST or AUTH_CAR_LIST start tag becomes
     * an MvCarDetailBean, which is added to the list that CAR_LIST creates. Parse errors are
     * printed, and whatever was already set on the bean stays.
     */
    public void parsingMessage(String respAsString, MvCarListBean bean) {
        XmlPullParser parser = Xml.newPullParser();
        List<MvCarDetailBean> detailBeans = null;
        MvCarDetailBean detailBean = null;
        // Remembers the latest section start tag. It is not reset at a section's end tag, so a
        // CAR_ITEM after either section closes still qualifies.
        String carList = "";
        try {
            parser.setInput(new StringReader(respAsString));
            for (int eventType = parser.getEventType(); eventType != XmlPullParser.END_DOCUMENT; eventType = parser.next()) {
                switch (eventType) {
                    case XmlPullParser.START_TAG:
                        if ("CODE".equals(parser.getName())) {
                            // nextText() leaves the parser on this element's END_TAG, so the
                            // loop's next() continues after the element.
                            bean.setCode(parser.nextText());
                        }
                        if ("CAR_LIST".equals(parser.getName())) {
                            detailBeans = new ArrayList<MvCarDetailBean>();
                        }
                        if ("OWNER_CAR_LIST".equals(parser.getName())) {
                            carList = "OWNER_CAR_LIST";
                        }
                        if ("AUTH_CAR_LIST".equals(parser.getName())) {
                            carList = "AUTH_CAR_LIST";
                        }
                        // Outside both sections detailBean stays null, so that item's child fields
                        // are skipped below.
                        if ("CAR_ITEM".equals(parser.getName()) && ("AUTH_CAR_LIST".equals(carList) || "OWNER_CAR_LIST".equals(carList))) {
                            detailBean = new MvCarDetailBean();
                        }
                        // Leaf fields are read only while a car item is open. Each one copies its
                        // element text into the matching field on detailBean through set.
                        if (detailBean != null) {
                            if ("GUID".equals(parser.getName())) {
                                detailBean.guid.set(parser.nextText());
                            }
                            if ("VIN".equals(parser.getName())) {
                                detailBean.carVin.set(parser.nextText());
                            }
                            if ("OWNERS_ID".equals(parser.getName())) {
                                detailBean.ownersId.set(parser.nextText());
                            }
                            if ("CAR_NAME".equals(parser.getName())) {
                                detailBean.carName.set(parser.nextText());
                            }
                            if ("CARREGNO".equals(parser.getName())) {
                                detailBean.carRegNo.set(parser.nextText());
                            }
                            if ("BDYCLR_CD".equals(parser.getName())) {
                                detailBean.carColor.set(parser.nextText());
                            }
                            if ("DPCCARTYP".equals(parser.getName())) {
                                detailBean.dpccartyp.set(parser.nextText());
                            }
                            if ("IDENTIFICATION".equals(parser.getName())) {
                                detailBean.identification.set(parser.nextText());
                            }
                            if ("IS_FIRSTCAR".equals(parser.getName())) {
                                detailBean.carPreferred.set(parser.nextText());
                            }
                            if ("BINGDINGCAR_DATE".equals(parser.getName())) {
                                detailBean.carBindingDate.set(parser.nextText());
                            }
                        }
                        break;
                    case XmlPullParser.END_TAG:
                        if ("CAR_ITEM".equals(parser.getName())) {
                            // An item is kept only if a CAR_LIST start tag has already created the
                            // list. It is marked as a content row for MvCarListAdapter, and
                            // detailBean is cleared so tags between items are ignored.
                            if (detailBeans != null && detailBean != null) {
                                detailBean.viewType.set(MvCarListAdapter.VIEW_TYPE_CONTENT);
                                detailBeans.add(detailBean);
                                detailBean = null;
                            }
                        }
                        if ("CAR_LIST".equals(parser.getName())) {
                            // The list is attached only at CAR_LIST's end tag. An empty CAR_LIST
                            // yields an empty list, and a document cut off before this point
                            // leaves the bean's list unset.
                            bean.setDetailBeans(detailBeans);
                        }
                        break;
                }
            }
        } catch (XmlPullParserException | IOException e) {
            e.printStackTrace();
        }
    }
}
