/*
 * Shows a paged list of messages fetched from the server, and opens a tapped message's web page in
 * a new form. Each fetch goes through updateMessige. Its main-thread handler parses the reply,
 * appends rows to the shared mDetails list that MessageAdapter draws, and stores mISSUEDATE_NO as
 * the cursor for the next page. Load-more calls updateMessige again after a short delay, and
 * mListBoolean lets only one such request wait at a time. A row click packs the row's web URL into
 * a FormItem with action "message_content_key", which gotoNextForm and prepareNextFormParams turn
 * into a bundle for the next activity.
 */
package cn.renletor.starlink.activity;

import android.content.Context;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import cn.renletor.starlink.AppMain;
import cn.renletor.starlink.R;
import cn.renletor.starlink.form.DialogFactory;
import cn.renletor.starlink.form.FormItem;
import cn.renletor.starlink.form.ImageViewT;
import cn.renletor.starlink.form.ViewHolder;
import cn.renletor.starlink.form.XListView;
import cn.renletor.starlink.net.AsyncImageLoader;
import cn.renletor.starlink.net.TrafficAsyncTaskManager;
import cn.renletor.starlink.net.TrafficConnector;
import cn.renletor.starlink.util.ModMessage;
import cn.renletor.starlink.util.ModMessageDetail;
import cn.renletor.starlink.util.SearchListMap;
import cn.renletor.starlink.util.Util;

import java.util.ArrayList;
import java.util.List;

public class MessageActivity extends BaseFormActivity implements AdapterView.OnItemClickListener,
        XListView.IXListViewListener {

    /**
     * Created in initView and cleared in onDestroy; getView asks it for each row's picture by
     * name.
     */
    private AsyncImageLoader imageLoader;
    private XListView meaaige_activity_listview;
    private ImageView image_back;
    private MessageAdapter adapter;
    /**
     * Given mDetails in initView; onItemClick reads the clicked row's URL back through it.
     */
    private ModMessage mMessages = new ModMessage();
    private Handler mHandler = new Handler(Looper.getMainLooper());
    private int mNumber = 0;
    /**
     * One list shared by the adapter, mMessages and the reply handler; this class only appends to
     * it, so earlier pages stay in place and new pages land at the end.
     */
    List<ModMessageDetail> mDetails = new ArrayList<ModMessageDetail>();
    /**
     * True when a new load-more request may start; onLoadMore clears it, and the reply handler
     * sets it back on any message, success or not.
     */
    private boolean mListBoolean = true;
    /**
     * Cursor sent with each request; empty for the first page, then replaced by the ISSUEDATE_NO
     * of each accepted reply.
     */
    private String mISSUEDATE_NO = "";

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Clears the back-mode flag that onResume and onKeyDown check, then lets the image loader
        // drop what it holds.
        AppMain.setBackMode(false);
        if (imageLoader != null) {
            imageLoader.clear();
        }

    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (savedInstanceState != null) {
            // restored from a saved state: skip initialization
            return;
        }
        // initView must have run before the first reply reaches the handler, because the handler
        // notifies the adapter that initView creates.
        initData();
        initView();
    }

    @Override
    public void onResume() {
        super.onResume();
        if (AppMain.isBackMode()) {
            // In back mode the tab menu bar is removed from this screen's list view.
            removeTabMenuBar(R.id.message_list_view);
        }
    }

    private void initData() {
        updateMessige(mISSUEDATE_NO);
    }

    private void initView() {
        imageLoader = new AsyncImageLoader(this);
        meaaige_activity_listview = (XListView) findViewById(R.id.meaaige_activity_listview);
        image_back = (ImageView) findViewById(R.id.message_images_back);
        image_back.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                finish();
            }
        });
        // Hands the same list the adapter shows to mMessages, so the position in onItemClick
        // indexes the row that was drawn.
        mMessages.setmDetails(mDetails);

        adapter = new MessageAdapter(this, mDetails);
        meaaige_activity_listview.setAdapter(adapter);

        // Only load-more is on; pull-to-refresh is off and onRefresh is empty.
        meaaige_activity_listview.setPullLoadEnable(true);
        meaaige_activity_listview.setPullRefreshEnable(false);
        meaaige_activity_listview.setXListViewListener(MessageActivity.this);
        meaaige_activity_listview.removeHea();
        meaaige_activity_listview.setHintViewText(false);
        meaaige_activity_listview.setOnItemClickListener(this);
        // The footer shows at start; the scroll listener below hides it once the last row is on
        // screen, and nothing in this class shows it again.
        meaaige_activity_listview.setFootViewVist(true);
        meaaige_activity_listview.setOnScrollListener(new AbsListView.OnScrollListener() {

            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {

            }

            @Override
            public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
                // Example: with 25 rows, the footer is hidden once the last visible position
                // reaches 24.
                if (view.getLastVisiblePosition() == totalItemCount - 1) {
                    meaaige_activity_listview.setFootViewVist(false);
                }
            }
        });

    }

    @Override
    public void onRefresh() {
    }

    @Override
    public void onLoadMore() {
        // A second load-more while a request is pending is ignored until the handler resets the
        // flag.
        if (mListBoolean) {
            mListBoolean = false;
            mHandler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    mNumber += 10;
                    // Asks for the next page with the cursor from the last good reply; the notify
                    // right after only redraws the current rows, and new rows appear when the
                    // handler appends them.
                    updateMessige(mISSUEDATE_NO);
                    adapter.notifyDataSetChanged();
                    onLoad();
                }
            }, 500);
        }
    }

    private void onLoad() {
        // Ends the footer's loading state and scrolls to the last row the list view counts.
        meaaige_activity_listview.stopLoadMore();
        meaaige_activity_listview.smoothScrollToPosition(meaaige_activity_listview.getCount() - 1);
    }

    class MessageAdapter extends BaseAdapter {

        private Context mContext;
        private List<ModMessageDetail> mDetails;

        public MessageAdapter(Context context, List<ModMessageDetail> list) {
            this.mContext = context;
            this.mDetails = list;
        }

        @Override
        public int getCount() {
            return mDetails.size();
        }

        public void addItem(ArrayList<SearchListMap> list) {
            list.addAll(list);
        }

        @Override
        public Object getItem(int position) {
            return mDetails.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            if (convertView == null) {
                convertView = LayoutInflater.from(mContext).inflate(R.layout.form_item_message, parent, false);
            }
            TextView title = ViewHolder.get(convertView, R.id.form_item_message_title);
            ImageViewT img = ViewHolder.get(convertView, R.id.form_item_message_image);
            title.setText(mDetails.get(position).getPic_Title());
            String name = mDetails.get(position).getPic_name();
            // The picture name goes into the view's tag, and the placeholder is set first, so a
            // recycled row does not keep the previous row's picture while the new one loads.
            img.setTag(name);
            img.setImageResource(R.drawable.lx_nopicture);
            if (!TextUtils.isEmpty(name)) {
                // A bitmap returned at once is shown; a null return leaves the placeholder.
                Bitmap mBitmap = imageLoader.loadImage(img, name);
                if (mBitmap != null) {
                    img.setImageBitmap(mBitmap);
                }
            }
            return convertView;

        }
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // This action string must match the checks in gotoNextForm and prepareNextFormParams, or
        // the click falls through to the base class's handling.
        FormItem item = new FormItem("message_content_key");
        item.map.put("MESSAGE_URL", mMessages.getmDetails().get(position).getWeb_Url());
        gotoNextForm(item);
    }

    @Override
    protected void gotoNextForm(FormItem item) {
        // Only the message action is routed here; its bundle carries the whole FormItem under
        // "MESSAGE", which MessageContentActivity reads back.
        if (item.getAction().equals("message_content_key")) {
            Bundle bundle = prepareNextFormParams(item);
            ActivityFactory.getInstance().gotoNextForm(this, bundle, true);
        } else {
            super.gotoNextForm(item);
        }

    }

    @Override
    protected Bundle prepareNextFormParams(FormItem item) {
        Bundle bundle = super.prepareNextFormParams(item);
        if (item.getAction().equals("message_content_key")) {
            bundle.putSerializable("MESSAGE", item);
        }
        return bundle;
    }

    /**
     * Each call builds a new handler and task; the handler takes every reply on the main looper,
     * so list and adapter changes happen on the UI thread.
     */
    private void updateMessige(String ISSUEDATE_NO) {
        Handler mMessageHandler = new Handler(Looper.getMainLooper()) {
            public void handleMessage(Message msg) {
                switch (msg.what) {
                // A what of 0 carries the raw reply in msg.obj; it is accepted only when parsing
                // gives a code of "020000" and a non-null detail list, and otherwise an error
                // dialog shows and the rows stay as they were.
                case 0:
                    // 点击一次之后再允许再点击一次
                    mListBoolean = true;
                    ModMessage mModMessage = new ModMessage();
                    mModMessage = TrafficConnector.getInstance().getMessageList((String) msg.obj);
                    if (mModMessage != null && "020000".equals(mModMessage.getCODE())
                            && mModMessage.getmDetails() != null) {
                        Util.getRedInfoNew((String) msg.obj);
                        mISSUEDATE_NO = mModMessage.getISSUEDATE_NO();
                        mDetails.addAll(mModMessage.getmDetails());
                        adapter.notifyDataSetChanged();
                    } else {
                        handleError(R.string.dlg_msg_error_connection_failed);
                    }
                    break;
                // Any other what value only re-enables load-more, so a failed request still lets
                // the user try again.
                default:
                    // 点击一次之后再允许再点击一次
                    mListBoolean = true;

                    break;
                }
            }

        };
        TrafficAsyncTaskManager mMessageManager = new TrafficAsyncTaskManager(this, "20001",
                mMessageHandler);
        // The cursor goes to the task through setPlateNumber unchanged, with the fixed values
        // shown.
        mMessageManager.setPlateNumber(ISSUEDATE_NO);
        mMessageManager.setmessigeFrom("2");
        mMessageManager.execute();
    }

    private void handleError(final int resourceId) {

        // The dialog handler does nothing, so closing the error leaves this screen and its current
        // rows.
        Handler dialogHandler = new Handler(Looper.getMainLooper()) {
            @Override
            public void handleMessage(Message msg) {
            }
        };

        DialogFactory.show(this, DialogFactory.DialogType.ERROR, resourceId, dialogHandler);

    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // In back mode Back calls closeActivities instead of the normal back handling; Menu is
        // consumed so no options menu opens.
        if (keyCode == KeyEvent.KEYCODE_BACK && AppMain.isBackMode()) {
            closeActivities();
            return true;
        } else if (keyCode == KeyEvent.KEYCODE_MENU) { // 不弹出菜单
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }
}
