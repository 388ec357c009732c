/*
 * Shows the car models available for a booking window and books the one the user picks. The host
 * RTCarListActivity passes the booking details through setInfo and the list through setData, and
 * it holds the agreement checkbox state in its public isSelect field. Pressing the ensure button
 * checks that flag and finds the selected entry, then runs a chain of calls: getMe checks identity
 * authentication, confirmOrder asks for confirmation, placeOrder creates the order and
 * getOrderStatus polls it until it settles. The button is disabled at the start of the chain and
 * re-enabled by the callbacks that end it without a booking. Every request subscribes on a new
 * thread and delivers its results on the main thread, so the callbacks can touch views directly.
 */
package cn.renletor.starlink.activity_rt.fragment;

import android.graphics.Paint;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;

import cn.renletor.starlink.AppMain;
import cn.renletor.starlink.R;
import cn.renletor.starlink.activity_rt.adapter.RTCarListAdapter;
import cn.renletor.starlink.activity_rt.bean.AgreementBean;
import cn.renletor.starlink.activity_rt.bean.CarListBean;
import cn.renletor.starlink.activity_rt.bean.MeBean;
import cn.renletor.starlink.activity_rt.bean.OrderMetadata;
import cn.renletor.starlink.activity_rt.bean.OrderTime;
import cn.renletor.starlink.activity_rt.bean.PlaceOrderBean;
import cn.renletor.starlink.activity_rt.bean.RentalStatusBean;
import cn.renletor.starlink.activity_rt.order.AgreementActivity;
import cn.renletor.starlink.activity_rt.order.RTCarListActivity;
import cn.renletor.starlink.activity_rt.order.RTOrderDetailsActivity;
import cn.renletor.starlink.activity_rt.personalcenter.RTIdentityAuthenticationActivity;
import cn.renletor.starlink.activity_rt.service.MySubscriber;
import cn.renletor.starlink.activity_rt.service.TravelApiService;
import cn.renletor.starlink.activity_rt.utils.RetrofitUtils;
import cn.renletor.starlink.activity_rt.utils.SpUtils;
import cn.renletor.starlink.activity_rt.utils.ToastUtil;
import cn.renletor.starlink.activity_rt.widget.FeeDetailDialog;
import cn.renletor.starlink.activity_rt.widget.RTRecyclerView;
import cn.renletor.starlink.util.Constants;
import cn.renletor.starlink.util.DialogHint;
import cn.renletor.starlink.util.LoadDialog;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.piwik.sdk.Tracker;
import org.piwik.sdk.extra.TrackHelper;

import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public class RTCarListFragment extends Fragment implements View.OnClickListener {
    private RTRecyclerView mCarList;
    private ImageView mCarListSelect;
    private TextView mCarListTv;
    private TextView mCarListEnsure;
    private TextView mCarListAgreement;
    /**
     * Host activity, cast in onCreateView. Its isSelect field is the one source of truth for the
     * agreement checkbox, so this fragment reads and writes it there instead of keeping its own
     * copy.
     */
    private RTCarListActivity activity;
    private RTCarListAdapter carListAdapter;
    /**
     * The same list instance is handed to the adapter, so setData clears and refills it in place.
     * Assigning a new list to this field would detach it from the adapter.
     */
    private List<CarListBean.ListBean> mList = new ArrayList<>();
    /**
     * The booking window and location below are stored by setInfo and read only when placeOrder
     * builds the request body. tel is passed on to the fee detail dialog.
     */
    private long pickup_time;
    private long return_time;
    private String station_id;
    private String city_id;
    private String tel;
    /**
     * Container for the ensure button; setData hides or shows it together with the button.
     */
    private LinearLayout mllEnsure;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_rtcarlist, null);
        mCarList = (RTRecyclerView) view.findViewById(R.id.car_list);
        mllEnsure = (LinearLayout) view.findViewById(R.id.ll_ensure);
        mCarListSelect = (ImageView) view.findViewById(R.id.car_list_select);
        mCarListSelect.setOnClickListener(this);
        mCarListTv = (TextView) view.findViewById(R.id.car_list_tv);
        mCarListTv.setOnClickListener(this);
        mCarListEnsure = (TextView) view.findViewById(R.id.car_list_ensure);
        mCarListEnsure.setOnClickListener(this);
        // Each new view starts with the button enabled, whatever state a previous booking attempt
        // left it in.
        mCarListEnsure.setEnabled(true);
        mCarListAgreement = (TextView) view.findViewById(R.id.car_list_agreement);
        // The agreement text is drawn underlined. setFlags replaces all existing paint flags.
        mCarListAgreement.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG);
        mCarListAgreement.setOnClickListener(this);
        // Throws ClassCastException if this fragment is hosted by any activity other than
        // RTCarListActivity.
        activity = (RTCarListActivity) getActivity();
        LinearLayoutManager manager = new LinearLayoutManager(activity);
        mCarList.setLayoutManager(manager);
        carListAdapter = new RTCarListAdapter(activity, mList);
        mCarList.setAdapter(carListAdapter);
        // Runs when the adapter asks for an entry's fee breakdown. It shows a dialog built from
        // that entry's estimate price and the stored tel. commitAllowingStateLoss lets the dialog
        // be added even after the activity's state has been saved, where a plain commit would
        // throw.
        carListAdapter.setOnDisplayDetailFee(new RTCarListAdapter.OnDisplayDetailFee() {
            @Override
            public void onDisplayDetailFee(CarListBean.ListBean listBean) {
                // Analytics are sent only when the app-wide onOff switch is the string "1"; this
                // same gate appears before each tracking call in this class.
                if (AppMain.onOff.equals("1")) {
                    TrackHelper.track().screen(AppMain.getPiwikPath("/cheliangxuanze/feiyongmingxi"))
                            .title("feiyongmingxi").dimension(2,"feiyongmingxi").with(getTracker());
                }
                FeeDetailDialog instance = FeeDetailDialog.getInstance("费用明细", listBean.getEstimate_price(), tel);
                activity.getSupportFragmentManager().beginTransaction().add(instance, "fee_detail_dialog")
                        .commitAllowingStateLoss();
            }
        });
        View emptyView = view.findViewById(R.id.empty_tv);
        mCarList.setEmptyView(emptyView);
        return view;
    }

    /**
     * Replaces the list contents, marks the first entry as selected and refreshes the adapter. For
     * example, three cars leave the first one selected and the bottom bar visible, while an empty
     * list hides the bar and the button. The adapter is null-checked but mllEnsure and
     * mCarListEnsure are not, so this must be called after onCreateView.
     */
    public void setData(List<CarListBean.ListBean> data) {
        mList.clear();
        mList.addAll(data);
        // Only index 0 is set here; the other entries keep whatever select flag they arrived with.
        if (data.size() > 0){
            mList.get(0).setSelect(true);
        }
        if (carListAdapter != null) {
            carListAdapter.notifyDataSetChanged();
        }
        if (mList.size() == 0) {
            mllEnsure.setVisibility(View.GONE);
            mCarListEnsure.setVisibility(View.GONE);
        } else {
            mllEnsure.setVisibility(View.VISIBLE);
            mCarListEnsure.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        if (isVisibleToUser) {
            if (mCarListSelect != null && activity != null) {
                mCarListSelect.setSelected(activity.isSelect);
            }
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            // The checkbox icon and its text label toggle the same shared flag, so a tap on either
            // one checks or unchecks the agreement.
            case R.id.car_list_select:
                if (activity.isSelect) {
                    activity.isSelect = false;
                } else {
                    activity.isSelect = true;
                }
                mCarListSelect.setSelected(activity.isSelect);
                break;
            case R.id.car_list_tv:
                if (activity.isSelect) {
                    activity.isSelect = false;
                } else {
                    activity.isSelect = true;
                }
                mCarListSelect.setSelected(activity.isSelect);
                break;
            case R.id.car_list_agreement:
                // Opens the agreement stored in preferences under the key "DLR", passing its title
                // and content with an empty fourth argument.
                AgreementBean agreements = SpUtils.getAgreements(getActivity(), "DLR");
                AgreementActivity.start(getActivity(), agreements.getTitle(), agreements.getContent(), "");
                break;
            case R.id.car_list_ensure:
                // Booking is refused with a toast until the agreement is checked.
                if (!activity.isSelect) {
                    ToastUtil.showShort(getActivity(),getString(R.string.rt_select_car_no_agree));
                    return;
                }
                CarListBean.ListBean listBean = null;
                // Scans the whole list, so if several entries are flagged the last one wins.
                for (int i = 0; i < mList.size(); i++) {
                    if (mList.get(i).isSelect()) {
                        listBean = mList.get(i);
                    }
                }
                if (listBean == null) {
                    ToastUtil.showShort(getActivity(),getString(R.string.rt_select_car_no_select_car));
                    return;
                }
                // Disabling the button blocks a second booking chain while this one runs. Each
                // callback that ends the chain short of success has to turn it back on.
                if (mCarListEnsure != null) {
                    mCarListEnsure.setEnabled(false);
                }
                if (AppMain.onOff.equals("1")) {
                    TrackHelper.track().screen(AppMain.getPiwikPath("/cheliangxuanze/yuyue"))
                            .title("yuyue").dimension(2,"yuyue").with(AppMain.getInstance().getTracker());
                }
                // 进行身份认证判断
                getMe(listBean);
                break;
        }
    }


    /**
     * Shows the confirmation dialog for the chosen entry. Disagree closes the dialog and
     * re-enables the button. Agree closes it, shows the shared wait dialog and places the order,
     * leaving the button disabled until the order chain finishes.
     */
    private void confirmOrder(CarListBean.ListBean listBean) {
        DialogHint.showDialog(activity,
                new DialogHint.DialogViewListener() {
                    @Override
                    public View showView(final LoadDialog dialog) {
                        // Sets the host window's alpha to 0.5, making the whole activity window
                        // half transparent behind the dialog; nothing in this method restores it.
                        WindowManager.LayoutParams lp = activity.getWindow().getAttributes();
                        lp.alpha = 0.5f;
                        activity.getWindow().setAttributes(lp);
                        View view = View.inflate(activity,
                                R.layout.activity_rtcarlist_confirmdialog, null);
                        TextView mConfirmDisagree = (TextView) view.findViewById(R.id.confirm_dialog_disagree);
                        TextView mConfirmAgree = (TextView) view.findViewById(R.id.confirm_dialog_agree);
                        mConfirmDisagree.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                dialog.dismiss();
                                if (mCarListEnsure != null) {
                                    mCarListEnsure.setEnabled(true);
                                }
                            }
                        });

                        mConfirmAgree.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                dialog.dismiss();
                                DialogHint.showWaitDialog(getActivity());
                                //下单
                                placeOrder(listBean);
                            }
                        });
                        return view;
                    }
                }, 20);
    }

    /**查看更多
     *
     * @param title  标题
     * @param content 要显示的内容
     */
    private void moreDialog(String title, String content) {
        // Builds a titled dialog with a close icon; the window is dimmed the same way as in the
        // other dialogs here.
        DialogHint.showDialog(getActivity(),
                new DialogHint.DialogViewListener() {
                    @Override
                    public View showView(final LoadDialog dialog) {
                        WindowManager.LayoutParams lp = getActivity().getWindow().getAttributes();
                        lp.alpha = 0.5f;
                        getActivity().getWindow().setAttributes(lp);
                        View view = View.inflate(getActivity(),
                                R.layout.activity_rtordersetail_moredialog, null);
                        TextView mTitle = view.findViewById(R.id.dialog_title);
                        ImageView mClose = view.findViewById(R.id.dialog_close);
                        TextView mContent = view.findViewById(R.id.dialog_content);
                        mTitle.setText(title);
                        mContent.setText(content);
                        mClose.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                dialog.dismiss();
                            }
                        });
                        return view;
                    }
                }, 20);
    }

    /**
     * Fetches the user's profile to decide the next step from its authentication status. The
     * Authorization header is the stored tokenType and accessToken joined by a space, so "Bearer"
     * and "abc" give "Bearer abc".
     */
    private void getMe(CarListBean.ListBean listBean) {
        String token = SpUtils.getString(getActivity(), "tokenType") + " " + SpUtils.getString(getActivity(), "accessToken");
        Map<String, String> map = new HashMap<>();
        map.put("Authorization", token);
        map.put("Content-Type", "Application/json");
        RetrofitUtils.getInstance(Constants.URL_TRAVEL_SERVICE).create(TravelApiService.class).me(map)
                .subscribeOn(Schedulers.newThread())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new MySubscriber<MeBean>() {


                    // Coded server errors are ignored here, so this path neither re-enables the
                    // button nor shows a dialog.
                    @Override
                    public void onErrorEvent(String code, String msg) {

                    }

                    @Override
                    public void onError(Throwable e) {
                        if (mCarListEnsure != null) {
                            mCarListEnsure.setEnabled(true);
                        }
                        DialogHint.DismissWaitDialog();
                        super.onError(e);
                    }

                    @Override
                    public void onNext(MeBean meBean) {
                        String authentication_status = meBean.getAuthentication_status();
                        // Verification still under review: re-enable the button, drop any wait
                        // dialog and tell the user through pendingDialog.
                        if ("PENDING".equals(authentication_status)) {
                            if (mCarListEnsure != null) {
                                mCarListEnsure.setEnabled(true);
                            }
                            DialogHint.DismissWaitDialog();
                            pendingDialog();
                        } else if ("SYSTEM_APPROVED".equals(authentication_status) || "MANUAL_APPROVED".equals(authentication_status)) {
                            confirmOrder(listBean);
                        } else {
                            //未认证驾驶证----去认证
                            if (mCarListEnsure != null) {
                                mCarListEnsure.setEnabled(true);
                            }
                            DialogHint.DismissWaitDialog();
                            authDrive();
                        }
                    }

                    @Override
                    public void onCompleted() {

                    }

                    // Repeats the whole profile request with the same chosen entry.
                    @Override
                    public void onRefresh() {
                        getMe(listBean);
                    }
                });
    }

    /**
     * Creates a booking for the chosen model. Pickup and return are both tied to the same
     * station_id, with the times and city from setInfo. The response only carries an order id; the
     * outcome is learned by polling getOrderStatus.
     */
    private void placeOrder(CarListBean.ListBean listBean) {
        Map<String, String> headerMap = new HashMap<>();
        headerMap.put("Authorization", SpUtils.getString(activity, "tokenType") + " " + SpUtils.getString(activity, "accessToken"));
        Map<String, Object> map = new HashMap<>();
        map.put("source_from", "USER");
        map.put("metadata", new OrderMetadata("BOOKING"));
        map.put("pickup", new OrderTime(pickup_time, station_id));
        map.put("model_style_id", listBean.getId());
        // The key "return" is a Java keyword, which is why the body is a string-keyed map and not
        // a field in a class.
        map.put("return", new OrderTime(return_time, station_id));
        map.put("city_id", city_id);
        RetrofitUtils.getInstance(Constants.URL_TRAVEL_SERVICE).create(TravelApiService.class).
                placeOrder(headerMap, map)
                .subscribeOn(Schedulers.newThread())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new MySubscriber<PlaceOrderBean>() {
                    @Override
                    public void onErrorEvent(String code, String msg) {
                        // Only the unauthorized-licence code gets handling here, by offering
                        // authentication; other codes take no action in this method.
                        if ("driving_license_unauthorized".equals(code)) {
                            // 未认证驾驶证认证
                            authDrive();
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        if (mCarListEnsure != null) {
                            mCarListEnsure.setEnabled(true);
                        }
                        DialogHint.DismissWaitDialog();
                        super.onError(e);
                    }

                    @Override
                    public void onNext(PlaceOrderBean placeOrderBean) {
                        // A non-null id means the server accepted the request and the booking can
                        // be polled. Without one, the chain ends here with the button re-enabled.
                        if (placeOrderBean.getId() != null) {
                            //轮询下单
                            getOrderStatus(placeOrderBean.getId());
                        } else {
                            if (mCarListEnsure != null) {
                                mCarListEnsure.setEnabled(true);
                            }
                            DialogHint.DismissWaitDialog();
                            // TextUtils.isEmpty already covers null, so the server message is
                            // shown whenever it has text and the fixed fallback is shown
                            // otherwise.
                            ToastUtil.showShort(getActivity(), (placeOrderBean.getMessage() != null && !TextUtils.isEmpty(placeOrderBean.getMessage()))
                                    ? placeOrderBean.getMessage() : "订单创建失败,请重新下单");
                        }
                    }

                    @Override
                    public void onCompleted() {

                    }

                    @Override
                    public void onRefresh() {
                        // Repeats the same order request, which may create a second order if the
                        // first one reached the server.
                        placeOrder(listBean);
                    }
                });
    }

    /**
     * Polls the booking by id until its status leaves PENDING. SUCCESS opens the order details and
     * finishes the host; TIMEOUT and any other status re-enable the button and show a toast.
     */
    private void getOrderStatus(String id) {
        Map<String, String> headerMap = new HashMap<>();
        headerMap.put("Authorization", SpUtils.getString(activity, "tokenType") + " " + SpUtils.getString(activity, "accessToken"));
        RetrofitUtils.getInstance(Constants.URL_TRAVEL_SERVICE).create(TravelApiService.class)
                .getRentalStatus(headerMap, id)
                .subscribeOn(Schedulers.newThread())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new MySubscriber<RentalStatusBean>() {
                    @Override
                    public void onCompleted() {
                        DialogHint.DismissWaitDialog();
                    }

                    @Override
                    public void onErrorEvent(String errCode, String errMsg) {
                        // Same handling of the unauthorized-licence code as in placeOrder.
                        if ("driving_license_unauthorized".equals(errCode)) {
                            // 未认证驾驶证认证
                            authDrive();
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        if (mCarListEnsure != null) {
                            mCarListEnsure.setEnabled(true);
                        }
                        DialogHint.DismissWaitDialog();
                        super.onError(e);
                    }

                    @Override
                    public void onNext(RentalStatusBean rentalStatusBean) {
                        // PENDING polls again right away with the same id. Polling stops only on
                        // another status or an error, and the wait dialog is dismissed in
                        // onCompleted or onError.
                        if ("PENDING".equals(rentalStatusBean.getStatus())) {
                            getOrderStatus(id);
                        } else if ("SUCCESS".equals(rentalStatusBean.getStatus())) {
                            if (AppMain.onOff.equals("1")) {
                                TrackHelper.track().screen(AppMain.getPiwikPath("/cheliangxuanze/yuyuexiangqing"))
                                        .title("yuyuexiangqing").dimension(2,"yuyuexiangqing").with(AppMain.getInstance().getTracker());
                            }
                            // Passes the rental id from the response and the flag "1" to the
                            // details screen, then finishes the host activity so the list is not
                            // left on the back stack.
                            RTOrderDetailsActivity.start(getActivity(), rentalStatusBean.getRental().getId(), "1");
                            getActivity().finish();
                        } else {
                            if (mCarListEnsure != null) {
                                mCarListEnsure.setEnabled(true);
                            }
                            // TIMEOUT gets its own message; every other non-success status shares
                            // the generic failure text.
                            if ("TIMEOUT".equals(rentalStatusBean.getStatus())) {
                                ToastUtil.showShort(getActivity(), "预约超时,请稍后重试");
                            } else {
                                ToastUtil.showShort(getActivity(), "预约失败,请稍后重试");
                            }

                        }

                    }

                    @Override
                    public void onRefresh() {
                        // Restarts polling with the same id.
                        getOrderStatus(id);
                    }
                });
    }

    /**
     * Stores the booking parameters used later by placeOrder and the fee dialog. It must be called
     * before the user presses the ensure button. Note that the parameters take city before
     * station, while the fields are assigned by name.
     */
    public void setInfo(long pickup_time, long return_time, String city_id, String station_id, String tel) {
        this.pickup_time = pickup_time;
        this.return_time = return_time;
        this.station_id = station_id;
        this.city_id = city_id;
        this.tel = tel;
    }

    /**
     * Tells the user their verification is still pending. Its only button closes the dialog and
     * finishes the host activity, ending the booking flow.
     */
    public void pendingDialog() {
        DialogHint.showDialog(activity,
                new DialogHint.DialogViewListener() {
                    @Override
                    public View showView(final LoadDialog dialog) {
                        WindowManager.LayoutParams lp = activity.getWindow().getAttributes();
                        lp.alpha = 0.5f;
                        activity.getWindow().setAttributes(lp);
                        View view = View.inflate(activity,
                                R.layout.dialog_rtpendingdialog, null);
                        TextView mAuth = view.findViewById(R.id.auth);
                        mAuth.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                dialog.dismiss();
                                getActivity().finish();
                            }
                        });
                        return view;
                    }
                }, 20);
    }

    /**
     * Offers to start driver verification. Cancel only closes the dialog. Auth opens
     * RTIdentityAuthenticationActivity and then closes it, leaving this screen in place
     * underneath.
     */
    public void authDrive() {
        DialogHint.showDialog(activity,
                new DialogHint.DialogViewListener() {
                    @Override
                    public View showView(final LoadDialog dialog) {
                        WindowManager.LayoutParams lp = activity.getWindow().getAttributes();
                        lp.alpha = 0.5f;
                        activity.getWindow().setAttributes(lp);
                        View view = View.inflate(activity,
                                R.layout.dialog_rtauthdrive, null);
                        TextView mCancel = (TextView) view.findViewById(R.id.cancel);
                        TextView mAuth = (TextView) view.findViewById(R.id.auth);
                        mCancel.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                dialog.dismiss();
                            }
                        });
                        mAuth.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                RTIdentityAuthenticationActivity.start(getActivity());
                                dialog.dismiss();
                            }
                        });
                        return view;
                    }
                }, 20);
    }

    /**
     * Returns the app-wide tracker; the fee-detail tracking uses it, while the other tracking
     * calls reach AppMain directly.
     */
    public Tracker getTracker() {
        return AppMain.getInstance().getTracker();
    }
}
