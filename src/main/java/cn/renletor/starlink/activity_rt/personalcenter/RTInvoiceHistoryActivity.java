/*
 * Shows the user's past invoice requests from the travel service, using the same paging scheme as
 * the invoice list. initData requests page 1 and then builds the views, and refresh or load-more
 * post delayed Handler messages that set or advance mCurrentPage before getFapiao_requests runs.
 * The bottom button calls getLatestStore, which fetches the user's latest store and dials its
 * telephone once the call permission is granted. Handler message 3 repeats that dialling step for
 * a LastestStoreBean passed in msg.obj. getLatestStore handles its own errors, reading the
 * server's error body to choose the toast.
 */
package cn.renletor.starlink.activity_rt.personalcenter;

import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.DividerItemDecoration;
import androidx.recyclerview.widget.LinearLayoutManager;

import cn.renletor.starlink.R;
import cn.renletor.starlink.activity_rt.BaseActivity;
import cn.renletor.starlink.activity_rt.adapter.RTInvoiceHistoryAdapter;
import cn.renletor.starlink.activity_rt.bean.BaseBean;
import cn.renletor.starlink.activity_rt.bean.FapiaoRequestsBean;
import cn.renletor.starlink.activity_rt.bean.LastestStoreBean;
import cn.renletor.starlink.activity_rt.service.MySubscriber;
import cn.renletor.starlink.activity_rt.service.TravelApiService;
import cn.renletor.starlink.activity_rt.utils.CallPhoneUtils;
import cn.renletor.starlink.activity_rt.utils.RetrofitUtils;
import cn.renletor.starlink.activity_rt.utils.SpUtils;
import cn.renletor.starlink.activity_rt.utils.ToastUtil;
import cn.renletor.starlink.activity_rt.widget.RTRecyclerView;
import cn.renletor.starlink.util.BaseDataUtil;
import cn.renletor.starlink.util.Constants;
import cn.renletor.starlink.util.PermissionHelp;

import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnLoadMoreListener;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.UnsupportedEncodingException;
import java.util.HashMap;
import java.util.Map;

import retrofit2.HttpException;

import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

/**
 * Read-only history screen: the adapter takes no listener and nothing can be selected.
 */
public class RTInvoiceHistoryActivity extends BaseActivity implements View.OnClickListener {

    private RTRecyclerView mRecyclerView;
    private LinearLayoutManager mLayoutManager;
    private RTInvoiceHistoryAdapter mRTInvoiceHistoryAdapter;

    /**
     * One-based page number for the history request; it is stepped back when a later page fails or
     * comes back empty.
     */
    private int mCurrentPage = 1;
    private SmartRefreshLayout mRefreshLayout;

    public static void start(Context context){
        Intent intent = new Intent(context, RTInvoiceHistoryActivity.class);
        context.startActivity(intent);
    }
    @Override
    protected int getLayoutId() {
        return R.layout.activity_rtinvoicehistory;
    }

    @Override
    public void initData() {
        // The request is sent before initView, yet its callbacks use mRefreshLayout and the
        // adapter assigned there, so it relies on the response arriving after initView returns.
        getFapiao_requests();
        initView();
    }

    /**
     * Reads an asset file line by line, joining the lines without newlines, and parses the text as
     * a FapiaoRequestsBean; returns null when the asset cannot be opened or read.
     */
    private FapiaoRequestsBean gsonassets(String fileAddress){

        String A_Path = fileAddress;
        InputStreamReader inputStreamReader;
        try {
            inputStreamReader = new InputStreamReader(getAssets().open(A_Path), "UTF-8");
            BufferedReader reader = new BufferedReader(inputStreamReader);
            String line;
            StringBuilder Result = new StringBuilder();
            while((line = reader.readLine()) != null){
                Result.append(line);
            }
            inputStreamReader.close();
            reader.close();

            String JSON = Result.toString();
            return new Gson().fromJson(JSON, FapiaoRequestsBean.class);
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        }
        return null;
    }

    private void initView(){
        ((TextView) findViewById(R.id.common_tv_tool_bar_title)).setText("开票历史");

        ((ImageView) findViewById(R.id.common_iv_tool_bar_back)).setOnClickListener(this);

        TextView textview = findViewById(R.id.btn_bottom);
        textview.setText("联系客服");
        // The shared bottom button is relabelled for contacting customer service; a tap goes to
        // getLatestStore through onClick.
        textview.setOnClickListener(this);

        mRecyclerView = (RTRecyclerView) findViewById(R.id.invoicehistorylist_rv);
        // 设置为垂直布局，这也是默认的
        mLayoutManager = new LinearLayoutManager(this);
        mRecyclerView.setLayoutManager(mLayoutManager);
        // 添加分割线
        mRecyclerView.addItemDecoration(new DividerItemDecoration(this, DividerItemDecoration.VERTICAL));
        // 设置adapter
        mRecyclerView.setHasFixedSize(true);
        mRTInvoiceHistoryAdapter = new RTInvoiceHistoryAdapter(this);
        mRecyclerView.setAdapter(mRTInvoiceHistoryAdapter);

        View emptyView = findViewById(R.id.empty_tv);

        mRecyclerView.setEmptyView(emptyView);

        mRefreshLayout = findViewById(R.id.refreshLayout);
        mRefreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(RefreshLayout refreshLayout) {
                // The header animation is closed one second later, while the request itself is
                // posted after 500 ms.
                refreshLayout.finishRefresh(1000);
                Message message  = new Message();
                message.what = 1;
                mHandler.sendMessageDelayed(message, 500);
            }
        });
        mRefreshLayout.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore(RefreshLayout refreshLayout) {
                refreshLayout.finishLoadMore(1000);
                Message message  = new Message();
                message.what = 2;
                mHandler.sendMessageDelayed(message, 500);
            }
        });
    }

    // 1：从第一页刷新；2：加载下一页；3：拨打门店电话
    private Handler mHandler = new Handler(new Handler.Callback() {
        @Override
        public boolean handleMessage(Message msg) {
            // What 1 reloads from page 1 and what 2 loads the next page. What 3 needs msg.obj to
            // be a LastestStoreBean and dials its telephone.
            switch (msg.what) {
                case 1:
                    mCurrentPage = 1;
                    getFapiao_requests();
                    break;
                case 2:
                    mCurrentPage++;
                    getFapiao_requests();
                    break;
                case 3:
                    String phone = ((LastestStoreBean)msg.obj).getTelephone();
                    // An empty number falls back to a toast that asks the user to contact the
                    // store directly.
                    if (!phone.isEmpty()){
                        // PermissionHelp is asked about permission 7; when it is missing, this
                        // branch only requests it and does not place the call.
                        if (PermissionHelp.checkPermission(RTInvoiceHistoryActivity.this, 7) ) {
                            CallPhoneUtils.ShowTelPhone(RTInvoiceHistoryActivity.this,phone);
                        } else {
                            PermissionHelp.requestPermission(RTInvoiceHistoryActivity.this,7,"打电话权限", null);
                        }
                    }else {
                        ToastUtil.showShort(RTInvoiceHistoryActivity.this, "请联系希望租车门店");
                    }
                    break;
                default:
                    break;
            }
            return false;
        }
    });

    private void getFapiao_requests(){

        // The Authorization header joins tokenType and accessToken with a space, and the query
        // asks for mCurrentPage with 10 entries per page.
        String uri = SpUtils.getString(this, "tokenType")+" "+SpUtils.getString(RTInvoiceHistoryActivity.this, "accessToken");
        Map<String, String> headers = new HashMap<>();
        headers.put("Authorization",uri);

        Map<String,Object> params = new HashMap<>();
        params.put("page", mCurrentPage);
        params.put("page-limit", 10);

        RetrofitUtils.getInstance(Constants.URL_TRAVEL_SERVICE)
                .create(TravelApiService.class)
                .fapiao_requests(headers, params)
                .subscribeOn(Schedulers.newThread())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new MySubscriber<FapiaoRequestsBean>() {
                    @Override
                    public void onCompleted() {
                        // Both finish calls are made because the same subscriber serves refresh
                        // and load-more.
                        mRefreshLayout.finishRefresh(true);
                        mRefreshLayout.finishLoadMore(true);
                    }

                    @Override
                    public void onError(Throwable e) {
                        Log.e(TAG, "onError: ", e);
                        // Undoes the load-more increment on failure, but never goes below page 1.
                        if (mCurrentPage > 1) {
                            mCurrentPage--;
                        }
                        super.onError(e);
                    }

                    @Override
                    public void onNext(FapiaoRequestsBean model) {
                        // Logs the whole parsed response at error level under the tag result.
                        Log.e("result", model.toString());
                        // An empty page 1 clears the list and keeps the counter. Any later empty
                        // page decrements the counter. Both show the no-more-content toast.
                        if (model.getEntries().size() == 0) {

                            if (mCurrentPage == 1) {
                                mRTInvoiceHistoryAdapter.clear();
                                mRTInvoiceHistoryAdapter.notifyDataSetChanged();
                            } else {
                                mCurrentPage--;
                            }
                            ToastUtil.showShort(RTInvoiceHistoryActivity.this, "没有更多内容");

                        } else {
                            // A non-empty page 1 replaces the list; later pages are appended after
                            // the existing entries.
                            if (mCurrentPage == 1) {
                                mRTInvoiceHistoryAdapter.clear();
                            }
                            mRTInvoiceHistoryAdapter.loadMore(model.getEntries());
                        }
                    }


                    @Override
                    public void onErrorEvent(String code, String msg) {

                    }

                    @Override
                    public void onRefresh() {
                        // When MySubscriber calls onRefresh, the same page is requested again.
                        getFapiao_requests();
                    }
                });
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.common_iv_tool_bar_back:
                finish();
                break;

            case R.id.btn_bottom:
                getLatestStore();

            break;

        }
    }

    /**
     * Fetches the user's latest store with the same Authorization header plus a JSON Content-Type;
     * there is no paging, and a successful reply leads straight to dialling.
     */
    private void getLatestStore() {

        String uri = SpUtils.getString(this, "tokenType") + " " + SpUtils.getString(this, "accessToken");
        Map<String, String> headers = new HashMap<>();
        headers.put("Authorization", uri);
        headers.put("Content-Type", "Application/json");

        RetrofitUtils.getInstance(Constants.URL_TRAVEL_SERVICE)
                .create(TravelApiService.class)
                .latestStore(headers)
                .subscribeOn(Schedulers.newThread())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new MySubscriber<LastestStoreBean>() {
                    @Override
                    public void onCompleted() {

                    }

                    @Override
                    public void onError(Throwable e) {
                        // This override replaces MySubscriber's error handling entirely, since
                        // super.onError is never called. HTTP failures are split by status code.
                        if (e instanceof HttpException) {

                            HttpException httpException = (HttpException) e;
                            int code = httpException.response().code();
                            if (code == 401) {

                                // A 401 status goes to baseAuth and shows no toast.
                                baseAuth();

                            } else {
                                try {
                                    // For any other status the error body is read. If it mentions
                                    // code, it is parsed as a BaseBean: a body whose message is m
                                    // shows m in a toast, and a null or empty message shows the
                                    // contact-the-store fallback.
                                    String error = httpException.response().errorBody().string();
                                    if (!error.equals("")) {
                                        if (error.contains("code")) {
                                            BaseBean baseBean = new Gson().fromJson(error, BaseBean.class);
                                            // onErrorEvent is the empty override below, so only
                                            // the toast that follows has a visible effect.
                                            onErrorEvent(baseBean.getCode(), baseBean.getMessage()!=null?baseBean.getMessage():"请联系希望租车门店");
                                            ToastUtil.showShort(RTInvoiceHistoryActivity.this, baseBean.getMessage()!=null && !TextUtils.isEmpty(baseBean.getMessage())?baseBean.getMessage():"请联系希望租车门店");
                                        } else {
                                            ToastUtil.showShort(RTInvoiceHistoryActivity.this, "请联系希望租车门店");
                                        }
                                    } else {
                                        ToastUtil.showShort(RTInvoiceHistoryActivity.this, "请联系希望租车门店");
                                    }
                                } catch (IOException e1) {
                                    // A failure to read the body is only printed, so the user sees
                                    // no toast.
                                    e1.printStackTrace();
                                } catch (JsonSyntaxException e1) {
                                    // A body that mentions code but is not valid JSON still gets
                                    // the fallback toast.
                                    ToastUtil.showShort(RTInvoiceHistoryActivity.this, "请联系希望租车门店");
                                }
                            }
                        } else if (BaseDataUtil.isUsableInternet(RTInvoiceHistoryActivity.this)) {
                            ToastUtil.showShort(RTInvoiceHistoryActivity.this, "请联系希望租车门店");
                        } else {
                            ToastUtil.showShort(RTInvoiceHistoryActivity.this, "网络请求失败，请检查您的网络");
                        }
                    }

                    @Override
                    public void onNext(LastestStoreBean bean) {
                        // Follows the same steps as Handler case 3: an empty telephone shows a
                        // toast, otherwise the number is dialled if permission 7 is held, or the
                        // permission is requested.
                        String phone = bean.getTelephone();
                        if (phone.isEmpty()) {
                            ToastUtil.showShort(RTInvoiceHistoryActivity.this, "请联系希望租车门店");
                        } else {
                            if (PermissionHelp.checkPermission(RTInvoiceHistoryActivity.this, 7)) {
                                CallPhoneUtils.ShowTelPhone(RTInvoiceHistoryActivity.this, phone);
                            } else {
                                PermissionHelp.requestPermission(RTInvoiceHistoryActivity.this, 7, "打电话权限", null);
                            }
                        }

                    }


                    @Override
                    public void onErrorEvent(String code, String msg) {

                    }

                    @Override
                    public void onRefresh() {
                        // When MySubscriber calls onRefresh, the store lookup is sent again.
                        getLatestStore();
                    }
                });
    }

}
