/*
 * Shows a paged, pull-to-refresh list of orders; the user selects some, and the selected total and
 * order IDs are passed on to the next form. getInvoiceList builds an XML request for the current
 * pageNo and sends it through AsyncTaskManager. Its main-thread Handler either replaces the list
 * (page one) or appends to it (later pages). Selection state lives in checkList, which runs index
 * by index alongside invoiceList. The totals selectInfoNum, allMoney and orderIdList are kept as
 * running values by the select-all button, each row's checkbox click and checkAllSelect. The next
 * button opens a confirmation dialog, and prepareNextFormParams adds allFee and orderIdList to the
 * outgoing bundle.
 */
package cn.renletor.starlink.activity;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import androidx.core.content.res.ResourcesCompat;

import cn.renletor.starlink.R;
import cn.renletor.starlink.form.FormItem;
import cn.renletor.starlink.form.ViewHolder;
import cn.renletor.starlink.net.AsyncTaskManager;
import cn.renletor.starlink.net.InsurancePointConnector;
import cn.renletor.starlink.util.DialogHint;
import cn.renletor.starlink.util.InvoiceItemBean;
import cn.renletor.starlink.util.InvoicingBean;

import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnLoadMoreListener;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class InvoicingActivity extends BaseFormActivity {
    private ListView listview;
    private ImageView selectImg;
    private TextView numText, allMoneyText;
    private Button nextText;

    private SmartRefreshLayout refreshLayout;  //刷新

    /**
     * Kept as the count of true entries in checkList; checkAllSelect compares it with
     * checkList.size() to decide the select-all state.
     */
    private int selectInfoNum = 0;  //被选中信息条数
    /**
     * Sum of getTotalFee over the selected rows. Row clicks change it through doubleAdd and
     * doubleSub, while select-all rebuilds it from zero with plain addition.
     */
    private double allMoney = 0;  //总金额
    /**
     * Comma-joined order IDs of the selected rows, in the order they were ticked; rows whose
     * getOrderId is null add nothing. It is sent as "orderIdList" in the next form's bundle.
     */
    private String orderIdList = "";  //orderId串
    private boolean isSelectAll = false;  //是否全选

    private InvoicingBean invoicingBean;
    private List<InvoiceItemBean> invoiceList;
    private InvoiceAdapter adapter;
    /**
     * One Boolean per row of invoiceList at the same index. It is created by a first-page response
     * and extended with false for each appended page; getView reads it to restore each checkbox.
     */
    private ArrayList<Boolean> checkList;

    /**
     * One-based page read by getInvoiceList when it builds the request. Refresh resets it to 1,
     * load-more raises it, and a failed later-page reply lowers it again so the same page is asked
     * for next time.
     */
    private int pageNo = 1;
    private final int pageSize = 20;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // When the activity is recreated from saved state, the initial request is skipped.
        if (savedInstanceState != null)
            return;
        getInvoiceList();
    }

    @Override
    protected void resetControls() {
        super.resetControls();

        ImageView backImg = (ImageView) findViewById(R.id.img_invoicing_back);
        listview = (ListView) findViewById(R.id.list_invoicing);

        selectImg = (ImageView) findViewById(R.id.img_invoicing_all);
        numText = (TextView) findViewById(R.id.text_invoicing_count);
        allMoneyText = (TextView) findViewById(R.id.text_invoicing_money);
        nextText = (Button) findViewById(R.id.text_invoicing_next);
        // Disabled until at least one row is selected; checkAllSelect and the select-all branch
        // re-enable it.
        nextText.setEnabled(false);

        backImg.setOnClickListener(this);
        nextText.setOnClickListener(this);
        selectImg.setOnClickListener(this);

        /*刷新*/
        refreshLayout = (SmartRefreshLayout) findViewById(R.id.refreshLayout);
        refreshLayout.setOnRefreshListener(new OnRefreshListener() {  //下拉刷新
            @Override
            public void onRefresh(RefreshLayout refreshLayout) {
                // Back to the first page, so the handler replaces the list and clears all
                // selections instead of appending.
                pageNo = 1;
                getInvoiceList();
            }
        });
        refreshLayout.setOnLoadMoreListener(new OnLoadMoreListener() {  //上拉加载更多
            @Override
            public void onLoadMore(RefreshLayout refreshLayout) {
                // Incremented before the request, so the response is appended as the next page.
                // Until a first page has loaded, page one is requested instead.
                if (checkList != null)
                    pageNo += 1;
                getInvoiceList();
            }
        });
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);

        switch (v.getId()) {
            case R.id.img_invoicing_back:
                finish();
                break;
            case R.id.img_invoicing_all:  //全选点击事件
                // Select-all acts only when rows are loaded; with a null or empty list the tap is
                // ignored.
                if (invoiceList != null && invoiceList.size() > 0) {
                    //当前已全选，则取消
                    if (isSelectAll) {
                        selectImg.setImageDrawable(ResourcesCompat.getDrawable(getResources(), R.drawable.all_nor, null));
                        //将每个选中状态全部设为未选中
                        for (int i = 0; i < invoiceList.size(); i++) {
                            checkList.set(i, false);
                        }

                        //更新选中条数
                        selectInfoNum = 0;
                        numText.setText(String.valueOf(selectInfoNum));
                        //更新总金额
                        allMoneyText.setText("0.00");
                        allMoney = 0;
                        //更新订单ID串
                        orderIdList = "";

                        adapter.notifyDataSetChanged();

                        isSelectAll = false;
                        nextText.setEnabled(false);
                    } else {
                        //当前未全选，则全选
                        selectImg.setImageDrawable(ResourcesCompat.getDrawable(getResources(), R.drawable.all_sel, null));
                        //已单独勾选的条目会在下面重新计入，先清空
                        allMoney = 0;
                        orderIdList = "";
                        for (int i = 0; i < invoiceList.size(); i++) {
                            checkList.set(i, true);
                            //更新总金额
                            allMoney += Double.valueOf(invoiceList.get(i).getTotalFee());
                            //更新订单ID串
                            String orderId = invoiceList.get(i).getOrderId();
                            if (orderId != null) {
                                if (orderIdList.equals(""))
                                    orderIdList = orderId;
                                else
                                    orderIdList = orderIdList + "," + orderId;
                            }
                        }
                        //更新选中条数
                        selectInfoNum = invoiceList.size();
                        numText.setText(String.valueOf(selectInfoNum));
                        //更新总金额
                        allMoneyText.setText(String.format("%.2f", allMoney));

                        adapter.notifyDataSetChanged();

                        isSelectAll = true;
                        nextText.setEnabled(true);
                    }
                }
                break;
            case R.id.text_invoicing_next:  //提交
                // The dialog gets the selected count and the raw allMoney text; only on OK does
                // the app move to the "invoicing_detail" form with the bundle built below.
                DialogHint.showInvoiceDialog(this, new DialogHint.OnClickOKListener() {
                    @Override
                    public void onClickOK() {
                        FormItem formItem = new FormItem("invoicing_detail");
                        Bundle params = prepareNextFormParams(formItem);
                        ActivityFactory.getInstance().gotoNextForm(InvoicingActivity.this, params);
                    }
                }, null, String.valueOf(selectInfoNum), String.valueOf(allMoney));
                break;
        }
    }

    @Override
    protected Bundle prepareNextFormParams(FormItem formItem) {
        // Adds to the base bundle. allFee is String.valueOf(allMoney), so a value such as 15.7 is
        // sent as "15.7" rather than the two-decimal text shown on screen.
        Bundle params = super.prepareNextFormParams(formItem);
        params.putString("allFee", String.valueOf(allMoney));
        params.putString("orderIdList", orderIdList);
        return params;
    }

    /**
     * Adds through BigDecimal values built from each double's shortest decimal string, so 0.1 +
     * 0.2 returns 0.3 instead of 0.30000000000000004.
     */
    public static double doubleAdd(double a, double b) {
        BigDecimal bd1 = new BigDecimal(Double.toString(a));
        BigDecimal bd2 = new BigDecimal(Double.toString(b));
        return bd1.add(bd2).doubleValue();
    }

    /**
     * Same approach for subtraction: 15.7 minus 12.5 returns 3.2 rather than a value with binary
     * rounding error.
     */
    public static double doubleSub(double a, double b) {
        BigDecimal bd1 = new BigDecimal(Double.toString(a));
        BigDecimal bd2 = new BigDecimal(Double.toString(b));
        return bd1.subtract(bd2).doubleValue();
    }

    /**
     * 获取发票列表
     */
    private void getInvoiceList() {
        // A new handler is made for each request. Message what 0 carries the reply text in obj;
        // any other what closes the activity.
        Handler handler = new Handler(Looper.getMainLooper()) {
            @Override
            public void handleMessage(Message msg) {
                switch (msg.what) {
                    case 0:
                        //每调用完一次获取发票列表接口，要暂停刷新
                        refreshLayout.finishRefresh();
                        refreshLayout.finishLoadMore();

                        invoicingBean = new InvoicingBean();

                        if(msg.obj != null)
                        {
                            String errorCode = InsurancePointConnector.getInstance().receiveInvoiceList((String)msg.obj, invoicingBean);
                            // Only the code "0E8000" updates the list; any other code returned by
                            // receiveInvoiceList shows the error dialog with that code.
                            if(errorCode.equals("0E8000")) {
                                List<InvoiceItemBean> tempList = invoicingBean.getInvoiceList();

                                // Page one replaces invoiceList, the adapter and checkList as a
                                // whole, and resets the count, total, ID string and select-all
                                // icon. A pull-to-refresh therefore discards earlier selections.
                                if (pageNo == 1) {
                                    if (tempList != null) {
                                        invoiceList = new ArrayList<>();
                                        invoiceList.addAll(tempList);
                                        adapter = new InvoiceAdapter(InvoicingActivity.this);
                                        adapter.setList(invoiceList);
                                        checkList = new ArrayList<>();
                                        for (int i = 0; i < tempList.size(); i++) {
                                            checkList.add(false);
                                        }
                                        listview.setAdapter(adapter);

                                        selectImg.setImageDrawable(ResourcesCompat.getDrawable(getResources(), R.drawable.all_nor, null));
                                        //将每个选中状态全部设为未选中
                                        for (int i = 0; i < invoiceList.size(); i++) {
                                            checkList.set(i, false);
                                        }

                                        //更新选中条数
                                        selectInfoNum = 0;
                                        numText.setText(String.valueOf(selectInfoNum));
                                        //更新总金额
                                        allMoneyText.setText("0.00");
                                        allMoney = 0;
                                        //更新订单ID串
                                        orderIdList = "";

                                        adapter.notifyDataSetChanged();

                                        isSelectAll = false;
                                        nextText.setEnabled(false);
                                    } else {
                                        // A first page without a list leaves invoiceList empty, so
                                        // the select-all tap does nothing.
                                        invoiceList = new ArrayList<>();
                                    }
                                } else {
                                    // Unchecked entries are appended to checkList before the list
                                    // grows, keeping both lists aligned by index before the
                                    // adapter redraws. checkAllSelect then turns select-all off if
                                    // anything was added: for example, 20 selected of 20 becomes
                                    // 20 of 40.
                                    for (int i = 0; i < tempList.size(); i++) {
                                        checkList.add(false);
                                    }
                                    invoiceList.addAll(tempList);
                                    adapter.setList(invoiceList);
                                    adapter.notifyDataSetChanged();
                                    checkAllSelect();
                                }

                                //总数据条数
                                int allCount = Integer.parseInt(invoicingBean.getCount());
                                if (invoiceList.size() >= allCount) {
                                    refreshLayout.finishLoadMoreWithNoMoreData();
                                }
                            }
                            else
                            {
                                //弹出错误消息框
                                DialogHint.showEConnectMessageDialog(InvoicingActivity.this,
                                        new DialogHint.EConnectOnClickListener() {
                                            @Override
                                            public void onCancel() {

                                            }

                                            @Override
                                            public void onConfirm() {

                                            }
                                        },
                                        errorCode,"请求发送失败。请稍后重试。§确定");
                                // Rolling pageNo back after a failed later page makes the next
                                // load-more ask for the same page again; page one stays at 1.
                                if (pageNo > 1)
                                    pageNo -= 1;
                            }
                        } else if (pageNo > 1) {
                            pageNo -= 1;
                        }

                        break;
                    default:
                        finish();
                        break;
                }
            }
        };

        //组织电文
        StringBuffer xmlSb = new StringBuffer();
        xmlSb.append("<?xml version=\"1.0\" encoding=\"UTF-8\" ?>");
        xmlSb.append("<SPML>");
        xmlSb.append("<COMMON />");
        xmlSb.append("<E-ML>");
        xmlSb.append("<SEQ>0001</SEQ>");
        xmlSb.append("<DATA>");
        xmlSb.append("<INVOICESTATES>0</INVOICESTATES>");
        xmlSb.append("<PAGENO>" + pageNo + "</PAGENO>");  //第几页
        xmlSb.append("<PAGESIZE>" + pageSize + "</PAGESIZE>");  //页条数
        xmlSb.append("</DATA>");
        xmlSb.append("</E-ML>");
        xmlSb.append("</SPML>");

        //电文发送
        AsyncTaskManager task = new AsyncTaskManager(this, "E8024", handler, xmlSb.toString(), true);
        task.execute();
    }

    /**
     * Renders invoiceItemBeans, which is the same list object as invoiceList because setList
     * stores the reference. Rows appended to invoiceList therefore appear after
     * notifyDataSetChanged, and selection changes go straight to the activity's fields.
     */
    private class InvoiceAdapter extends BaseAdapter {
        private Context context;
        private List<InvoiceItemBean> invoiceItemBeans;

        InvoiceAdapter(Context context) {
            this.context = context;
        }

        public void setList(List<InvoiceItemBean> invoiceItemBeans) {
            this.invoiceItemBeans = invoiceItemBeans;
        }

        @Override
        public int getCount() {
            // setList must run before the adapter is attached to the ListView, since getCount
            // reads the list's size.
            return invoiceItemBeans.size();
        }

        @Override
        public Object getItem(int position) {
            return invoiceItemBeans.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(final int position, View convertView, ViewGroup parent) {
            if (convertView == null)
                convertView = LayoutInflater.from(context).inflate(R.layout.item_invoicing_list, null);
            TextView timeText = (TextView) ViewHolder.get(convertView, R.id.text_invoicingitem_time);
            TextView degreeText = (TextView) ViewHolder.get(convertView, R.id.text_invoicingitem_degree);
            TextView addressText = (TextView) ViewHolder.get(convertView, R.id.text_invoicingitem_address);
            TextView moneyText = (TextView) ViewHolder.get(convertView, R.id.text_invoicingitem_money);
            final CheckBox selectCheck = (CheckBox) ViewHolder.get(convertView, R.id.check_invoicingitem);

            final InvoiceItemBean bean = invoiceItemBeans.get(position);

            timeText.setText(bean.getEndTime());
            degreeText.setText(bean.getElectricity() + "度");
            addressText.setText(bean.getStationName());
            // The fee is parsed and shown with two decimals; for example, "7.5" is shown as
            // "7.50元".
            moneyText.setText(String.format("%.2f", Double.parseDouble(bean.getTotalFee())) + "元");

            // Listeners are reassigned on every bind, so a recycled checkbox always refers to the
            // current position and bean.
            selectCheck.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                @Override
                public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                    if (checkList.get(position))
                        checkList.set(position, true);
                    else
                        checkList.set(position, false);
                    notifyDataSetChanged();
                }
            });
            // Totals are updated only on a user click, because setChecked at the end of getView
            // fires the change listener but not the click listener. Rebinding a row therefore
            // never changes the count, sum or ID string.
            selectCheck.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (selectCheck.isChecked()) {
                        checkList.set(position, true);
                        //更新选中条数
                        selectInfoNum += 1;
                        //更新总金额
                        allMoney = doubleAdd(allMoney, Double.valueOf(bean.getTotalFee()));
                        allMoneyText.setText(String.format("%.2f", allMoney));
                        numText.setText(String.valueOf(selectInfoNum));
                        //检测是否全选
                        checkAllSelect();
                        //更新订单ID串
                        if (bean.getOrderId() != null) {
                            if (orderIdList.equals(""))
                                orderIdList = bean.getOrderId();
                            else
                                orderIdList = orderIdList + "," + bean.getOrderId();
                        }
                    } else {
                        checkList.set(position, false);
                        //更新选中条数
                        selectInfoNum -= 1;
                        //更新总金额
                        allMoney = doubleSub(allMoney, Double.valueOf(bean.getTotalFee()));
                        allMoneyText.setText(String.format("%.2f", allMoney));
                        numText.setText(String.valueOf(selectInfoNum));
                        //检测是否全选
                        checkAllSelect();
                        //更新订单ID串
                        if (orderIdList.contains(",") || bean.getOrderId() == null) {
                            //按ID移除，该ID位于串首时也能去掉
                            List<String> ids = new ArrayList<>(Arrays.asList(orderIdList.split(",")));
                            // Example: with "A,B,C" and this bean's ID B, the split gives [A,B,C],
                            // remove drops the first B, and the join gives "A,C". When the string
                            // holds a single ID, the else branch simply clears it.
                            ids.remove(bean.getOrderId());
                            orderIdList = TextUtils.join(",", ids);
                        } else {
                            orderIdList = "";
                        }
                    }
                    notifyDataSetChanged();
                }
            });
            // Restores this position's state from checkList, since a recycled view may still show
            // the check mark of another row.
            selectCheck.setChecked(checkList.get(position));  //设置CheckBox选中情况
            return convertView;
        }
    }

    /**
     * Sets the select-all icon and isSelectAll from whether selectInfoNum equals checkList.size(),
     * and enables the next button only when selectInfoNum is above zero. Because it reads only the
     * counters, callers update selectInfoNum before calling it. Example: 3 of 3 selected shows
     * all_sel, and 0 selected disables the button.
     */
    public void checkAllSelect() {
        if (selectInfoNum == checkList.size()) {
            selectImg.setImageDrawable(ResourcesCompat.getDrawable(getResources(), R.drawable.all_sel, null));
            isSelectAll = true;
        } else {
            selectImg.setImageDrawable(ResourcesCompat.getDrawable(getResources(), R.drawable.all_nor, null));
            isSelectAll = false;
        }
        if (selectInfoNum > 0) {
            nextText.setEnabled(true);
        } else {
            nextText.setEnabled(false);
        }
    }
}
