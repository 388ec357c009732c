/*
 * Fetches, edits and deletes one vehicle's record. It builds an XML request body by hand, sends it
 * to a numbered remote interface and parses the XML reply into a bean. Each public request method
 * creates a fresh MutableLiveData and a Handler on the main looper, hands both to an
 * AfterMvAsyncTaskManager, calls execute() and returns the LiveData at once. A value is posted
 * later, and only when a message with what == 0 arrives; its obj text goes to the matching parsing
 * method. The detailBean field is the shared state: getCarDetail fills it and saveCarData reads
 * it, so a save should come after a detail reply has been handled.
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
import cn.renletor.starlink.multiplevehicles.bean.MvCarDetailBean;
import cn.renletor.starlink.multiplevehicles.bean.MvDeleteCarBean;
import cn.renletor.starlink.net.aftermv.AfterMvAsyncTaskManager;

import java.io.IOException;
import java.io.StringReader;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

@SuppressLint("StaticFieldLeak")
public class MvCarDetailModel extends MvBaseViewModel {
    /**
     * Holds the bean from the latest handled getCarDetail reply; it stays null until then, and
     * each later reply replaces it with a new object rather than updating the old one.
     */
    private MvCarDetailBean detailBean;

    public MvCarDetailModel(@NonNull Application application) {
        super(application);
    }

    @Override
    protected void onCleared() {
        super.onCleared();
    }

    /**
     * Asks interface H1004 for one vehicle's details, with a body carrying VIN, OWNERS_ID and GUID
     * in that order. The returned LiveData gets no value at all when the reply message has a what
     * other than 0.
     */
    public MutableLiveData<MvCarDetailBean> getCarDetail(String vin,String id,String guid) {
        MutableLiveData<MvCarDetailBean> liveData = new MutableLiveData<>();
        @SuppressLint("HandlerLeak") Handler handler = new Handler(Looper.getMainLooper()) {
            @Override
            public void handleMessage(@NonNull Message msg) {
                //通知接口返回成功
                if (msg.what == 0) {
                    // The GUID is copied from the request argument before parsing, and
                    // parsingMessage never reads a GUID tag, so the bean's GUID is always the one
                    // passed to getCarDetail.
                    detailBean = new MvCarDetailBean();
                    detailBean.getGuid().set(guid);
                    parsingMessage(msg.obj.toString(), detailBean);
                    // Posted even when parsing stopped early on an exception, so observers may
                    // receive a bean with only the fields read before the error.
                    liveData.postValue(detailBean);
                }
            }
        };

        StringBuilder mStringBuilder = new StringBuilder();
        String xml = mStringBuilder.append("<?xml version=\"1.0\" encoding=\"UTF-8\" ?>")
                .append("<SPML><COMMON /><VIN>").append(vin).append("</VIN>")
                .append("<OWNERS_ID>").append(id).append("</OWNERS_ID>")
                .append("<GUID>").append(guid).append("</GUID></SPML>").toString();

        //赋值接口编号 接口Code H1004
        AfterMvAsyncTaskManager mAsyncTaskManager = new AfterMvAsyncTaskManager(getApplication().getApplicationContext(), "H1004", handler,xml);
        mAsyncTaskManager.execute();

        return liveData;
    }

    /**
     * Walks the reply once with a pull parser and copies the text of each known tag into the bean;
     * unknown tags and end tags are skipped. nextText() leaves the parser on the matching END_TAG,
     * so the remaining name checks see the same name and match nothing else, and next() at the
     * bottom steps past it. If a tag appears twice, the later text wins.
     */
    public void parsingMessage(String xml, MvCarDetailBean detailBean) {
        XmlPullParser parser = Xml.newPullParser();
        try {
            parser.setInput(new StringReader(xml));
            int event = parser.getEventType();
            while (event != XmlPullParser.END_DOCUMENT) {
                switch (event) {
                    case XmlPullParser.START_TAG:
                        if ("CODE".equals(parser.getName())) {
                            String codeValue = parser.nextText();
                            detailBean.code.set(codeValue);
                        }
                        if ("ENGINE_NO".equals(parser.getName())) {
                            detailBean.engineNo.set(parser.nextText());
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
                        if ("DPCCARTYP".equals(parser.getName())) {
                            detailBean.dpccartyp.set(parser.nextText());
                        }
                        if ("IDENTIFICATION".equals(parser.getName())) {
                            detailBean.getIdentification().set(parser.nextText());
                        }
                        if ("IS_FIRSTCAR".equals(parser.getName())) {
                            detailBean.carPreferred.set(parser.nextText());
                        }
                        if ("INSURANCE_DATE".equals(parser.getName())) {
                            detailBean.carInsuranceDate.set(parser.nextText());
                        }
                        if ("INSPECTION_DATE".equals(parser.getName())) {
                            detailBean.carInspectionDate.set(parser.nextText());
                        }
                        if ("BUY_DATE".equals(parser.getName())) {
                            detailBean.carBuyDate.set(parser.nextText());
                        }
                        break;
                    case XmlPullParser.END_TAG:
                        break;
                }
                event = parser.next();
            }
        } catch (XmlPullParserException | IOException e) {
            // A malformed reply ends the walk here; fields already copied stay set and the method
            // returns normally.
            e.printStackTrace();
        }
    }

    /**
     * Sends edited dates and the registration number through interface H1005, then posts the CODE
     * text from the reply. The body writes INSPECTION_DATE before INSURANCE_DATE, the reverse of
     * the parameter order. For example, saveCarData(null, "d1", "") adds only an INSPECTION_DATE
     * tag after the identity tags.
     */
    public MutableLiveData<String> saveCarData(String carInsuranceDate, String carInspectionDate, String carRegNo){
        MutableLiveData<String> liveData = new MutableLiveData<>();
        @SuppressLint("HandlerLeak") Handler handler = new Handler(Looper.getMainLooper()) {
            @Override
            public void handleMessage(@NonNull Message msg) {
                //通知接口返回成功
                if (msg.what == 0) {
                    String s = parsingSaveMessage(msg.obj.toString());
                    liveData.postValue(s);
                }
            }
        };

        StringBuffer sb = new StringBuffer();
        sb.append("<?xml version=\"1.0\" encoding=\"UTF-8\" ?>")
                .append("<SPML>")
                .append("<COMMON />");
        // If no detail reply has been handled yet, detailBean is null and the body is sent with no
        // VIN, OWNERS_ID or GUID.
        if (detailBean != null){
            sb.append("<VIN>").append(detailBean.getCarVin().get()).append("</VIN>")
                    .append("<OWNERS_ID>").append(detailBean.getOwnersId().get()).append("</OWNERS_ID>")
                    .append("<GUID>").append(detailBean.getGuid().get()).append("</GUID>");
        }
        // Null and empty arguments are both left out of the body rather than sent as empty tags.
        if (carInspectionDate != null && !"".equals(carInspectionDate)){
            sb.append("<INSPECTION_DATE>").append(carInspectionDate).append("</INSPECTION_DATE>");
        }
        if (carInsuranceDate != null && !"".equals(carInsuranceDate)){
            sb.append("<INSURANCE_DATE>").append(carInsuranceDate).append("</INSURANCE_DATE>");
        }
        if (carRegNo != null && !"".equals(carRegNo)){
            sb.append("<CARREGNO>").append(carRegNo).append("</CARREGNO>");
        }

        sb.append("</SPML>");
        String xml = sb.toString();
        //赋值接口编号 接口Code H1005
        AfterMvAsyncTaskManager mAsyncTaskManager = new AfterMvAsyncTaskManager(getApplication().getApplicationContext(), "H1005", handler,xml);
        mAsyncTaskManager.execute();

        return liveData;
    }

    /**
     * Returns the text of the last CODE element found, or "" when the reply has none or parsing
     * fails before reaching it.
     */
    public String parsingSaveMessage(String xml) {
        String result = "";
        XmlPullParser parser = Xml.newPullParser();
        try {
            parser.setInput(new StringReader(xml));
            int event = parser.getEventType();
            while (event != XmlPullParser.END_DOCUMENT) {
                switch (event){
                    case XmlPullParser.START_TAG:
                        if ("CODE".equals(parser.getName())){
                            result = parser.nextText();
                        }
                        break;
                }
                event = parser.next();
            }
        }catch (XmlPullParserException | IOException e) {
            e.printStackTrace();
        }

        return result;
    }

    /**
     * Asks interface H1003 to delete a vehicle, with DELETE_STEP fixed at 1. The VIN, OWNERS_ID,
     * GUID and IDENTIFICATION values are read from the bean passed in, not from the detailBean
     * field, so the caller's bean must already have them filled.
     */
    public MutableLiveData<MvDeleteCarBean> getDeleteCar(MvCarDetailBean mvCarDetailBean) {
        MutableLiveData<MvDeleteCarBean> liveData = new MutableLiveData<>();
        @SuppressLint("HandlerLeak") Handler handler = new Handler(Looper.getMainLooper()) {
            @Override
            public void handleMessage(@NonNull Message msg) {
                //通知接口返回成功
                if (msg.what == 0) {
                    MvDeleteCarBean mvCarListBean = new MvDeleteCarBean();
                    parsingDeleteCarMessage(msg.obj.toString(), mvCarListBean);
                    liveData.postValue(mvCarListBean);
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

        return liveData;
    }

    /**
     * Fills the result bean from the reply's CODE, OWNERS_ID, VIN, IDENTIFICATION and
     * ORDER_VALIDATE_RESULTS tags. A tag missing from the reply leaves its setter uncalled, and a
     * parse error stops the filling where it happened.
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
                event = parser.next();
            }
        } catch (XmlPullParserException | IOException e) {
            e.printStackTrace();
        }
    }

}
