/*
 * Builds the merged vehicle-notice summary from two backends: a JSON request whose reply already
 * maps to NoticeTopBean, and an XML request whose raw body parsingMessage turns into a
 * NoticeTopBean. getMergeNoticeTypeList first rebuilds a fixed default category list in mergeBean.
 * It then runs both requests and stores each usable reply in aliBean or bdaBean. When the merged
 * stream ends or fails, handleMergeTypeData folds the replies into mergeBean, which is posted to a
 * fresh LiveData. The three fields are shared across these steps, so initNoticeType must run
 * before any merge.
 */
package cn.renletor.starlink.multiplevehicles.model;

import android.app.Application;
import android.util.Xml;

import androidx.lifecycle.MutableLiveData;

import cn.renletor.starlink.R;
import cn.renletor.starlink.lib.GbmoInterface;
import cn.renletor.starlink.multiplevehicles.MvBaseViewModel;
import cn.renletor.starlink.multiplevehicles.bean.NoticeTopBean;
import cn.renletor.starlink.multiplevehicles.bean.NoticeTypeBean;
import cn.renletor.starlink.multiplevehicles.service.RequestJson;
import cn.renletor.starlink.multiplevehicles.service.RequestXml;
import cn.renletor.starlink.multiplevehicles.util.MvUtils;
import cn.renletor.starlink.multiplevehicles.util.RetrofitHelp;
import cn.renletor.starlink.multiplevehicles.util.RetrofitHelpXml;

import java.io.IOException;
import java.io.StringReader;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import okhttp3.ResponseBody;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

import rx.Observable;
import rx.Subscriber;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public class MvNoticeModel extends MvBaseViewModel {

    //车务通知合并结果  最终使用此值
    private NoticeTopBean mergeBean;
    //JSON接口返回的消息列表
    private NoticeTopBean aliBean = null;
    //XML接口返回的消息列表
    private NoticeTopBean bdaBean = null;

    public MvNoticeModel(Application application) {
        super(application);
    }

    @Override
    protected void onCleared() {
        super.onCleared();
    }

    /**
     *  解析接口返回信息XML
     * @param message
     * @param data
     */
    public void parsingMessage(String message, NoticeTopBean data) {

        //获得pull解析器
        XmlPullParser parse = Xml.newPullParser();

        // Fills data in place with a pull parser. CODE text becomes the result code, and each
        // MESSAGE_DATA element becomes one NoticeTypeBean whose child tags are copied while it is
        // open. The items are handed to data only when MESSAGELIST closes. On malformed XML or a
        // read error the trace is printed and data keeps whatever was set up to that point, so a
        // list cut off before its closing tag leaves the item list unset.
        try {
            //设置输入数据
            parse.setInput(new StringReader(message));

            //产生第一个事件
            int envent = parse.getEventType();

            //定义集合与消息项
            NoticeTypeBean type = null;
            // Stays null until MESSAGELIST opens; an item that closes before then is not added at
            // the END_TAG check below.
            List<NoticeTypeBean> types = null;

            // 只要不是文档结束事件
            while (envent != XmlPullParser.END_DOCUMENT) {

                switch (envent) {
                    case XmlPullParser.START_TAG: // 开始元素事件

                        // nextText reads the element's text and leaves the parser on that
                        // element's END_TAG, so the remaining name checks in this case fail and
                        // the loop's next() moves past it; the END_TAG branch below thus only sees
                        // container elements.
                        if ("CODE".equals(parse.getName())) {
                            data.setCode(parse.nextText());
                        }

                        if ("MESSAGELIST".equals(parse.getName())) {
                            types = new ArrayList<NoticeTypeBean>();
                        }

                        if ("MESSAGE_DATA".equals(parse.getName())) {
                            type = new NoticeTypeBean();
                        }

                        // Field tags are only taken while a MESSAGE_DATA item is open; the same
                        // names elsewhere are skipped.
                        if (type!=null) {

                            if ("NOTICE_ID".equals(parse.getName())) {
                                type.setNoticeId(parse.nextText());
                            }

                            if ("CALSSIFYCODE".equals(parse.getName())) {
                                type.setTypeCode(parse.nextText());
                            }

                            if ("CALSSIFYVALUE".equals(parse.getName())) {
                                type.setTypeTitle(parse.nextText());
                            }

                            if ("NOTICE_CONTENT".equals(parse.getName())) {
                                type.setNoticeContent(parse.nextText());
                            }

                            if ("NOTICE_ICON".equals(parse.getName())) {
                                type.setTypeImg(parse.nextText());
                            }

                            if ("NOTICE_DATE".equals(parse.getName())) {
                                type.setNoticeDate(parse.nextText());
                            }

                            // UNREADNUM holds the unread count as text; it is stored through
                            // setIsRead and later summed in handleMergeTypeData.
                            if ("UNREADNUM".equals(parse.getName())) {
                                type.setIsRead(parse.nextText());
                            }

                            if ("DATETIME".equals(parse.getName())) {
                                type.setNoticeTimeStamp(parse.nextText());
                            }

                        }

                        break;

                    case XmlPullParser.END_TAG: // 结束元素事件
                        if ("MESSAGE_DATA".equals(parse.getName())) {
                            // Appends the finished item and clears it, so tags between this item
                            // and the next MESSAGE_DATA are not written into it.
                            if (types!=null && type!=null) {
                                types.add(type);
                                type=null;
                            }
                        }
                        if ("MESSAGELIST".equals(parse.getName())) {
                            // Hands over the list only when the whole list element closes; a
                            // MESSAGELIST with no items yields an empty list.
                            data.setTypeBeans(types);
                        }

                        break;
                }

                // 进入下一个元素并触发相应事件
                envent = parse.next();
            }

        } catch(XmlPullParserException e){
            // Errors are only printed; the caller gets no signal and merges the partially filled
            // bean.
            e.printStackTrace();
        } catch(IOException e){
            e.printStackTrace();
        }

    }


    /**
     *  初始化消息各类型列表
     */
    private void initNoticeType(){

        // Rebuilds mergeBean with one default entry per shown category, so every merge starts from
        // the same baseline. The loop walks i = 1..8 and skips 3, 5 and 6, giving five entries
        // with ids MC01, MC02, MC04, MC07 and MC08. Each title comes from typeName[i-1], so the
        // noticeName array needs at least eight items.
        final String[] typeName = getApplication().getResources().getStringArray(R.array.noticeName);

        mergeBean = new NoticeTopBean();

        List<NoticeTypeBean> typeBeanList = new ArrayList<NoticeTypeBean>();

        for(int i=1;i<9;i++){

            if(i == 3 || i == 5 || i == 6){
                continue;
            }

            NoticeTypeBean noticeBean = new NoticeTypeBean();

            // Replies are matched against these ids in handleMergeTypeData, so a notice whose id
            // is not built here is never shown.
            noticeBean.setNoticeId("MC0" + i);
            noticeBean.setTypeTitle(typeName[i-1]);
            noticeBean.setNoticeContent("暂无"+typeName[i-1]);

            // 所有消息都合并
            if(i==1 || i==4 || i==7 || i==2 || i==8){
                noticeBean.setMergeCount(1);
            } else{
                noticeBean.setMergeCount(0);
            }

            // Timestamp "0" lets Long.parseLong in the JSON merge succeed on untouched entries and
            // lets any positive JSON timestamp win; unread "0" is numeric, so the first reply's
            // count is added to 0.
            noticeBean.setNoticeTimeStamp("0");
            noticeBean.setTypeCode("");
            noticeBean.setAliTypeCode("");
            noticeBean.setBdaTypeCode("");
            noticeBean.setIsRead("0");
            noticeBean.setNoticeDate("");
            noticeBean.setTypeImg(MvUtils.nullSafe(GbmoInterface.getServiceUrl("MC0" + i)));
            typeBeanList.add(noticeBean);

        }

        mergeBean.setTypeBeans(typeBeanList);
    }


    /**
     * 获取合并后的新消息列表
     * @return
     */
    public MutableLiveData<NoticeTopBean> getMergeNoticeTypeList(){

        // Resets all shared state before requesting, so results of an earlier call cannot leak
        // into this merge; the LiveData is new per call and gets one value when the merged stream
        // terminates.
        initNoticeType();
        aliBean = null;
        bdaBean = null;
        final MutableLiveData<NoticeTopBean> liveData = new MutableLiveData<>();

        HashMap<String, String> headers = RequestXml.getHeader(getApplication().getApplicationContext());
        // The service key header for the XML request is added on top of the common headers from
        // RequestXml.getHeader.
        headers.put("X-Servicekey","H3008");
        // Both requests run on the io scheduler and deliver on the main thread, so onNext and the
        // merge touch the shared fields from one thread.
        Observable<ResponseBody> bdaObser = RetrofitHelpXml.getRequestXmlApi().getNoticeTypes(RequestXml.getMvNoticeTopBody(), headers)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());

        Observable<NoticeTopBean> aliObser = RetrofitHelp.getRequestApi().getMsgList(RequestJson.getGuid(),RequestJson.getHeader(getApplication().getApplicationContext()))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
        // mergeDelayError lets one request fail without cancelling the other: replies from both
        // reach onNext first, and a failure reaches onError only after the other source ends.
        // onCompleted therefore means both succeeded.
        Observable.mergeDelayError(aliObser, bdaObser)
                .subscribe(new Subscriber<Object>() {
                    @Override
                    public void onCompleted() {
                        handleMergeTypeData();
                        liveData.postValue(mergeBean);
                    }

                    @Override
                    public void onError(Throwable e) {

                        //如果两个都失败了
                        if(aliBean ==null && bdaBean == null){
                            // Neither reply was kept, so the default list is posted marked with
                            // code E99999; otherwise the partial merge is posted like a success.
                            mergeBean.setCode("E99999");
                            liveData.postValue(mergeBean);
                        }else{
                            handleMergeTypeData();
                            liveData.postValue(mergeBean);
                        }

                    }

                    @Override
                    public void onNext(Object o) {

                        try{

                            // Replies are told apart by type: the JSON call yields NoticeTopBean,
                            // and the XML call yields a raw ResponseBody.
                            if (o instanceof  NoticeTopBean) {

                                String code = ((NoticeTopBean) o).getCode();

                                // A JSON reply is kept only when its code equals
                                // RequestJson.getMsgListResult; any other code, or a null code,
                                // discards it.
                                if (code != null && code.equals(RequestJson.getMsgListResult)) {
                                    aliBean = (NoticeTopBean)o;
                                }else{
                                    aliBean = null;
                                }

                            } else if (o instanceof  ResponseBody) {

                                try {
                                    // Created before the body is read so parsingMessage can fill
                                    // it, and discarded if reading fails. Parse errors are
                                    // swallowed inside parsingMessage, so a bad body leaves a
                                    // non-null, possibly empty bdaBean. handleMergeTypeData
                                    // rejects it unless its code is 0H3000 and it has items.
                                    bdaBean = new NoticeTopBean();
                                    String msg = ((ResponseBody) o).string();
                                    parsingMessage(msg,bdaBean);
                                } catch (IOException e) {
                                    bdaBean = null;
                                }

                            }

                        }catch (Exception e){
                            // On any other exception at most one result survives: a kept JSON
                            // result clears the XML one, and otherwise the XML one stays.
                            if(aliBean != null ){
                                bdaBean = null;
                            }
                            if(bdaBean != null){
                                aliBean = null;
                            }
                        }

                    }
                });
        // Returned before either request finishes; the value arrives later through postValue.
        return liveData;
    }


    /**
     *  合并处理消息列表
     */
    private void handleMergeTypeData(){

        // XML results are applied first, and only when the reply code is 0H3000 and there is at
        // least one item; otherwise the defaults stay for the JSON step.
        if(bdaBean !=null && ("0H3000").equals(bdaBean.getCode())){
            if(bdaBean.getTypeBeans() !=null && bdaBean.getTypeBeans().size()>0){

                mergeBean.setCode("0H3000");
                List<NoticeTypeBean> mergeTypeList = mergeBean.getTypeBeans();
                List<NoticeTypeBean> bdaTypeList = bdaBean.getTypeBeans();

                for(int i=0;i< bdaTypeList.size();i++){

                    String bdaTime = bdaTypeList.get(i).getNoticeTimeStamp();

                    // A missing or non-numeric timestamp becomes "0", so it can be copied into the
                    // merged entry and parsed by Long.parseLong in the JSON step.
                    if ((bdaTime == null) || ("").equals(bdaTime) || !MvUtils.isNumber(bdaTime)) {
                        bdaTypeList.get(i).setNoticeTimeStamp("0");
                    }

                    for(int j=0;j< mergeTypeList.size();j++){

                        // Items are matched by notice id, and an XML item whose id is not among
                        // the five defaults is ignored. A matched entry still holds only defaults,
                        // so it takes the XML title, content, date, timestamp and type code
                        // unconditionally.
                        if(mergeTypeList.get(j).getNoticeId().equals(bdaTypeList.get(i).getNoticeId())){

                            mergeTypeList.get(j).setTypeTitle(MvUtils.nullSafe(bdaTypeList.get(i).getTypeTitle()));
                            mergeTypeList.get(j).setNoticeContent(MvUtils.nullSafe(bdaTypeList.get(i).getNoticeContent()));
                            mergeTypeList.get(j).setNoticeDate(MvUtils.nullSafe(bdaTypeList.get(i).getNoticeDate()));
                            mergeTypeList.get(j).setNoticeTimeStamp(MvUtils.nullSafe(bdaTypeList.get(i).getNoticeTimeStamp()));
                            mergeTypeList.get(j).setTypeCode(MvUtils.nullSafe(bdaTypeList.get(i).getTypeCode()));
                            mergeTypeList.get(j).setBdaTypeCode(MvUtils.nullSafe(bdaTypeList.get(i).getTypeCode()));

                            // Unread counts are summed when both sides are numeric; for example,
                            // default "0" plus XML "3" gives "3". A non-numeric XML count leaves
                            // the entry unchanged, and a non-numeric entry count is replaced by
                            // the XML value.
                            if((mergeTypeList.get(j).getIsRead() != null) && !("").equals(mergeTypeList.get(j).getIsRead())
                                    && MvUtils.isNumber(mergeTypeList.get(j).getIsRead())){

                                int countA =Integer.parseInt(mergeTypeList.get(j).getIsRead());

                                if((bdaTypeList.get(i).getIsRead() != null) && !("").equals(bdaTypeList.get(i).getIsRead())
                                        && MvUtils.isNumber(bdaTypeList.get(i).getIsRead())){
                                    int countB = Integer.parseInt(bdaTypeList.get(i).getIsRead());
                                    mergeTypeList.get(j).setIsRead(String.valueOf(countA + countB));
                                }

                            }else{
                                mergeTypeList.get(j).setIsRead(MvUtils.nullSafe(bdaTypeList.get(i).getIsRead()));
                            }

                        }
                    }
                }

                mergeBean.setTypeBeans(mergeTypeList);

            }
        }

        // JSON results are applied second and set code 0H3000 whenever they contain items, even if
        // the XML reply failed.
        if(aliBean !=null && aliBean.getTypeBeans() != null && aliBean.getTypeBeans().size()>0 ){

            mergeBean.setCode("0H3000");
            List<NoticeTypeBean> aliTypeList = aliBean.getTypeBeans();
            List<NoticeTypeBean> mergeTypeList = mergeBean.getTypeBeans();


            for(int i=0;i< aliTypeList.size();i++){

                String aliTime = aliTypeList.get(i).getNoticeTimeStamp();

                if ((aliTime == null) || ("").equals(aliTime) || !MvUtils.isNumber(aliTime)) {
                    aliTypeList.get(i).setNoticeTimeStamp("0");
                }

                for(int j=0;j< mergeTypeList.size();j++){

                    if(mergeTypeList.get(j).getNoticeId().equals(aliTypeList.get(i).getNoticeId())){

                        // Both timestamps have passed MvUtils.isNumber or been set to "0": the
                        // entry holds "0" or a normalized XML timestamp, and the JSON one was
                        // normalized above.
                        long typeALong = Long.parseLong(mergeTypeList.get(j).getNoticeTimeStamp());
                        long typeBLong = Long.parseLong(aliTypeList.get(i).getNoticeTimeStamp());

                        // The newer reply wins the displayed text. For example, with an XML
                        // timestamp of 100 and a JSON timestamp of 200, the JSON title, content,
                        // date and timestamp replace the XML ones. The XML type code already on
                        // the entry is kept, and the JSON code goes only into the ali type code.
                        if(typeBLong > typeALong){

                            mergeTypeList.get(j).setTypeTitle(MvUtils.nullSafe(aliTypeList.get(i).getTypeTitle()));
                            mergeTypeList.get(j).setNoticeContent(MvUtils.nullSafe(aliTypeList.get(i).getNoticeContent()));
                            mergeTypeList.get(j).setNoticeDate(MvUtils.nullSafe(aliTypeList.get(i).getNoticeDate()));
                            mergeTypeList.get(j).setNoticeTimeStamp(MvUtils.nullSafe(aliTypeList.get(i).getNoticeTimeStamp()));
                            mergeTypeList.get(j).setAliTypeCode(MvUtils.nullSafe(aliTypeList.get(i).getTypeCode()));

                            if((mergeTypeList.get(j).getIsRead() != null) && !("").equals(mergeTypeList.get(j).getIsRead())
                                    && MvUtils.isNumber(mergeTypeList.get(j).getIsRead())){

                                int countA =Integer.parseInt(mergeTypeList.get(j).getIsRead());

                                if((aliTypeList.get(i).getIsRead() != null) && !("").equals(aliTypeList.get(i).getIsRead())
                                        && MvUtils.isNumber(aliTypeList.get(i).getIsRead())){
                                    int countB = Integer.parseInt(aliTypeList.get(i).getIsRead());
                                    mergeTypeList.get(j).setIsRead(String.valueOf(countA + countB));
                                }
                            }else{
                                mergeTypeList.get(j).setIsRead(MvUtils.nullSafe(aliTypeList.get(i).getIsRead()));
                            }

                        }else{

                            // When neither side has a timestamp, the JSON text still replaces the
                            // defaults, provided its title and content are both non-empty;
                            // otherwise the current text is kept.
                            if ((typeALong == 0) && (typeBLong == 0) && aliTypeList.get(i).getTypeTitle()!=null
                                    && !("").equals(aliTypeList.get(i).getTypeTitle())
                                    && aliTypeList.get(i).getNoticeContent() != null
                                    && !("").equals(aliTypeList.get(i).getNoticeContent()) ){

                                mergeTypeList.get(j).setTypeTitle(aliTypeList.get(i).getTypeTitle());
                                mergeTypeList.get(j).setNoticeContent(aliTypeList.get(i).getNoticeContent());
                                mergeTypeList.get(j).setNoticeDate(MvUtils.nullSafe(aliTypeList.get(i).getNoticeDate()));
                            }

                            // Whether or not its text won, the JSON type code is recorded and its
                            // unread count is added, so counts from both backends add up; for
                            // example, XML 3 and JSON 2 give 5.
                            mergeTypeList.get(j).setAliTypeCode(MvUtils.nullSafe(aliTypeList.get(i).getTypeCode()));

                            if((mergeTypeList.get(j).getIsRead() != null) && !("").equals(mergeTypeList.get(j).getIsRead())
                                    && MvUtils.isNumber(mergeTypeList.get(j).getIsRead())){

                                int countA =Integer.parseInt(mergeTypeList.get(j).getIsRead());

                                if((aliTypeList.get(i).getIsRead() != null) && !("").equals(aliTypeList.get(i).getIsRead())
                                        && MvUtils.isNumber(aliTypeList.get(i).getIsRead())){
                                    int countB = Integer.parseInt(aliTypeList.get(i).getIsRead());
                                    mergeTypeList.get(j).setIsRead(String.valueOf(countA + countB));
                                }
                            }else{
                                mergeTypeList.get(j).setIsRead(MvUtils.nullSafe(aliTypeList.get(i).getIsRead()));
                            }

                        }

                    }

                }
            }

            mergeBean.setTypeBeans(mergeTypeList);

        }

        // With no usable JSON result, a non-0H3000 XML code is passed on as the merged code.
        if(aliBean == null){
            if(bdaBean!=null && bdaBean.getCode()!=null && !bdaBean.getCode().equals("0H3000")){
                mergeBean.setCode(bdaBean.getCode());
            }
        }

    }


}
