/*
 * Supports the identity check for unbinding a vehicle: it loads certificate types (E1003),
 * requests an SMS code for a phone number (B1002), and runs the two H1003 unbind steps,
 * DELETE_STEP 2 with identity proof and DELETE_STEP 3 with the IS_RELIEVECONTRACT choice. Every
 * request method creates a new LiveData, a main-looper Handler that acts only when what is 0, and
 * an AfterMvAsyncTaskManager, then returns the LiveData at once so the caller observes the later
 * result. Caller values pass through xmlText before going into the XML bodies. Only the
 * certificate types are kept on the model, and both unbind steps share parsingDeleteCarMessage.
 */
package cn.renletor.starlink.multiplevehicles.model;

import android.app.Application;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;
import android.util.Xml;

import androidx.lifecycle.MutableLiveData;

import cn.renletor.starlink.multiplevehicles.MvBaseViewModel;
import cn.renletor.starlink.multiplevehicles.bean.MvDeleteCarBean;
import cn.renletor.starlink.net.AuthConnector;
import cn.renletor.starlink.net.GBookUser;
import cn.renletor.starlink.net.InsurancePointConnector;
import cn.renletor.starlink.net.aftermv.AfterMvAsyncTaskManager;
import cn.renletor.starlink.util.CertificatesBean;

import java.io.IOException;
import java.io.StringReader;
import java.util.HashMap;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

public class CheckIdentityModel extends MvBaseViewModel {

    /**
     * Cache filled by the first successful E1003 response; while it is null, getCertificatesTypes
     * sends a request.
     */
    private CertificatesBean certificatesBean;

    /**
     * Value of isDefaults that marks the unbound car as the default one in step 2, which adds the
     * default-car parsing.
     */
    public static String CAR_DEFAULT = "1";//1:默认车辆


    public CheckIdentityModel(Application application) {
        super(application);
    }

    @Override
    protected void onCleared() {
        super.onCleared();
    }

    /**
     * HTML-escapes a value for an XML body, so a<b becomes a&lt;b and reserved characters cannot
     * break the element structure; null is returned unchanged.
     */
    private static String xmlText(String value) {
        return value == null ? null : TextUtils.htmlEncode(value);
    }

    /**
     * E1003  证件类型
     */
    public MutableLiveData<CertificatesBean> getCertificatesTypes() {
        // A new LiveData per call; when the cache is already set, its value is posted straight
        // away and no request is sent.
        MutableLiveData<CertificatesBean> liveData = new MutableLiveData<>();
        if (certificatesBean != null) {
            liveData.postValue(certificatesBean);
            return liveData;
        }
        String certificatesTypesId = "E1003";
        Handler mHandler = new Handler(Looper.getMainLooper()) {
            @Override
            public void handleMessage(Message msg) {
                if (msg.what == 0) {
                    // onSuccess
                    certificatesBean = new CertificatesBean();
                    // The cache field is assigned just before this fills it, so it stays set for
                    // later calls whatever this response contains.
                    InsurancePointConnector.getInstance().receiveCertificatesTypes((String) msg.obj, certificatesBean);
                    liveData.postValue(certificatesBean);
                }
            }
        };
        AfterMvAsyncTaskManager manager = new AfterMvAsyncTaskManager(getApplication().getApplicationContext(), certificatesTypesId, mHandler);
        manager.execute();
        return liveData;
    }

    /**
     * B1002 请求验证码
     */
    public MutableLiveData<String> getAuthCode(String mobileNum) {
        // Each call returns its own LiveData, so an observer sees only the response to the request
        // it started.
        MutableLiveData<String> liveData = new MutableLiveData<>();
        String boundId = "B1002";
        Handler mHandler = new Handler(Looper.getMainLooper()) {
            @Override
            public void handleMessage(Message msg) {
                if (msg.what == 0) {
                    //onSuccess
                    HashMap<String, String> map = new HashMap<>();
                    // The map is local and is not read afterwards; only the returned string is
                    // posted.
                    String response = AuthConnector.getInstance().receiveLoginAuthCode((String) msg.obj, map);
                    liveData.postValue(response);
                }
            }
        };
        String params = "<?xml version=\"1.0\" encoding=\"UTF-8\" ?>" +
                "<SPML>" +
                "<COMMON></COMMON>" +
                "<ISLOGIN>1</ISLOGIN>" +
                "<MOBILE_PHONE>" + xmlText(mobileNum) + "</MOBILE_PHONE>" +
                "</SPML>";
        AfterMvAsyncTaskManager manager = new AfterMvAsyncTaskManager(getApplication().getApplicationContext(), boundId, mHandler, params);
        manager.execute();
        return liveData;
    }


    /**
     * H1003 车辆解绑，DELETE_STEP 2
     */
    public MutableLiveData<MvDeleteCarBean> getDeleteCar(String guid, String ownerId, String vin,
                                                         String identification, String idType,
                                                         String certNum, String authCode, String userPhone, String isDefaults) {

        // Step 2 of the unbind sends the owner, vehicle and identity proof together with the SMS
        // code as VALID_CODE; the parsed result arrives later on the returned LiveData.
        MutableLiveData<MvDeleteCarBean> liveData = new MutableLiveData<>();

        String removeCarNet = "H1003";
        Handler mHandler = new Handler(Looper.getMainLooper()) {
            @Override
            public void handleMessage(Message msg) {
                if (msg.what == 0) {
                    MvDeleteCarBean bean = new MvDeleteCarBean();
                    parsingDeleteCarMessage(msg.obj.toString(), bean);
                    // 默认车辆的解绑
                    if (CAR_DEFAULT.equals(isDefaults)) {
                        // For a default car, the same raw response is parsed a second time, by
                        // receiveSetDefaultCar into a new GBookUser that is attached to the bean.
                        GBookUser book = new GBookUser();
                        AuthConnector.getInstance().receiveSetDefaultCar(
                                getApplication().getApplicationContext(), msg.obj.toString(),
                                book);
                        bean.setgBookUser(book);
                    }
                    // The bean is posted even if parsing stopped part way, so a partly filled bean
                    // can reach observers.
                    liveData.postValue(bean);
                }
            }
        };

        // The DELETE_STEP value of 2 is fixed in the body, and every value from the caller is
        // escaped with xmlText.
        String removeParams = "<?xml version=\"1.0\" encoding=\"UTF-8\" ?>" +
                "<SPML>" +
                "<COMMON />" +
                // VIN
                "<VIN>" +
                xmlText(vin) +
                "</VIN>" +
                // 权属ID
                "<OWNERS_ID>" + xmlText(ownerId) + "</OWNERS_ID>" +
                // GUID
                "<GUID>" + xmlText(guid) + "</GUID>" +
                "<DELETE_STEP>2</DELETE_STEP>" +
                "<IDENTIFICATION>" + xmlText(identification) + "</IDENTIFICATION>" +
                // 证件类型
                "<ID_TYPE>" + xmlText(idType) + "</ID_TYPE>" +
                // 证件号码
                "<ID_CARD>" + xmlText(certNum) + "</ID_CARD>" +
                // 短信验证码
                "<VALID_CODE>" + xmlText(authCode) + "</VALID_CODE>" +
                // 手机号
                "<USER_PHONE>" + xmlText(userPhone) + "</USER_PHONE>" +
                "</SPML>";

        AfterMvAsyncTaskManager manager = new AfterMvAsyncTaskManager(getApplication().getApplicationContext(),
                removeCarNet, mHandler, removeParams);
        manager.execute();
        return liveData;
    }


    /**
     * 解析H1003车辆解绑接口的返回内容
     */
    public void parsingDeleteCarMessage(String response, MvDeleteCarBean bean) {
        // Walks the whole response and copies seven known elements into the bean, matching by tag
        // name at any depth; unknown tags are skipped, and absent ones leave those fields unset.
        XmlPullParser xmlPullParser = Xml.newPullParser();
        try {
            xmlPullParser.setInput(new StringReader(response));
            int eventType = xmlPullParser.getEventType();
            while (eventType != XmlPullParser.END_DOCUMENT) {
                switch (eventType) {
                    case XmlPullParser.START_TAG:
                        if ("CODE".equals(xmlPullParser.getName())) {
                            // nextText moves the parser to the END_TAG, so the next() below
                            // resumes after the element; with two VIN elements the later text
                            // wins.
                            bean.setCode(xmlPullParser.nextText());
                        }
                        if ("OWNERS_ID".equals(xmlPullParser.getName())) {
                            bean.setOwnersId(xmlPullParser.nextText());
                        }
                        if ("VIN".equals(xmlPullParser.getName())) {
                            bean.setVin(xmlPullParser.nextText());
                        }
                        if ("IDENTIFICATION".equals(xmlPullParser.getName())) {
                            bean.setIdentification(xmlPullParser.nextText());
                        }
                        if ("GBOOKAVAILABILITY".equals(xmlPullParser.getName())) {
                            bean.setGbookAvailability(xmlPullParser.nextText());
                        }
                        if ("IS_AUTHORIZEDUSER".equals(xmlPullParser.getName())) {
                            bean.setIsAuthorizeduser(xmlPullParser.nextText());
                        }
                        if ("ORDER_VALIDATE_RESULTS".equals(xmlPullParser.getName())) {
                            bean.setOrderValidateResults(xmlPullParser.nextText());
                        }
                        break;
                }
                eventType = xmlPullParser.next();
            }
        } catch (XmlPullParserException | IOException e) {
            // On malformed XML the loop stops, and the bean keeps only the fields read before the
            // error.
            e.printStackTrace();
        }
    }


    /**
     * H1003 车辆解绑，DELETE_STEP 3
     */

    public MutableLiveData<MvDeleteCarBean> getDeleteCarStep3(String isCancel, String guid,
                                                              String ownerId, String vin, String identification, String isDefaults) {

        // Step 3 repeats the vehicle identifiers but sends no ID or SMS code; isCancel is sent as
        // IS_RELIEVECONTRACT, and the response is handled the same way as in step 2.
        MutableLiveData<MvDeleteCarBean> liveData = new MutableLiveData<>();

        String removeCarNet = "H1003";
        Handler mHandler = new Handler(Looper.getMainLooper()) {
            @Override
            public void handleMessage(Message msg) {
                if (msg.what == 0) {
                    MvDeleteCarBean bean = new MvDeleteCarBean();
                    parsingDeleteCarMessage(msg.obj.toString(), bean);
                    // Compares with the literal "1", the same value CAR_DEFAULT holds, to decide
                    // whether the default-car data is also parsed.
                    if ("1".equals(isDefaults)) {
                        GBookUser book = new GBookUser();
                        AuthConnector.getInstance().receiveSetDefaultCar(
                                getApplication().getApplicationContext(), msg.obj.toString(),
                                book);
                        bean.setgBookUser(book);
                    }
                    liveData.postValue(bean);
                }
            }
        };

        // 判断是否注销
        String removeParams = "<?xml version=\"1.0\" encoding=\"UTF-8\" ?>" +
                "<SPML>" +
                "<COMMON />" +
                "<VIN>" +
                xmlText(vin) +
                "</VIN>" +
                "<OWNERS_ID>" + xmlText(ownerId) + "</OWNERS_ID>" +
                "<GUID>" + xmlText(guid) + "</GUID>" +
                "<DELETE_STEP>3</DELETE_STEP>" +
                "<IDENTIFICATION>" + xmlText(identification) + "</IDENTIFICATION>" +
                "<IS_RELIEVECONTRACT>" + xmlText(isCancel) + "</IS_RELIEVECONTRACT>" +
                "</SPML>";

        AfterMvAsyncTaskManager manager = new AfterMvAsyncTaskManager(getApplication().getApplicationContext(),
                removeCarNet, mHandler, removeParams);
        // The request starts before the LiveData is returned, but the result is posted later from
        // the handler, so an observer attached after the return still receives it as the latest
        // value.
        manager.execute();
        return liveData;
    }


}
