/*
 * Shows the details of one past invoice request, read-only, from the bean passed in the launching
 * Intent. start() stores the bean under the "fapiao_detail" key, and initData reads it back before
 * calling initView. initView then fills eight text views from it. The form and type values pick
 * the form label and decide whether the enterprise-only block is shown.
 */
package cn.renletor.starlink.activity_rt.personalcenter;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.renletor.starlink.R;
import cn.renletor.starlink.activity_rt.BaseActivity;
import cn.renletor.starlink.activity_rt.bean.FapiaoRequestsBean;

public class RTInvoiceHistoryDetailActivity extends BaseActivity {


    /**
     * In order, these show the form label, payer name, tax number, address, account number,
     * content, gross amount with a currency suffix, and the receiving mail.
     */
    private TextView tv_1, tv_2, tv_3, tv_4, tv_5, tv_6, tv_7, tv_8;


    /**
     * initData replaces this default with the bean read from the Intent, and it does so before
     * initView reads any field.
     */
    private FapiaoRequestsBean.EntriesBean mEntriesBean = new FapiaoRequestsBean.EntriesBean();

    private String mType = "";//企业(ENTERPRISE)还是私人(PERSONAL)


    private LinearLayout layout_type;


    private String mFrom = "";//发票形式：电子(ELECTRONIC)或纸质

    /**
     * The extra key here must match the key initData reads with getSerializableExtra, or the
     * detail screen gets no bean.
     */
    public static void start(Context context, FapiaoRequestsBean.EntriesBean entriesBean) {
        Intent intent = new Intent(context, RTInvoiceHistoryDetailActivity.class);
        intent.putExtra("fapiao_detail", entriesBean);
        context.startActivity(intent);
    }

    @Override
    public void initData() {
        // initView runs only after this assignment, because every view it fills is read from
        // mEntriesBean.
        mEntriesBean = (FapiaoRequestsBean.EntriesBean) getIntent().getSerializableExtra("fapiao_detail");


        initView();
    }

    private void initView() {
        TextView textView = findViewById(R.id.common_tv_tool_bar_title);
        textView.setText("开票历史");
        ImageView btn_back = findViewById(R.id.common_iv_tool_bar_back);
        btn_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });

        tv_1 = findViewById(R.id.tv_invoice_history_detail_1);
        tv_2 = findViewById(R.id.tv_invoice_history_detail_2);
        tv_3 = findViewById(R.id.tv_invoice_history_detail_3);
        tv_4 = findViewById(R.id.tv_invoice_history_detail_4);
        tv_5 = findViewById(R.id.tv_invoice_history_detail_5);
        tv_6 = findViewById(R.id.tv_invoice_history_detail_6);
        tv_7 = findViewById(R.id.tv_invoice_history_detail_7);
        tv_8 = findViewById(R.id.tv_invoice_history_detail_8);
        layout_type = findViewById(R.id.layout_type);
        // If the form is neither of the two compared values, tv_1 keeps whatever text the layout
        // gives it.
        mFrom = mEntriesBean.getForm();
        if (mFrom.equals("ELECTRONIC")) {
            tv_1.setText("电子发票");
        } else if (mFrom.equals("纸质")) {
            tv_1.setText("纸质发票");
        }
        tv_2.setText(mEntriesBean.getPayer().getName());

        // ENTERPRISE shows the block and fills three payer fields, and PERSONAL hides it. Any
        // other type leaves the block's visibility as the layout sets it, and tv_3 to tv_5 stay
        // unfilled.
        mType = mEntriesBean.getType();
        if (mType.equals("ENTERPRISE")) {
            layout_type.setVisibility(View.VISIBLE);
            tv_3.setText(mEntriesBean.getPayer().getTin());
            tv_4.setText(mEntriesBean.getPayer().getAddress());
            tv_5.setText(mEntriesBean.getPayer().getAccount().getNo());
        } else if (mType.equals("PERSONAL")) {
            layout_type.setVisibility(View.GONE);
        }
        tv_6.setText(mEntriesBean.getContent());
        // The amount's string form is followed by the currency character, so an amount printing as
        // 12.5 is shown as "12.5元".
        tv_7.setText(mEntriesBean.getGross().getAmount() + "元");
        tv_8.setText(mEntriesBean.getReceive_mail());

    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_rtinvoicehistory_detail;
    }
}
