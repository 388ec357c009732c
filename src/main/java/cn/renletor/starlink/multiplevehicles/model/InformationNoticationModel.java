/*
 * Fetches, deletes and marks as read notice messages from two back ends: one that speaks XML
 * through RetrofitHelpXml and one that speaks JSON through RetrofitHelp. Each request method
 * returns a new MutableLiveData. An RxJava subscriber fills it after the call runs on the io
 * scheduler and delivers on the Android main thread. The code treats "0H3000" as success and posts
 * "E99999" or a variant of it on failure. The two merge methods start both back ends at once with
 * mergeDelayError and keep each side's result in instance fields until the final callback chooses
 * the reply. XML replies become beans through parsingNoticeMessages, and lists are ordered newest
 * first by DescendingSort.
 */
package cn.renletor.starlink.multiplevehicles.model;

import android.app.Application;
import android.util.Xml;

import androidx.lifecycle.MutableLiveData;

import cn.renletor.starlink.multiplevehicles.MvBaseViewModel;
import cn.renletor.starlink.multiplevehicles.bean.NoticeMsgBean;
import cn.renletor.starlink.multiplevehicles.bean.NoticeMsgTopBean;
import cn.renletor.starlink.multiplevehicles.bean.PushCommenResultBean;
import cn.renletor.starlink.multiplevehicles.service.RequestJson;
import cn.renletor.starlink.multiplevehicles.service.RequestXml;
import cn.renletor.starlink.multiplevehicles.util.MvUtils;
import cn.renletor.starlink.multiplevehicles.util.RetrofitHelp;
import cn.renletor.starlink.multiplevehicles.util.RetrofitHelpXml;
import cn.renletor.starlink.net.DlrSearchNearConnector;
import cn.renletor.starlink.net.aftermv.AfterMvConnector;

import com.alibaba.fastjson.JSONObject;

import java.io.IOException;
import java.io.StringReader;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;

import okhttp3.ResponseBody;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

import rx.Observable;
import rx.Subscriber;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

/**
 * Extends MvBaseViewModel so getApplication() can supply the context that every request header is
 * built from.
 */
public class InformationNoticationModel extends MvBaseViewModel {
    public InformationNoticationModel(Application application) {
        super(application);
    }

    /**
     * Cleared when deleteMergeNoticeMessage starts, written in its onNext and read in its
     * onCompleted/onError, so a side that emits nothing this time is compared as null.
     */
    public String deleteResultBda;//删除新比亚的推送信息的返回结果
    public String deleteResultAli;//删除阿里推送信息的返回结果

    /**
     * Results of getMergeNoticeMessages, held between its onNext and its final callback. Like the
     * delete results, they are cleared when a new call starts.
     */
    private NoticeMsgTopBean bdaBean=null;
    private NoticeMsgTopBean aliBean=null;

    public String getDeleteResultBda() {
        return MvUtils.nullSafe(deleteResultBda);
    }

    /**
     * Pull解析获取到的新比亚通知消息
     */
    public void parsingNoticeMessages(String result, NoticeMsgTopBean topBean) {
        // Walks the XML event by event and writes into the caller's topBean instead of returning a
        // value. A CODE tag sets the top-level code, DETAILS starts a list, each DETAIL starts a
        // bean that its child tags fill, and end tags attach the beans to the list. A parse or
        // read error is printed and swallowed, so topBean keeps whatever was set before the
        // failure.
        XmlPullParser xmlPullParser = Xml.newPullParser();// 获取 XmlPullParser 的实例
        try {
            xmlPullParser.setInput(new StringReader(result));// 设置输入流
            int eventType = xmlPullParser.getEventType();// 返回当前事件类型 (EVENT_TYPE)

            List<NoticeMsgBean> noticeMsgBeanList = null;// 通知消息列表
            NoticeMsgBean msgBean = null;


            while (eventType != XmlPullParser.END_DOCUMENT) {//跳出循环
                // 根据当前事件类型处理
                switch (eventType) {
                    case XmlPullParser.START_DOCUMENT:
                        // 判断当前事件是否为文档开始事件
                        break;
                    case XmlPullParser.START_TAG:
                        // 判断当前事件是否为标签元素开始事件
                        String tagName = xmlPullParser.getName(); // 获取标签的名字
                        // nextText reads the element's text and leaves the parser on that
                        // element's END_TAG, so the following next() skips it. Only the DETAIL and
                        // DETAILS end tags, which are never read with nextText, reach the END_TAG
                        // branch below.
                        if ("CODE".equals(xmlPullParser.getName())) {
                            topBean.setCode(xmlPullParser.nextText());
                        }

                        // A second DETAILS element replaces the list gathered so far; the earlier
                        // list reaches topBean only if its own end tag was seen first.
                        if (tagName.equals("DETAILS")) {
                            noticeMsgBeanList = new ArrayList<>();
                        }
                        if (tagName.equals("DETAIL")) {
                            msgBean = new NoticeMsgBean(); // 创建 NoticeMsgBean 对象

                        }
                        // Field tags count only inside a DETAIL; msgBean is null before the first
                        // DETAIL and after each one closes, so NOTICE_* tags outside one are
                        // ignored.
                        if (msgBean != null) {
                            if (tagName.equals("NOTICE_ID")) {
                                msgBean.setNoticeId(xmlPullParser.nextText());
                            }
                            if (tagName.equals("NOTICE_TYPE")) {
                                msgBean.setNoticeType(xmlPullParser.nextText());

                            }
                            if (tagName.equals("NOTICE_CONTENT")) {
                                msgBean.setNoticeContent(xmlPullParser.nextText());

                            }
                            if (tagName.equals("NOTICE_DATE")) {
                                msgBean.setNoticeDate(xmlPullParser.nextText());

                            }
                            if (tagName.equals("READSTATE")) {
                                msgBean.setReadState(xmlPullParser.nextText());

                            }
                            if ("DATETIME".equals(xmlPullParser.getName())) {
                                msgBean.setNoticeTimeStamp(xmlPullParser.nextText());

                            }


                        }

                        break;
                    case XmlPullParser.END_TAG:
                        // 判断当前事件是否为标签元素结束事件
                        String endTag = xmlPullParser.getName();
                        // A DETAIL that is not inside a DETAILS block is dropped here because the
                        // list is still null. Resetting msgBean after the add stops later tags
                        // from writing into a bean that is already stored.
                        if ("DETAIL".equals(endTag) && msgBean != null && noticeMsgBeanList != null) {
                            msgBean.setIsFromBda("1");//设置信息来源，1：新比亚
                            noticeMsgBeanList.add(msgBean);
                            msgBean = null;

                        }
                        if ("DETAILS".equals(endTag) && noticeMsgBeanList != null) {

                            // The list is attached only at the DETAILS end tag, so a document cut
                            // off before that tag leaves topBean's message list untouched.
                            topBean.setMsgBeans(noticeMsgBeanList);
                        }
                        break;
                }
                eventType = xmlPullParser.next();// 进入下一个元素并触发相应事件
            }
        } catch (XmlPullParserException | IOException e) {
            e.printStackTrace();
        }
    }

    /**
     * 删除新比亚通知消息
     */
    public MutableLiveData<String> getDeleteNoticeMessages(String noticeIds) {

        MutableLiveData<String> liveData = new MutableLiveData<>();

        // Headers come from RequestXml, and the X-Servicekey value selects the operation; "H3004"
        // is also the key deleteMergeNoticeMessage sends for its XML delete.
        HashMap<String, String> headerXml = RequestXml.getHeader(getApplication().getApplicationContext());
        headerXml.put("X-Servicekey", "H3004");
        RetrofitHelpXml.getRequestXmlApi().deleteNoticeMsgs(RequestXml.getDeleteMsgsBody(noticeIds),headerXml)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Subscriber<ResponseBody>() {
                    @Override
                    public void onCompleted() {

                    }

                    @Override
                    public void onError(Throwable e) {
                        // A network or HTTP failure is turned into the generic failure code, so
                        // observers get a string and not silence.
                        liveData.postValue("E99999");
                    }

                    @Override
                    public void onNext(ResponseBody s) {
                        // The connector turns the raw XML reply into a result code; "E99999"
                        // remains the answer when the body cannot be read.
                        String result = "E99999";
                        try {
                            result = DlrSearchNearConnector.getInstance()
                                    .receivetNotificationListDelete(s.string());


                        } catch (IOException e) {
                            liveData.postValue(result);

                        }
                        liveData.postValue(result);
                    }
                });
        return liveData;
    }

    /**
     * 更新新比亚通知消息的已读状态
     */
    public MutableLiveData<String> getChangeNoticeReadStatus(String noticeIds) {

        MutableLiveData<String> liveData = new MutableLiveData<>();

        HashMap<String, String> headerXml = RequestXml.getHeader(getApplication().getApplicationContext());
        headerXml.put("X-Servicekey", "H3003");
        // Follows the same flow as getDeleteNoticeMessages, but uses key "H3003" and the
        // read-status body, and AfterMvConnector decodes the reply.
        RetrofitHelpXml.getRequestXmlApi().changeNoticeMsgStatus(RequestXml.getUpdateMsgStatus(noticeIds),headerXml)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Subscriber<ResponseBody>() {
                    @Override
                    public void onCompleted() {

                    }

                    @Override
                    public void onError(Throwable e) {
                        liveData.postValue("E99999");
                    }

                    @Override
                    public void onNext(ResponseBody s) {
                        String result = "E99999";
                        try {
                            result = AfterMvConnector.getInstance().
                                    receiveChangeReadStatus(s.string());

                        } catch (IOException e) {
                            liveData.postValue(result);

                        }
                        liveData.postValue(result);
                    }
                });
        return liveData;
    }

    /**
     * 更新阿里推送过的消息
     */
    public MutableLiveData<String> updatePushReadedMesage(String noticeId) {
        MutableLiveData<String> liveData = new MutableLiveData<>();

        RetrofitHelp.getRequestApi().updateReadedMsg(noticeId,
                RequestJson.getHeader(getApplication().getApplicationContext()))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Subscriber<PushCommenResultBean>() {
                    @Override
                    public void onCompleted() {

                    }

                    @Override
                    public void onError(Throwable e) {
                        liveData.postValue("E99999");
                    }

                    @Override
                    public void onNext(PushCommenResultBean noticeMsgTopBean) {
                        // The JSON service's own success code is translated into "0H3000", the
                        // value the merge methods compare XML results against, so callers check a
                        // single code. Example: a resultCode equal to
                        // RequestJson.updateReadedMsgResult posts "0H3000"; a null bean or any
                        // other code posts "E99999".
                        if (noticeMsgTopBean != null &&
                                RequestJson.updateReadedMsgResult.equals(noticeMsgTopBean.getResultCode())) {
                            liveData.postValue("0H3000");
                        } else {
                            liveData.postValue("E99999");
                        }
                    }
                });
        return liveData;
    }

    /**
     * 删除消息通知
     *
     */
    public MutableLiveData<String> deletePushMessage(String noticeId) {
        // The JSON delete sends the id as a fastjson object body with a single noticeId key.
        JSONObject reqJson = new JSONObject();
        reqJson.put("noticeId", noticeId);

        MutableLiveData<String> liveData = new MutableLiveData<>();
        RetrofitHelp.getRequestApi().deleteMsg(reqJson,
                RequestJson.getHeader(getApplication().getApplicationContext()))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Subscriber<PushCommenResultBean>() {
                    @Override
                    public void onCompleted() {

                    }

                    @Override
                    public void onError(Throwable e) {
                        liveData.postValue("E99999");
                    }

                    @Override
                    public void onNext(PushCommenResultBean noticeMsgTopBean) {
                        // Success here means matching RequestJson.deleteMsgResult; the reply is
                        // mapped to "0H3000" or "E99999" in the same way as in
                        // updatePushReadedMesage.
                        if (noticeMsgTopBean != null &&
                                RequestJson.deleteMsgResult.equals(noticeMsgTopBean.getResultCode())) {
                            liveData.postValue("0H3000");
                        } else {
                            liveData.postValue("E99999");
                        }
                    }
                });
        return liveData;
    }

    /**
     * 并发删除两种通知消息
     *
     */
    public MutableLiveData<String> deleteMergeNoticeMessage(String noticeIds,
                                                     String noticeId) {
        JSONObject reqJson = new JSONObject();
        reqJson.put("noticeId", noticeId);

        MutableLiveData<String> liveData = new MutableLiveData<>();
        HashMap<String, String> headerXml = RequestXml.getHeader(getApplication().getApplicationContext());
        headerXml.put("X-Servicekey", "H3004");
        // Both requests are only built here; nothing is sent until the merged Observable is
        // subscribed below.
        Observable<ResponseBody> deleteXmlObserver=
                RetrofitHelpXml.getRequestXmlApi().deleteNoticeMsgs(RequestXml.getDeleteMsgsBody(noticeIds), headerXml)
                        .subscribeOn(Schedulers.io())
                        .observeOn(AndroidSchedulers.mainThread());
        Observable<PushCommenResultBean> deleteJsonObserver=RetrofitHelp.getRequestApi().deleteMsg(reqJson,
                        RequestJson.getHeader(getApplication().getApplicationContext()))
                        .subscribeOn(Schedulers.io())
                        .observeOn(AndroidSchedulers.mainThread());
        // Clearing both results before subscribing stops answers from an earlier call from
        // counting toward this one.
        deleteResultAli=null;
        deleteResultBda=null;
        // With mergeDelayError, one failing side does not cancel the other: onError fires only
        // after both have finished, so partial success can still be reported. With no error,
        // onCompleted runs once both sides are done.
        Observable.mergeDelayError(deleteJsonObserver,deleteXmlObserver)
                .subscribe(new Subscriber<Object>() {
                    @Override
                    public void onCompleted() {
                        // The two sides are judged differently. The JSON result is the server's
                        // raw code, checked against RequestJson.deleteMsgResult, while the XML
                        // result was already converted by the connector and is checked against
                        // "0H3000". Example: JSON matches and XML gives "E99999", so
                        // "E99999_ALIOK" is posted; XML gives "0H3000" and JSON gives another
                        // code, so "E99999_BDAOK" is posted.
                        if (deleteResultAli!=null && deleteResultAli.equals(RequestJson.deleteMsgResult)) {
                            if (deleteResultBda!=null && deleteResultBda.equals("0H3000")){
                                //都成功返回ok即可
                                liveData.postValue("0H3000");
                            }else {
                                //阿里成功，新比亚失败,返回携带的错误信息
                                liveData.postValue("E99999_ALIOK");
                            }

                        }else if (deleteResultBda!=null && deleteResultBda.equals("0H3000")){
                            //新比亚成功，阿里失败
                            liveData.postValue("E99999_BDAOK");
                        }else {
                            liveData.postValue("E99999");

                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        // The failed side's field is still null from the start of this call, so
                        // only a side that succeeded here gives a partial-success code.
                        if (RequestJson.deleteMsgResult.equals(deleteResultAli)) {
                            //阿里成功，新比亚失败,返回携带的错误信息
                            liveData.postValue("E99999_ALIOK");

                        }else if ("0H3000".equals(deleteResultBda)){
                            //新比亚成功，阿里失败
                            liveData.postValue("E99999_BDAOK");
                        }else {
                            liveData.postValue("E99999");

                        }
                    }

                    @Override
                    public void onNext(Object object) {
                        // The merged stream is typed as Object, so each result is routed by its
                        // class; an XML body that cannot be read counts as an XML failure.
                        if (object instanceof PushCommenResultBean){
                            deleteResultAli=((PushCommenResultBean) object).getResultCode();
                        }else if (object instanceof ResponseBody){
                            try {
                                deleteResultBda=DlrSearchNearConnector.getInstance()
                                        .receivetNotificationListDelete(((ResponseBody) object).string());
                            } catch (IOException e) {
                                deleteResultBda="E99999";
                            }
                        }
                    }
                });
        return liveData;

    }

    /**
     * 获取阿里推送的消息详情
     */
    public MutableLiveData<NoticeMsgTopBean> getPushDetailMessages(String noticeId) {

        MutableLiveData<NoticeMsgTopBean> liveData = new MutableLiveData<>();


        RetrofitHelp.getRequestApi().getDetailMsgs(RequestJson.getGuid(), noticeId,
                RequestJson.getHeader(getApplication().getApplicationContext()))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Subscriber<NoticeMsgTopBean>() {
                    @Override
                    public void onCompleted() {

                    }

                    @Override
                    public void onError(Throwable e) {
                        NoticeMsgTopBean bean = new NoticeMsgTopBean();
                        bean.setCode("E99999");
                        liveData.postValue(bean);
                    }

                    @Override
                    public void onNext(NoticeMsgTopBean noticeMsgTopBean) {
                        // Success needs a non-null bean whose code equals
                        // RequestJson.getDetailMsgResult. That code is then overwritten with
                        // "0H3000" and a non-empty list is sorted newest first. Any other reply
                        // posts a new bean that holds only "E99999" and no list.
                        if (noticeMsgTopBean != null &&
                                noticeMsgTopBean.getCode() != null &&
                                noticeMsgTopBean.getCode().equals(RequestJson.getDetailMsgResult)) {
                            if (noticeMsgTopBean.getMsgBeans() != null && noticeMsgTopBean.getMsgBeans().size() > 0) {
                                List<NoticeMsgBean> msgBeanList = DescendingSort(noticeMsgTopBean.getMsgBeans());
                                noticeMsgTopBean.setMsgBeans(msgBeanList);
                            }
                            noticeMsgTopBean.setCode("0H3000");
                            liveData.postValue(noticeMsgTopBean);
                        } else {
                            NoticeMsgTopBean bean = new NoticeMsgTopBean();
                            bean.setCode("E99999");
                            liveData.postValue(bean);
                        }

                    }
                });
        return liveData;
    }

    /**
     * 并发查询新比亚和阿里的通知
     */
    public MutableLiveData<NoticeMsgTopBean> getMergeNoticeMessages(String pushNoticeId,
                                                                    String noticeIds) {
        MutableLiveData<NoticeMsgTopBean> liveData = new MutableLiveData<>();

        // The XML fetch uses key "H3002" with a body built from noticeIds, while the JSON fetch is
        // keyed by pushNoticeId; the two id arguments are never mixed.
        HashMap<String, String> headerXml = RequestXml.getHeader(getApplication().getApplicationContext());
        headerXml.put("X-Servicekey", "H3002");
        Observable<ResponseBody> getNoticeMsgsXmlObservable=
                RetrofitHelpXml.getRequestXmlApi().getNoticeMsgs(RequestXml.getDetailMsgsBody(noticeIds), headerXml)
                        .subscribeOn(Schedulers.io())
                        .observeOn(AndroidSchedulers.mainThread());

        Observable<NoticeMsgTopBean> getNoticeMsgsJsonObservable=
                RetrofitHelp.getRequestApi().getDetailMsgs(RequestJson.getGuid(), pushNoticeId,
                        RequestJson.getHeader(getApplication().getApplicationContext()))
                        .subscribeOn(Schedulers.io())
                        .observeOn(AndroidSchedulers.mainThread());

        // Reset before subscribing so that only this call's results decide what gets posted.
        aliBean=null;
        bdaBean=null;
        Observable.mergeDelayError(getNoticeMsgsJsonObservable,getNoticeMsgsXmlObservable)
                .subscribe(new Subscriber<Object>() {
                    @Override
                    public void onCompleted() {
                        //都成功返回合并结果
                        if (aliBean!=null && aliBean.getMsgBeans()!=null && aliBean.getMsgBeans().size()>0){
                            // When both sides hold messages, the lists are joined with JSON first,
                            // sorted newest first and posted inside bdaBean, so the reply carries
                            // the code parsed from the XML CODE tag, not "0H3000". Example: JSON
                            // stamps "1700" and "1500" plus an XML stamp "1600" come out as 1700,
                            // 1600, 1500.
                            if (bdaBean!=null && bdaBean.getMsgBeans()!=null && bdaBean.getMsgBeans().size()>0){
                                List<NoticeMsgBean> mayMsgList = aliBean.getMsgBeans();
                                List<NoticeMsgBean> bdaMsgList = bdaBean.getMsgBeans();

                                List<NoticeMsgBean> resultList = new ArrayList<>();
                                resultList.addAll(mayMsgList);
                                resultList.addAll(bdaMsgList);

                                List<NoticeMsgBean> sortedList = DescendingSort(resultList);
                                bdaBean.setMsgBeans(sortedList);

                                liveData.postValue(bdaBean);

                            }else {
                                // 阿里消息不为空且新比亚消息为空，返回阿里消息
                                aliBean.setCode("0H3000");
                                List<NoticeMsgBean> beanList = DescendingSort(aliBean.getMsgBeans());
                                aliBean.setMsgBeans(beanList);

                                liveData.postValue(aliBean);

                            }

                        }else {
                            //阿里消息为空时，返回新比亚通知列表
                            if (bdaBean!=null && bdaBean.getMsgBeans()!=null && bdaBean.getMsgBeans().size()>0) {
                                List<NoticeMsgBean> beanList = DescendingSort(bdaBean.getMsgBeans());
                                bdaBean.setMsgBeans(beanList);

                            }
                            // If the JSON list is empty or that side failed, bdaBean is posted as
                            // it is. bdaBean is null when the XML body could not be read; then the
                            // JSON result is posted if it succeeded, else a failure bean.
                            if (bdaBean!=null) {
                                liveData.postValue(bdaBean);
                            }else if (aliBean!=null) {
                                aliBean.setCode("0H3000");
                                liveData.postValue(aliBean);
                            }else {
                                NoticeMsgTopBean bean=new NoticeMsgTopBean();
                                bean.setCode("E99999");
                                liveData.postValue(bean);
                            }
                        }

                    }

                    // aliBean is preferred when both are set. When both are null, the failure bean
                    // is posted and also kept in bdaBean until the next call clears it.
                    @Override
                    public void onError(Throwable e) {
                        //aliBean!=null表示阿里成功，新比亚失败，返回阿里通知列表
                        if (aliBean!=null) {
                            aliBean.setCode("0H3000");
                            if (aliBean.getMsgBeans()!=null && aliBean.getMsgBeans().size()>0){
                                List<NoticeMsgBean> beanList = DescendingSort(aliBean.getMsgBeans());
                                aliBean.setMsgBeans(beanList);
                            }
                            liveData.postValue(aliBean);

                        }else if (bdaBean!=null){
                            //新比亚成功，阿里消息请求失败时，返回新比亚
                            if (bdaBean.getMsgBeans()!=null && bdaBean.getMsgBeans().size()>0){
                                List<NoticeMsgBean> beanList = DescendingSort(bdaBean.getMsgBeans());
                                bdaBean.setMsgBeans(beanList);
                            }
                            liveData.postValue(bdaBean);
                        }else {
                                //阿里和新比亚都失败
                                bdaBean=new NoticeMsgTopBean();
                                bdaBean.setCode("E99999");
                                liveData.postValue(bdaBean);
                        }

                    }

                    @Override
                    public void onNext(Object object) {
                        // The JSON bean is kept only when its code equals
                        // RequestJson.getDetailMsgResult; otherwise aliBean is reset to null. The
                        // XML body is parsed into a new bdaBean, which stays non-null even if
                        // parsing stops partway, because parsingNoticeMessages swallows its own
                        // errors.
                        try {
                            //新比亚是xml，需要解析成实体，阿里是json
                            if (object instanceof NoticeMsgTopBean){
                                //需要判断请求是否成功，失败时不保留阿里结果
                                String resultCode=((NoticeMsgTopBean) object).getCode();
                                if (resultCode!=null && resultCode.equals(RequestJson.getDetailMsgResult)){
                                    aliBean=(NoticeMsgTopBean)object;
                                }else {
                                    aliBean=null;
                                }
                            }else if (object instanceof ResponseBody){
                                try {
                                    bdaBean=new NoticeMsgTopBean();
                                    parsingNoticeMessages(((ResponseBody) object).string(),bdaBean);
                                } catch (IOException e) {
                                    //读取失败时丢弃新比亚结果
                                    bdaBean=null;
                                }
                            }
                        }catch (Exception e){
                            //处理异常时只保留成功的一方
                            if (aliBean!=null){ //说明只请求成功阿里
                                // Any other exception drops bdaBean whenever aliBean is set, so
                                // the JSON result is the one that survives.
                                bdaBean=null;
                            }
                            if (bdaBean!=null){//说明只请求成功新比亚
                                aliBean=null;
                            }
                        }
                    }
                });

        return liveData;
    }

    /**
     * 按照时间戳从大到小排序
     *
     * @param sortArray 待排序的通知消息列表
     */
    public List<NoticeMsgBean> DescendingSort(List<NoticeMsgBean> sortArray) {
        // Sorts the given list in place and returns that same list, so callers that set it back on
        // a bean store the same object. Stamps are compared as strings, and a null or empty stamp
        // counts as "0". Example: "1700" sorts before "1600", and a bean with no stamp sorts after
        // both.
        Collections.sort(sortArray, new Comparator<NoticeMsgBean>() {

            @Override
            public int compare(NoticeMsgBean o1, NoticeMsgBean o2) {
                String o1Stamp = "0";//时间戳
                if (o1.getNoticeTimeStamp() != null && !("".equals(o1.getNoticeTimeStamp()))) {
                    o1Stamp = o1.getNoticeTimeStamp();
                }

                String o2Stamp = "0";//时间戳
                if (o2.getNoticeTimeStamp() != null && !("".equals(o2.getNoticeTimeStamp()))) {
                    o2Stamp = o2.getNoticeTimeStamp();
                }


                //从大到小排序
                return o2Stamp.compareTo(o1Stamp);
            }

        });

        return sortArray;
    }
}
