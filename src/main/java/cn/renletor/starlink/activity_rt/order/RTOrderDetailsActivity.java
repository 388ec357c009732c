/*
 * Shows one rental booking's details, fetched by the rental id passed to start(), and lets the
 * user call or navigate to the pickup store, read reminder notes, and cancel the booking. initData
 * reads the intent extras and binds every view through initView. initView also fires the reminder
 * request, and initData then fires the detail request, so the two responses can arrive in either
 * order. All three network calls run on a new thread and deliver results on the main thread, where
 * they fill views or finish the screen. The loaded OrderDetailBean is kept in a field so later
 * clicks can read the store's phone and coordinates.
 */
package cn.renletor.starlink.activity_rt.order;

import android.content.Context;
import android.content.Intent;
import android.os.CountDownTimer;
import android.text.Layout;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.renletor.starlink.AppMain;
import cn.renletor.starlink.R;
import cn.renletor.starlink.activity_rt.BaseActivity;
import cn.renletor.starlink.activity_rt.bean.NoBodyEntity;
import cn.renletor.starlink.activity_rt.bean.OrderDetailBean;
import cn.renletor.starlink.activity_rt.bean.RemiderBean;
import cn.renletor.starlink.activity_rt.service.MySubscriber;
import cn.renletor.starlink.activity_rt.service.TravelApiService;
import cn.renletor.starlink.activity_rt.utils.BigDecimalUtil;
import cn.renletor.starlink.activity_rt.utils.CallPhoneUtils;
import cn.renletor.starlink.activity_rt.utils.RetrofitUtils;
import cn.renletor.starlink.activity_rt.utils.SpUtils;
import cn.renletor.starlink.activity_rt.utils.TimeUtils;
import cn.renletor.starlink.activity_rt.utils.ToastUtil;
import cn.renletor.starlink.activity_rt.widget.OpenNavigationDialog;
import cn.renletor.starlink.time.DensityUtil;
import cn.renletor.starlink.util.Constants;
import cn.renletor.starlink.util.DialogHint;
import cn.renletor.starlink.util.LoadDialog;
import cn.renletor.starlink.util.PermissionHelp;

import com.bumptech.glide.Glide;

import java.util.HashMap;
import java.util.Map;

import org.piwik.sdk.extra.TrackHelper;

import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

/**
 * 订单详情
 */
public class RTOrderDetailsActivity extends BaseActivity implements View.OnClickListener {

    /**
     * Rental id taken from the "rental_id" extra; used by the detail request and later by
     * orderCancel.
     */
    private String rentalId;
    private String from;
    private TextView mOrderTime;
    private TextView mOrderId;
    private TextView mOrderStatus;
    private TextView mPickUpTime;
    private TextView mReturnTime;
    private TextView mTenantryPhone;
    private TextView mTenantryName;
    private TextView mStore;
    private TextView mAddress;
    private ImageView mCarImage;
    private TextView mCarName;
    private TextView mCarSign1;
    private TextView mCarSign2;
    private TextView mPayRent;
    private TextView mPayCoupon;
    private TextView mPayTotalFee;
    private TextView mRerent;
    private TextView mRerentTotalFee;
    private TextView mDeposit;
    private TextView mDepositTotalFee;
    /**
     * Stays null until the first detail response arrives; the contact and navigation clicks check
     * it and do nothing while it is null.
     */
    private OrderDetailBean orderDetailBean;
    private TextView mCarStatus;
    private TextView mCancel;
    private CountDownTimer timer;
    private TextView mPayCouponName;
    private RelativeLayout mRlPayCoupon;
    private TextView mReminder;
    private RelativeLayout mReminderRl;
    /**
     * Set only when the reminder response has non-empty short-rent text, so the "more" click does
     * nothing before that.
     */
    private RemiderBean remiderBean;
    private TextView mReminderMore;
    private TextView mCarCoverStatus;
    private LinearLayout mLlRent;
    private LinearLayout mLlRerent;
    private LinearLayout mLlDeposit;

    public RTOrderDetailsActivity() {
    }

    /**
     * The extra keys written here must match the ones read in initData; the caller's context
     * starts the activity directly.
     */
    public static void start(Context context, String rental_id, String from) {
        Intent intent = new Intent(context, RTOrderDetailsActivity.class);
        intent.putExtra("rental_id", rental_id);
        intent.putExtra("from", from);
        context.startActivity(intent);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_rtorderdetail;
    }

    /**
     * Extras must be read before getOrderDetail, and initView must bind the views before any
     * response can reach updateView.
     */
    @Override
    public void initData() {
        rentalId = getIntent().getStringExtra("rental_id");
        from = getIntent().getStringExtra("from");
        initView();
        getOrderDetail(rentalId);
    }

    /**
     * Binds the views and registers this activity as the click listener for back, contact store,
     * navigation, reminder "more" and cancel, which onClick tells apart by view id. It ends by
     * starting the reminder request, before the detail request is sent.
     */
    private void initView() {
        findViewById(R.id.common_iv_tool_bar_back).setOnClickListener(this);
        ((TextView) findViewById(R.id.common_tv_tool_bar_title)).setText(getString(R.string.rt_order_detail_title));

        mOrderTime = (TextView) findViewById(R.id.detail_order_time);
        mOrderId = (TextView) findViewById(R.id.detail_order_id);
        mOrderStatus = (TextView) findViewById(R.id.detail_order_status);
        mPickUpTime = (TextView) findViewById(R.id.detail_pickup_time);
        mReturnTime = (TextView) findViewById(R.id.detail_return_time);
        mTenantryPhone = (TextView) findViewById(R.id.detail_tenantry_phone);
        mTenantryName = (TextView) findViewById(R.id.detail_tenantry_name);
        mStore = (TextView) findViewById(R.id.detail_store);
        mAddress = (TextView) findViewById(R.id.detail_address);
        findViewById(R.id.detail_contact_store).setOnClickListener(this);
        findViewById(R.id.detail_open_navigation).setOnClickListener(this);
        mReminder = (TextView) findViewById(R.id.detail_reminder);
        mReminderRl = (RelativeLayout) findViewById(R.id.detail_reminder_rl);
        mReminderMore = (TextView) findViewById(R.id.detail_reminder_more);
        mReminderMore.setOnClickListener(this);

        mCarCoverStatus = (TextView) findViewById(R.id.detail_car_cover_status);
        mCarImage = (ImageView) findViewById(R.id.detail_car_img);
        mCarStatus = (TextView) findViewById(R.id.detail_car_status);
        mCarName = (TextView) findViewById(R.id.detail_car_name);
        mCarSign1 = (TextView) findViewById(R.id.detail_car_sign1);
        mCarSign2 = (TextView) findViewById(R.id.detail_car_sign2);
        mPayRent = (TextView) findViewById(R.id.detail_pay_rent);
        mPayCoupon = (TextView) findViewById(R.id.detail_pay_coupon);
        mPayCouponName = (TextView) findViewById(R.id.detail_pay_coupon_name);
        mPayTotalFee = (TextView) findViewById(R.id.detail_pay_total_fee);
        mLlRent = (LinearLayout) findViewById(R.id.ll_rent);
        mLlRerent = (LinearLayout) findViewById(R.id.ll_rerent);
        mRerent = (TextView) findViewById(R.id.detail_rerent);
        mRerentTotalFee = (TextView) findViewById(R.id.detail_rerent_total_fee);
        mLlDeposit = (LinearLayout) findViewById(R.id.ll_deposit);
        mDeposit = (TextView) findViewById(R.id.detail_deposit);
        mDepositTotalFee = (TextView) findViewById(R.id.detail_deposit_total_fee);

        mCancel = (TextView) findViewById(R.id.detail_order_cancel);
        mCancel.setOnClickListener(this);
        mRlPayCoupon = (RelativeLayout) findViewById(R.id.rl_pay_coupon);
        getRemind();
    }

    /**
     * Converts sp to pixels with the display's scaledDensity, rounding by adding 0.5 before the
     * int cast. For example, 14sp at scaledDensity 2.0 gives 28.0 + 0.5 = 28.5, truncated to 28;
     * at 2.75 it gives 38.5 + 0.5 = 39.
     */
    public static int sp2px(Context context, float spValue) {
        final float fontScale = context.getResources().getDisplayMetrics().scaledDensity;
        return (int) (spValue * fontScale + 0.5f);
    }

    /**
     * Requests the booking's detail with an Authorization header built from two stored preference
     * values joined by a space. subscribeOn(Schedulers.newThread()) keeps the network work off the
     * UI thread, and observeOn(mainThread) lets onNext touch views. Error events are ignored here,
     * so the screen keeps its layout defaults on failure.
     */
    public void getOrderDetail(final String rental_id) {
        Map<String, String> header = new HashMap<>();
        String accessToken = SpUtils.getString(this, "tokenType") + " " + SpUtils.getString(this, "accessToken");
        header.put("Authorization", accessToken);
        RetrofitUtils.getInstance(Constants.URL_TRAVEL_SERVICE).create(TravelApiService.class)
                .getOrderDetail(header, rental_id)
                .subscribeOn(Schedulers.newThread())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new MySubscriber<OrderDetailBean>() {
                    @Override
                    public void onNext(OrderDetailBean bean) {
                        // Stored before updateView so the click handlers can use the same bean.
                        orderDetailBean = bean;
                        updateView(bean);
                    }

                    @Override
                    public void onCompleted() {

                    }

                    @Override
                    public void onErrorEvent(String code, String msg) {
                    }

                    @Override
                    public void onRefresh() {
                        // Repeats the same request with the same id when MySubscriber calls
                        // onRefresh.
                        getOrderDetail(rental_id);
                    }
                });
    }

    /**
     * Fills the screen from one detail response. It assumes the nested rental request, pickup,
     * return, user, vehicle, style, model, fee and deposit objects are all present. Only the
     * coupon is checked for null. The cancel button is shown only for PENDING bookings.
     */
    private void updateView(OrderDetailBean bean) {
        //订单信息
        mOrderTime.setText("预约时间 " + TimeUtils.getInstance().parseTime1(bean.getCreated_at()));
        mOrderId.setText("预约号 " + bean.getBid());
        mOrderStatus.setText(getStatus(bean.getStatus()));
        //租车信息
        mPickUpTime.setText(TimeUtils.getInstance().parseTime2(bean.getRental_request().getPickup().getEstimate_time()));
        mReturnTime.setText(TimeUtils.getInstance().parseTime2(bean.getRental_request().getReturnX().getEstimate_time()));
        mTenantryPhone.setText(bean.getUser().getMobile());
        mTenantryName.setText(bean.getUser().getName_in_id_card());

        mStore.setText(bean.getRental_request().getPickup().getStation().getName());
        mAddress.setText(bean.getRental_request().getPickup().getStation().getAddress());
        //车型信息
        if (bean.getVehicle().getStyle().getModel().getImages().size() > 0) {
            Glide.with(this.getApplicationContext()).load(bean.getVehicle().getStyle().getModel().getImages().get(0))
                    .into(mCarImage);
        }
        mCarName.setText(bean.getVehicle().getStyle().getModel().getBrand().getName() + " " + bean.getVehicle().getStyle().getModel().getName());
        mCarSign1.setText(bean.getVehicle().getStyle().getName());
        mCarSign2.setText(bean.getVehicle().getStyle().getModel().getCapacity() + "座");
        //费用信息
        if ("CANCELED".equals(bean.getStatus())) {
            mCarStatus.setText(bean.getVehicle().getLicense_plate_number());
            // INVISIBLE rather than GONE keeps the plate text's space in the layout while hiding
            // it.
            mCarStatus.setVisibility(View.INVISIBLE);
            //订单已取消
            mCancel.setVisibility(View.GONE);
            if ("PAID".equals(bean.getPayment_status())) {
                mPayRent.setText("¥" + BigDecimalUtil.toFeeValue0(bean.getFee().getCatalogs().getTime_fee().getTotal().getAmount()));
                mPayTotalFee.setText("¥" + BigDecimalUtil.toFeeValue0(bean.getFee().getTotal().getAmount()));
                //优惠券
                if (bean.getCoupon() != null) {
                    mRlPayCoupon.setVisibility(View.VISIBLE);
                    mPayCouponName.setText(bean.getCoupon().getName());
                    mPayCoupon.setText("-¥" + BigDecimalUtil.toFeeValue0(bean.getCoupon().getDeduction_amount()));
                }
                mLlDeposit.setVisibility(View.VISIBLE);
                mLlRent.setVisibility(View.VISIBLE);
                mDeposit.setText("¥" + BigDecimalUtil.toFeeValue0(bean.getDeposit().getAmount()));
                mDepositTotalFee.setText("¥" + BigDecimalUtil.toFeeValue0(bean.getDeposit().getAmount()));
            }
            mLlRerent.setVisibility(View.GONE);
        } else {
            mLlDeposit.setVisibility(View.VISIBLE);
            mLlRent.setVisibility(View.VISIBLE);

            mPayRent.setText("¥" + BigDecimalUtil.toFeeValue0(bean.getFee().getCatalogs().getTime_fee().getTotal().getAmount()));
            mPayTotalFee.setText("¥" + BigDecimalUtil.toFeeValue0(bean.getFee().getTotal().getAmount()));

            mCarCoverStatus.setVisibility(View.GONE);
            mLlRent.setVisibility(View.VISIBLE);
            mLlDeposit.setVisibility(View.VISIBLE);
            //优惠券
            if (bean.getCoupon() != null) {
                mRlPayCoupon.setVisibility(View.VISIBLE);
                mPayCouponName.setText(bean.getCoupon().getName());
                mPayCoupon.setText("-¥" + BigDecimalUtil.toFeeValue0(bean.getCoupon().getDeduction_amount()));
            }
            // PENDING means no vehicle is assigned yet, so the car line and cover show an
            // arranging label instead of a plate, and cancelling is offered. Other statuses show
            // the plate and hide cancel.
            if ("PENDING".equals(bean.getStatus())) {
                mCarStatus.setText("车辆安排中");
                mCarCoverStatus.setText("车辆安排中");
                mCarCoverStatus.setVisibility(View.VISIBLE);
                mCancel.setVisibility(View.VISIBLE);
                mDeposit.setText("¥" + BigDecimalUtil.toFeeValue0(bean.getDeposit().getAmount()));
                mDepositTotalFee.setText("¥" + BigDecimalUtil.toFeeValue0(bean.getDeposit().getAmount()));

            } else {
                mCarStatus.setText(bean.getVehicle().getLicense_plate_number());
                mCancel.setVisibility(View.GONE);
                mDeposit.setText("¥" + BigDecimalUtil.toFeeValue0(bean.getDeposit().getAmount()));
                mDepositTotalFee.setText("¥" + BigDecimalUtil.toFeeValue0(bean.getDeposit().getAmount()));
            }
        }
    }

    /**
     * Dispatches clicks by view id for every listener set in initView.
     */
    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.common_iv_tool_bar_back:
                finish();
                break;
            case R.id.detail_contact_store:
                if (orderDetailBean == null) {
                    break;
                }
                // Permission code 7 is used both to check and to request, so a first tap without
                // the permission only triggers the request. The user must tap again after granting
                // it to see the store's number.
                if (PermissionHelp.checkPermission(this, 7)) {
                    CallPhoneUtils.ShowTelPhone(this, orderDetailBean.getRental_request().getPickup().getStation().getTelephone());

                } else {
                    PermissionHelp.requestPermission(this, 7, "打电话权限", null);

                }

                break;
            case R.id.detail_open_navigation:
                if (orderDetailBean == null) {
                    break;
                }
                // Latitude and longitude are turned into strings by concatenating with an empty
                // string before being handed to the navigation dialog with the station name.
                OpenNavigationDialog instance = OpenNavigationDialog.getInstance(orderDetailBean.getRental_request().getPickup().getStation().getLatitude() + "",
                        orderDetailBean.getRental_request().getPickup().getStation().getLongitude() + "",
                        orderDetailBean.getRental_request().getPickup().getStation().getName());
                // commitAllowingStateLoss lets the dialog be added even after the activity's state
                // has been saved, at the cost of the dialog being dropped if that state is
                // restored.
                getSupportFragmentManager().beginTransaction().add(instance,"navigation_dialog").commitAllowingStateLoss();
                break;
            case R.id.detail_order_cancel:
                // Analytics tracking for the cancel tap runs only when AppMain.onOff equals "1".
                // The confirmation dialog is shown either way.
                if (AppMain.onOff.equals("1")) {
                    TrackHelper.track().screen(AppMain.getPiwikPath("/yuyuexiangqing/quxiao"))
                            .title("quxiao").dimension(2, "quxiao").with(getTracker());
                }
                orderCancelDialog();
                break;
            case R.id.detail_reminder_more:
                // The agreement page opens with the reminder's H5 value only after a reminder with
                // text has arrived.
                if (remiderBean != null) {
                    AgreementActivity.start(this, "注意事项", "", remiderBean.getShort_rent_h5());
                }
                break;
        }

    }

    /**
     * Loads the reminder text shown above the order details. The block is revealed only when
     * short-rent text is non-empty. The "more" link is shown or hidden depending on whether an H5
     * value is present. Errors leave the block as the layout defined it.
     */
    private void getRemind() {
        Map<String, String> header = new HashMap<>();
        String accessToken = SpUtils.getString(this, "tokenType") + " " + SpUtils.getString(this, "accessToken");
        header.put("Authorization", accessToken);
        RetrofitUtils.getInstance(Constants.URL_TRAVEL_SERVICE)
                .create(TravelApiService.class)
                .getRemind(header)
                .subscribeOn(Schedulers.newThread())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new MySubscriber<RemiderBean>() {
                    @Override
                    public void onNext(RemiderBean bean) {
                        if (!TextUtils.isEmpty(bean.getShort_rent())) {
                            mReminderRl.setVisibility(View.VISIBLE);
                            // The two-character suffix appended here is what the pre-draw step
                            // below trims off or cuts into, so both must change together.
                            mReminder.setText(bean.getShort_rent() + "更多");
                            remiderBean = bean;
                            if (!TextUtils.isEmpty(bean.getShort_rent_h5())) {
                                mReminderMore.setVisibility(View.VISIBLE);
                            } else {
                                mReminderMore.setVisibility(View.GONE);

                            }

                            // Trim the reminder to three lines and align its width to whole characters
                            mReminder.getViewTreeObserver().addOnPreDrawListener(new ViewTreeObserver.OnPreDrawListener() {
                                @Override
                                public boolean onPreDraw() {
                                    // Removed first so it runs once. The setText and
                                    // setLayoutParams calls below cause another layout and
                                    // pre-draw pass, which would otherwise call this again.
                                    mReminder.getViewTreeObserver().removeOnPreDrawListener(this);
                                    String string = mReminder.getText().toString();

                                    // getLineCount and getLayout are only valid once the text has
                                    // been laid out, which is why this runs in a pre-draw callback
                                    // and not right after setText.
                                    if (mReminder.getLineCount() > 3){
                                        mReminder.setMaxLines(3);
                                        Layout layout = mReminder.getLayout();
                                        String str = "";
                                        for (int i = 0; i < 3; i++) {
                                            // Each line's start and end offsets from the Layout
                                            // cut the visible text, so str holds exactly what the
                                            // first three lines show.
                                            String shown = string.substring(layout.getLineStart(i), layout.getLineEnd(i));
                                            str += shown;
                                        }

                                        // Drops the last three characters of the three visible
                                        // lines and appends an ellipsis, so the ellipsis fits
                                        // where the cut text was. For example, three lines of 20
                                        // characters give 57 kept characters plus "...".
                                        String dian = str.substring(0, str.length()-3) + "...";
                                        mReminder.setText(dian);
                                    } else {
                                        // Text of three lines or fewer keeps its current height as
                                        // a minimum and loses the two-character suffix appended in
                                        // onNext.
                                        mReminder.setMinHeight(mReminder.getHeight());
                                        mReminder.setText(string.substring(0, string.length()-2));
                                    }

                                    // Width becomes the screen width minus 44dp, rounded down to a
                                    // whole multiple of 14sp in pixels. For example, 948px
                                    // available with 14sp = 42px leaves 948 % 42 = 24, so the
                                    // width is 924, exactly 22 character widths.
                                    int screenWidth = getApplicationContext().getResources().getDisplayMetrics().widthPixels - DensityUtil.dip2px(RTOrderDetailsActivity.this, 44);
                                    int remainder = screenWidth % RTOrderDetailsActivity.sp2px(RTOrderDetailsActivity.this, 14);
                                    ViewGroup.LayoutParams layoutParams = mReminder.getLayoutParams();
                                    layoutParams.width = screenWidth - remainder;
                                    mReminder.setLayoutParams(layoutParams);

                                    // Returning false cancels the current draw so the next pass
                                    // draws the changed text and width.
                                    return false;
                                }
                            });
                        }
                    }

                    @Override
                    public void onCompleted() {

                    }

                    @Override
                    public void onErrorEvent(String code, String msg) {
                    }

                    @Override
                    public void onRefresh() {
                        // Repeats the reminder request when MySubscriber calls onRefresh.
                        getRemind();
                    }
                });
    }

    /**
     * Shows the confirmation dialog for cancelling. The close icon and cancel button only dismiss
     * it, and the confirm button dismisses it and then sends the cancel request.
     */
    private void orderCancelDialog() {
        DialogHint.showDialog(this, new DialogHint.DialogViewListener() {
            @Override
            public View showView(final LoadDialog dialog) {
                WindowManager.LayoutParams params = getWindow().getAttributes();
                // The activity window's attributes are set to half alpha while the dialog view is
                // built.
                params.alpha = 0.5f;
                getWindow().setAttributes(params);
                View view = View.inflate(RTOrderDetailsActivity.this, R.layout.activity_rtordersetail_canceldialog, null);
                TextView cancel = (TextView) view.findViewById(R.id.cancel_cancel);
                ImageView close = (ImageView) view.findViewById(R.id.cancel_close);
                TextView ensure = (TextView) view.findViewById(R.id.cancel_ensure);
                cancel.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        dialog.dismiss();
                    }
                });
                close.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        dialog.dismiss();
                    }
                });
                ensure.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        dialog.dismiss();
                        orderCancel();
                    }
                });
                return view;
            }
        }, 20);

    }

    /**
     * Cancels the booking identified by rentalId with a body of {"by": "USER"}, reusing the same
     * header construction as the other requests.
     */
    private void orderCancel() {
        Map<String, String> header = new HashMap<>();
        String accessToken = SpUtils.getString(this, "tokenType") + " " + SpUtils.getString(this, "accessToken");
        header.put("Authorization", accessToken);
        Map<String, Object> body = new HashMap<>();
        body.put("by", "USER");
        RetrofitUtils.getInstance(Constants.URL_TRAVEL_SERVICE).create(TravelApiService.class)
                .orderCancel(header, rentalId, body)
                .subscribeOn(Schedulers.newThread())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new MySubscriber<NoBodyEntity>() {
                    @Override
                    public void onNext(NoBodyEntity bean) {
                        // Success is taken to be a null entity. The screen shows a toast and
                        // closes only then, and a non-null entity leaves it open without a
                        // message.
                        if (bean == null) {
                            ToastUtil.showShort(RTOrderDetailsActivity.this, "取消成功");
                            RTOrderDetailsActivity.this.finish();
                        }
                    }

                    @Override
                    public void onCompleted() {

                    }

                    @Override
                    public void onErrorEvent(String code, String msg) {
                    }

                    @Override
                    public void onRefresh() {
                        // Re-sends the cancel request when MySubscriber calls onRefresh.
                        orderCancel();
                    }
                });
    }

    /**
     * Maps PENDING and CANCELED to their own labels, while any other value, null included, gets
     * the confirmed label.
     */
    public String getStatus(String status) {
        if ("PENDING".equals(status)) {
            return "预约成功";
        } else if ("CANCELED".equals(status)) {
            return "预约已取消";
        } else {
            return "预约已确认";
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only the pair requestCode 1002 with resultCode 1012 closes this screen; any other result
        // is ignored.
        if (requestCode == 1002 && resultCode == 1012) {
            this.finish();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The timer field may be null, so it is cancelled only when set.
        if (timer != null) {
            timer.cancel();
        }
    }
}
