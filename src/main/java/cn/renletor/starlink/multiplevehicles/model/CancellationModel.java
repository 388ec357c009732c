/*
 * Runs two after-sales requests, a cancellation check (F7001) and a cancellation apply (F7003),
 * and publishes each result through its own LiveData field, which callers reach via the getters.
 * Each request method builds a main-looper Handler, hands it and the interface code to
 * AfterMvAsyncTaskManager, and starts it. The check response is parsed here into a
 * CancellationCheckBean, while the apply response is reduced to a string by AfterMvConnector. The
 * two flows share no state and can be called in any order.
 */
package cn.renletor.starlink.multiplevehicles.model;

import android.app.Application;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.util.Xml;

import androidx.lifecycle.MutableLiveData;

import cn.renletor.starlink.multiplevehicles.MvBaseViewModel;
import cn.renletor.starlink.multiplevehicles.bean.CancellationCheckBean;
import cn.renletor.starlink.net.aftermv.AfterMvAsyncTaskManager;
import cn.renletor.starlink.net.aftermv.AfterMvConnector;

import java.io.IOException;
import java.io.StringReader;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

/**
 * 注销检查与注销申请
 */
public class CancellationModel extends MvBaseViewModel {

    /**
     * Reused across calls: each check response posts a fresh bean here, so observers see only the
     * latest result.
     */
    private final MutableLiveData<CancellationCheckBean> checkLiveData = new MutableLiveData<>();
    private final MutableLiveData<String> applyLiveData = new MutableLiveData<>();


    public CancellationModel(Application application) {
        super(application);
    }

    @Override
    protected void onCleared() {
        super.onCleared();
    }


    /**
     * 请求F7001接口  注销检查
     */


    public void requestCancellationCheck() {
        String cancellationcheck = "F7001";
        Handler mHandler = new Handler(Looper.getMainLooper()) {
            @Override
            public void handleMessage(Message msg) {
                // Only a message whose what is 0 is treated as a response; any other message is
                // ignored and the LiveData is not updated.
                if (msg.what == 0) {
                    /**
                     检测结果回调
                     */
                    CancellationCheckBean bean = new CancellationCheckBean();
                    parsingCancellationCheckMsg(msg.obj.toString(), bean);
                    checkLiveData.postValue(bean);
                }
            }
        };
        // The check request body holds only an empty COMMON element; the apply request below
        // passes no body at all.
        String params = "<?xml version=\"1.0\" encoding=\"UTF-8\" ?><SPML><COMMON /></SPML>";
        AfterMvAsyncTaskManager manager = new AfterMvAsyncTaskManager(getApplication().getApplicationContext(), cancellationcheck, mHandler, params);
        manager.execute();
    }

    public MutableLiveData<CancellationCheckBean> getCancellationCheck() {
        return checkLiveData;
    }

    /**
     * 解析 F7001 注销检查结果
     */
    public void parsingCancellationCheckMsg(String response, CancellationCheckBean bean) {
        // Walks the whole response and copies the CODE and BING_CAR_RESULT texts into the bean,
        // matching by tag name at any depth; absent tags leave those fields unset.
        XmlPullParser xmlPullParser = Xml.newPullParser();
        try {
            xmlPullParser.setInput(new StringReader(response));
            int eventType = xmlPullParser.getEventType();
            while (eventType != XmlPullParser.END_DOCUMENT) {
                switch (eventType) {
                    case XmlPullParser.START_TAG:
                        if ("CODE".equals(xmlPullParser.getName())) {
                            // nextText reads the element text and leaves the parser on its
                            // END_TAG, so next() resumes after it; with two CODE elements the
                            // second one wins.
                            bean.setCode(xmlPullParser.nextText());
                        }
                        if ("BING_CAR_RESULT".equals(xmlPullParser.getName())) {
                            bean.setBingCarResutl(xmlPullParser.nextText());
                        }
                        break;
                }
                eventType = xmlPullParser.next();
            }
        } catch (XmlPullParserException | IOException e) {
            // Malformed XML ends parsing early; fields read before the error stay set, and the
            // caller still posts the bean.
            e.printStackTrace();
        }
    }


    /**
     * F7003 申请注销
     */
    public void requestCancellationApply() {
        String cancellationApply = "F7003";
        Handler mHandler = new Handler(Looper.getMainLooper()) {
            @Override
            public void handleMessage(Message msg) {
                if (msg.what == 0) {
                    // onSuccess
                    String result = AfterMvConnector.getInstance().parsingCancellationApply(msg.obj.toString());
                    applyLiveData.postValue(result);
                }
            }
        };
        AfterMvAsyncTaskManager manager = new AfterMvAsyncTaskManager(getApplication().getApplicationContext(), cancellationApply, mHandler);
        manager.execute();
    }

    public MutableLiveData<String> getCancellationApply() {
        return applyLiveData;
    }


}
