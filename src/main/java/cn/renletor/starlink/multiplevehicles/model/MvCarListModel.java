/*
 * Handles the vehicle list: loading it, setting the default vehicle, calling interface H1006 and
 * deleting a vehicle, each through a numbered interface run by AfterMvAsyncTaskManager. Every
 * request method builds a new MutableLiveData and a main-looper Handler, starts the task and
 * returns the LiveData straight away. Only a message with what == 0 leads to a posted value, which
 * is parsed from the message's obj text. The list reply is flattened into one list of
 * MvCarDetailBean rows, where section-title rows and vehicle rows are told apart by viewType for
 * MvCarListAdapter. A handled setDefaultCar reply also leaves a GBookUser in a field that
 * getgBookUser exposes.
 */
package cn.renletor.starlink.multiplevehicles.model;

import android.annotation.SuppressLint;
import android.app.Application;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.util.Xml;

import androidx.annotation.NonNull;
import androidx.lifecycle.MutableLiveData;

import cn.renletor.starlink.multiplevehicles.MvBaseViewModel;
import cn.renletor.starlink.multiplevehicles.adapter.MvCarListAdapter;
import cn.renletor.starlink.multiplevehicles.bean.MvCarDetailBean;
import cn.renletor.starlink.multiplevehicles.bean.MvCarListBean;
import cn.renletor.starlink.multiplevehicles.bean.MvDeleteCarBean;
import cn.renletor.starlink.net.AuthConnector;
import cn.renletor.starlink.net.GBookUser;
import cn.renletor.starlink.net.aftermv.AfterMvAsyncTaskManager;

import java.io.IOException;
import java.io.StringReader;
import java.util.ArrayList;
import java.util.List;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

@SuppressLint("StaticFieldLeak")
public class MvCarListModel extends MvBaseViewModel {
    /**
     * Set only when a setDefaultCar reply with what == 0 is handled, and replaced by a new object
     * on each such reply; getgBookUser returns null before the first one.
     */
    private GBookUser gBookUser ;

    public GBookUser getgBookUser() {
        return gBookUser;
    }

    public MvCarListModel(@NonNull Application application) {
        super(application);
    }

    @Override
    protected void onCleared() {
        super.onCleared();
    }

    /**
     * Requests the vehicle list through interface H1001. This constructor form passes no XML body,
     * unlike the requests that identify a vehicle.
     */
    public MutableLiveData<MvCarListBean> getCarList() {

        MutableLiveData<MvCarListBean> liveData = new MutableLiveData<>();
        @SuppressLint("HandlerLeak") Handler handler = new Handler(Looper.getMainLooper()) {
            @Override
            public void handleMessage(@NonNull Message msg) {
                //通知接口返回成功
                if (msg.what == 0) {
                    MvCarListBean mvCarListBean = new MvCarListBean();
                    parsingMessage(msg.obj.toString(), mvCarListBean);
                    liveData.postValue(mvCarListBean);
                }
            }
        };

        //赋值接口编号 接口Code H1001
        AfterMvAsyncTaskManager mAsyncTaskManager = new AfterMvAsyncTaskManager(getApplication().getApplicationContext(), "H1001", handler);
        mAsyncTaskManager.execute();

        return liveData;
    }

    /**
     * A single-pass state machine. detailBeans exists only after a CAR_LIST start tag.
     * OWNER_CAR_LIST and AUTH_CAR_LIST start tags add a title row and record the section in
     * carType. A CAR_ITEM start opens a new detailBean, but only once a section has been seen, and
     * field tags fill the open bean. The CAR_ITEM end tag marks the bean as content, appends it
     * and closes it, and the CAR_LIST end tag hands the list to carListBean. Example: CAR_LIST
     * holding OWNER_CAR_LIST with two CAR_ITEMs, then an empty AUTH_CAR_LIST, gives four rows: the
     * owner title, two vehicles and the AUTH_CAR_LIST title.
     */
    public void parsingMessage(String xml, MvCarListBean carListBean) {
        XmlPullParser parser = Xml.newPullParser();
        try {
            parser.setInput(new StringReader(xml));
            int event = parser.getEventType();
            // carType is never reset at a section's end tag, so a CAR_ITEM that comes after
            // OWNER_CAR_LIST has closed is still accepted.
            String carType = "";
            List<MvCarDetailBean> detailBeans = null;
            MvCarDetailBean detailBean = null;
            while (event != XmlPullParser.END_DOCUMENT) {
                switch (event) {
                    case XmlPullParser.START_TAG:
                        if ("CODE".equals(parser.getName())) {
                            String codeValue = parser.nextText();
                            carListBean.setCode(codeValue);
                        }
                        if ("CAR_LIST".equals(parser.getName())){
                            detailBeans = new ArrayList<>();
                        }
                        if ("OWNER_CAR_LIST".equals(parser.getName())) {
                            carType = parser.getName();
                            MvCarDetailBean titleDetailBean = new MvCarDetailBean();
                            titleDetailBean.viewType.set(MvCarListAdapter.VIEW_TYPE_TITLE);
                            titleDetailBean.viewTypeName.set("我的爱车");
                            // A section tag that comes before CAR_LIST gets no title row, because
                            // the list does not exist yet.
                            if (detailBeans != null){
                                detailBeans.add(titleDetailBean);
                            }
                        }
                        if ("AUTH_CAR_LIST".equals(parser.getName())) {
                            carType = parser.getName();
                            MvCarDetailBean titleDetailBean = new MvCarDetailBean();
                            titleDetailBean.viewType.set(MvCarListAdapter.VIEW_TYPE_TITLE);
                            titleDetailBean.viewTypeName.set("授权给我的车");
                            if (detailBeans != null){
                                detailBeans.add(titleDetailBean);
                            }
                        }
                        // Both conditions are needed: a CAR_ITEM before any section tag leaves
                        // detailBean null, so its fields are skipped.
                        if ("CAR_ITEM".equals(parser.getName()) && ("AUTH_CAR_LIST".equals(carType) || "OWNER_CAR_LIST".equals(carType))){
                            detailBean = new MvCarDetailBean();
                        }
                        // Field tags are read only while an item is open, so VIN, GUID and similar
                        // tags outside a CAR_ITEM are ignored; CODE, checked above, is read
                        // anywhere.
                        if (detailBean != null){
                            if ("GUID".equals(parser.getName())) {
                                detailBean.getGuid().set(parser.nextText());
                            }
                            if ("VIN".equals(parser.getName())) {
                                detailBean.getCarVin().set(parser.nextText());
                            }
                            if ("OWNERS_ID".equals(parser.getName())) {
                                detailBean.getOwnersId().set(parser.nextText());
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
                                detailBean.getIdentification().set(parser.nextText());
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
                        // When detailBeans is null, the finished item is neither added nor closed,
                        // and the next CAR_ITEM start replaces it.
                        if ("CAR_ITEM".equals(parser.getName()) && detailBeans != null && detailBean != null){
                            detailBean.viewType.set(MvCarListAdapter.VIEW_TYPE_CONTENT);
                            detailBeans.add(detailBean);
                            detailBean = null;
                        }
                        if ("CAR_LIST".equals(parser.getName())){
                            // If the reply has no CAR_LIST end tag, or parsing fails before it,
                            // setDetailBeans is never called on this fresh bean.
                            carListBean.setDetailBeans(detailBeans);
                        }
                        break;
                    default:
                        break;
                }
                    
                event = parser.next();
            }
        } catch (XmlPullParserException | IOException e) {
            // A malformed reply ends parsing here; the code and anything already handed to
            // carListBean stay as set.
            e.printStackTrace();
        }
    }

    /**
     * Sets the default vehicle through interface H1002. The arguments come in the order guid, vin,
     * id, but the body writes VIN, OWNERS_ID, GUID, so callers must keep the parameter order
     * straight.
     */
    public MutableLiveData<String> setDefaultCar(String guid,String vin,String id) {
        MutableLiveData<String> liveData = new MutableLiveData<>();
        @SuppressLint("HandlerLeak") Handler handler = new Handler(Looper.getMainLooper()) {
            @Override
            public void handleMessage(@NonNull Message msg) {
                //通知接口返回成功
                if (msg.what == 0) {
                    gBookUser = new GBookUser();
                    // The reply text and a fresh GBookUser are handed to
                    // AuthConnector.receiveSetDefaultCar, and the string it returns is what
                    // observers receive.
                    String code = AuthConnector.getInstance().receiveSetDefaultCar(getApplication().getApplicationContext(), msg.obj.toString(), gBookUser);
                    liveData.postValue(code);
                }
            }
        };

        StringBuilder mStringBuilder = new StringBuilder();
        String xml = mStringBuilder.append("<?xml version=\"1.0\" encoding=\"UTF-8\" ?>")
                .append("<SPML><COMMON /><VIN>").append(vin).append("</VIN>")
                .append("<OWNERS_ID>").append(id).append("</OWNERS_ID>")
                .append("<GUID>").append(guid).append("</GUID></SPML>").toString();

        //赋值接口编号 接口Code H1002
        AfterMvAsyncTaskManager mAsyncTaskManager = new AfterMvAsyncTaskManager(getApplication().getApplicationContext(), "H1002", handler,xml);
        mAsyncTaskManager.execute();

        return liveData;
    }

    /**
     * Calls interface H1006 with no body and posts the reply's CODE text.
     */
    public MutableLiveData<String> getAddCar() {

        MutableLiveData<String> addCarLiveData = new MutableLiveData<>();
        @SuppressLint("HandlerLeak") Handler handler = new Handler(Looper.getMainLooper()) {
            @Override
            public void handleMessage(@NonNull Message msg) {
                //通知接口返回成功
                if (msg.what == 0) {
                    String value = parsingAddCarMessage(msg.obj.toString());
                    addCarLiveData.postValue(value);
                }
            }
        };

        //赋值接口编号 接口Code H1006
        AfterMvAsyncTaskManager mAsyncTaskManager = new AfterMvAsyncTaskManager(getApplication().getApplicationContext(), "H1006", handler);
        mAsyncTaskManager.execute();

        return addCarLiveData;
    }

    /**
     * Returns the last CODE text, or "" when none is found or parsing fails first.
     */
    public String parsingAddCarMessage(String xml ) {
        String resultString = "";
        XmlPullParser parser = Xml.newPullParser();
        try {
            parser.setInput(new StringReader(xml));
            int event = parser.getEventType();
            while (event != XmlPullParser.END_DOCUMENT) {
                switch (event) {
                    case XmlPullParser.START_TAG:
                        if ("CODE".equals(parser.getName())) {
                            resultString = parser.nextText();
                        }
                        break;
                    default:
                        break;
                }
                event = parser.next();
            }
        } catch (XmlPullParserException | IOException e) {
            e.printStackTrace();
        }

        return  resultString;
    }
    /**
     * Deletes through interface H1003 with DELETE_STEP fixed at 1. The identity tags are read from
     * the given bean, so it must already carry VIN, OWNERS_ID, GUID and IDENTIFICATION.
     */
    public MutableLiveData<MvDeleteCarBean> getDeleteCar(MvCarDetailBean mvCarDetailBean) {
        MutableLiveData<MvDeleteCarBean> mvCarDetailBeanMutableLiveData = new MutableLiveData<>();
        @SuppressLint("HandlerLeak") Handler handler = new Handler(Looper.getMainLooper()) {
            @Override
            public void handleMessage(@NonNull Message msg) {
                //通知接口返回成功
                if (msg.what == 0) {
                    // This local has the same name as the outer method's argument and shadows it
                    // inside handleMessage, so the delete result goes into this new
                    // MvDeleteCarBean, not into the bean that was passed in.
                    MvDeleteCarBean mvCarDetailBean = new MvDeleteCarBean();
                    parsingDeleteCarMessage(msg.obj.toString(), mvCarDetailBean);
                    mvCarDetailBeanMutableLiveData.postValue(mvCarDetailBean);
                }
            }
        };

        StringBuilder mStringBuilder = new StringBuilder();
        String xml = mStringBuilder.append("<?xml version=\"1.0\" encoding=\"UTF-8\" ?>")
                .append("<SPML><COMMON /><VIN>").append(mvCarDetailBean.getCarVin().get()).append("</VIN>")
                .append("<OWNERS_ID>").append(mvCarDetailBean.getOwnersId().get()).append("</OWNERS_ID>")
                .append("<GUID>").append(mvCarDetailBean.getGuid().get()).append("</GUID>")
                .append("<DELETE_STEP>").append("1").append("</DELETE_STEP>")
                .append("<IDENTIFICATION>").append(mvCarDetailBean.getIdentification().get()).append("</IDENTIFICATION></SPML>")
                .toString();

        //赋值接口编号 接口Code H1003
        AfterMvAsyncTaskManager mAsyncTaskManager = new AfterMvAsyncTaskManager(getApplication().getApplicationContext(), "H1003", handler, xml);
        mAsyncTaskManager.execute();

        return mvCarDetailBeanMutableLiveData;
    }


    /**
     * Copies CODE, OWNERS_ID, VIN, IDENTIFICATION and ORDER_VALIDATE_RESULTS into the result bean.
     * An absent tag leaves its setter uncalled, and a repeated tag overwrites the earlier value.
     */
    public void parsingDeleteCarMessage(String xml, MvDeleteCarBean mvDeleteCarBean ) {
        XmlPullParser parser = Xml.newPullParser();
        try {
            parser.setInput(new StringReader(xml));
            int event = parser.getEventType();
            while (event != XmlPullParser.END_DOCUMENT) {
                switch (event) {
                    case XmlPullParser.START_TAG:
                        if ("CODE".equals(parser.getName())) {
                            mvDeleteCarBean.setCode(parser.nextText());
                        }
                        if ("OWNERS_ID".equals(parser.getName())) {
                            mvDeleteCarBean.setOwnersId(parser.nextText());
                        }
                        if ("VIN".equals(parser.getName())) {
                            mvDeleteCarBean.setVin(parser.nextText());
                        }
                        if ("IDENTIFICATION".equals(parser.getName())) {
                            mvDeleteCarBean.setIdentification(parser.nextText());
                        }
                        if ("ORDER_VALIDATE_RESULTS".equals(parser.getName())) {
                            mvDeleteCarBean.setOrderValidateResults(parser.nextText());
                        }
                        break;
                    default:
                        break;
                }
                // After nextText() the parser sits on an END_TAG, and this next() steps past it to
                // the following event.
                event = parser.next();
            }
        } catch (XmlPullParserException | IOException e) {
            e.printStackTrace();
        }
    }
}
