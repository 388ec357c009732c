/*
 * Shows an estimated rental fee breakdown in a centred dialog built from a title, a parcelable
 * price bean and a store phone number that getInstance packs into the arguments. setData formats
 * rent, total, deposit and an optional coupon discount, and labels the rent by hours or days.
 * onClick closes the dialog, or for the contact link records an analytics screen view and dials
 * the stored number once call permission is granted. getLatestStore fetches a phone number over an
 * authorized Retrofit request, runs the same permission-then-dial path, and re-issues itself when
 * the subscriber asks for a refresh.
 */
package cn.renletor.starlink.activity_rt.widget;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.renletor.starlink.AppMain;
import cn.renletor.starlink.R;
import cn.renletor.starlink.activity_rt.bean.BaseBean;
import cn.renletor.starlink.activity_rt.bean.CarListBean;
import cn.renletor.starlink.activity_rt.bean.LastestStoreBean;
import cn.renletor.starlink.activity_rt.service.MySubscriber;
import cn.renletor.starlink.activity_rt.service.TravelApiService;
import cn.renletor.starlink.activity_rt.utils.BigDecimalUtil;
import cn.renletor.starlink.activity_rt.utils.CallPhoneUtils;
import cn.renletor.starlink.activity_rt.utils.RetrofitUtils;
import cn.renletor.starlink.activity_rt.utils.SpUtils;
import cn.renletor.starlink.activity_rt.utils.ToastUtil;
import cn.renletor.starlink.util.BaseDataUtil;
import cn.renletor.starlink.util.Constants;
import cn.renletor.starlink.util.PermissionHelp;

import com.google.gson.Gson;

import java.io.IOException;
import java.util.HashMap;
import java.util.Map;

import org.piwik.sdk.extra.TrackHelper;

import retrofit2.HttpException;

import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public class FeeDetailDialog extends BaseDialogFragment implements View.OnClickListener
{
    /**
     * Phone number read from the arguments in setData; a null or empty value makes the contact
     * link show a toast instead of dialling.
     */
    private String tel;

    /**
     * The values travel in a Bundle so they survive fragment recreation; the keys "title", "price"
     * and "tel" must match the ones setData reads.
     */
    public static FeeDetailDialog getInstance(String title, CarListBean.ListBean.EstimatePriceBean priceBean,String tel)
    {
        FeeDetailDialog instance = new FeeDetailDialog();
        Bundle bundle = new Bundle();
        bundle.putString("title", title);
        bundle.putParcelable("price", priceBean);
        bundle.putString("tel",tel);
        instance.setArguments(bundle);
        return instance;
    }

    @Override
    public int getFromPosition()
    {
        // 0 selects the centred placement at 80% width in the base class.
        return 0;
    }

    @Override
    public int setLayoutId()
    {
        return R.layout.rt_carlist_feedetail_dialog;
    }

    @Override
    public void setData(View view, Bundle bundle)
    {
        // bundle is the base class's copy of the arguments; getInstance always sets them, so it is
        // non-null for dialogs made that way.
        CarListBean.ListBean.EstimatePriceBean price = bundle.getParcelable("price");
        String title = bundle.getString("title");
        tel = bundle.getString("tel");

        ImageView imageView = view.findViewById(R.id.order_home_select_shop_close);
        TextView tv_title = view.findViewById(R.id.order_home_select_shop_name);
        tv_title.setText(title);
        imageView.setOnClickListener(this);
        TextView rent_fee_tv = view.findViewById(R.id.rent_fee_tv);
        TextView rent_tv = view.findViewById(R.id.rent);
        TextView totFee_tv = view.findViewById(R.id.totalfee_tv);
        TextView depositFee_tv = view.findViewById(R.id.depositfee_tv);
        TextView discount_fee_tv = view.findViewById(R.id.discount_fee);
        TextView discount_tv = view.findViewById(R.id.discount);
        TextView ensure = view.findViewById(R.id.feedetail_ensure);
        TextView bottomtext = view.findViewById(R.id.feedetail_bottom);
        RelativeLayout rl_discount = view.findViewById(R.id.rl_discount);
        ensure.setOnClickListener(this);
        bottomtext.setOnClickListener(this);
        // Each fee goes through BigDecimalUtil.toFeeValue0 and gets the yuan sign prefixed.
        rent_fee_tv.setText("¥" + BigDecimalUtil.toFeeValue0(price.getTimeFee()));
        totFee_tv.setText("¥" + BigDecimalUtil.toFeeValue0(price.getTotalFee()));
        depositFee_tv.setText("¥" + BigDecimalUtil.toFeeValue0(price.getDepositFee()));
        // A save fee of zero or less hides the whole discount row. A positive one shows the coupon
        // name as the label and the saving as a negative amount, "-¥" followed by the formatted
        // value.
        if (Double.parseDouble(price.getSaveFee()) <= 0)
        {
            rl_discount.setVisibility(View.GONE);
        }
        else
        {
            rl_discount.setVisibility(View.VISIBLE);
            discount_tv.setText(price.getCoupon().getName() + "：");
            discount_fee_tv.setText("-¥" + BigDecimalUtil.toFeeValue0(price.getSaveFee()));
        }
        // With no time fee items the rent label keeps the layout's text. Otherwise the first
        // item's day count picks the unit: 0 means an hourly rental labelled with total hours, and
        // any other value a daily one labelled with total days.
        if (price.getTimeFeeItems()==null||price.getTimeFeeItems().size()==0)
        {
        }
        else if (price.getTimeFeeItems().get(0).getDay() == 0)
        {
            rent_tv.setText("租金（" + BigDecimalUtil.toFeeValue0(price.getTotalHours()) + "小时）：");
        }
        else
        {
            rent_tv.setText("租金（" + BigDecimalUtil.toFeeValue0(price.getTotalDays()) + "日）：");
        }

    }

    @Override
    public void onClick(View v)
    {
        // The close icon and the confirm button both dismiss while allowing state loss, so a click
        // after the activity has saved its state does not throw.
        switch (v.getId())
        {
            case R.id.order_home_select_shop_close:
                dismissAllowingStateLoss();
                break;
            case R.id.feedetail_ensure:
                FeeDetailDialog.this.dismissAllowingStateLoss();
                break;
            case R.id.feedetail_bottom:
                // Tracking runs only when AppMain.onOff is "1", and it happens before the
                // permission check, so the tap is recorded even if no call follows.
                if (AppMain.onOff.equals("1")) {
                    TrackHelper.track().screen(AppMain.getPiwikPath("/feiyongmingxi/lianxikefu"))
                            .title("lianxikefu")
                            .dimension(2, "lianxikefu")
                            .with(AppMain.getInstance().getTracker());
                }
                // 7: phone call permission
                if (PermissionHelp.checkPermission(getActivity(), 7))
                {
                    // Reached only when permission 7 is granted; a null or empty tel shows the
                    // fallback toast instead of calling.
                    if (TextUtils.isEmpty(tel))
                        ToastUtil.showShort(getActivity(), "请联系希望租车门店");
                    else
                        CallPhoneUtils.ShowTelPhone(getActivity(), tel);
                }
                else
                    PermissionHelp.requestPermission(getActivity(), 7, "打电话权限", null);
                break;
        }
    }


    private void getLatestStore()
    {
        // The Authorization header is the stored token type and access token joined by a single
        // space.
        String tokenType = SpUtils.getString(getContext(), "tokenType");
        String accessToken = SpUtils.getString(getContext(), "accessToken");
        String token = tokenType + " " + accessToken;
        Map<String, String> header = new HashMap<>();
        header.put("Authorization", token);
        header.put("Content-Type", "Application/json");
        // The request runs on a new thread and results arrive on the main thread, so the callbacks
        // below can show toasts and start the dialler.
        RetrofitUtils.getInstance(Constants.URL_TRAVEL_SERVICE)
                .create(TravelApiService.class)
                .latestStore(header)
                .subscribeOn(Schedulers.newThread())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new MySubscriber<LastestStoreBean>()
                {
                    @Override
                    public void onErrorEvent(String code, String message)
                    {
                    }

                    @Override
                    public void onCompleted()
                    {

                    }

                    @Override
                    public void onError(Throwable e)
                    {
                        if (e instanceof HttpException)
                        {
                            HttpException httpException = (HttpException) e;
                            // A 401 is handed to baseAuth; any other HTTP error falls through to
                            // reading the error body.
                            if (httpException.response().code() == 401)
                            {
                                baseAuth();
                            }
                            else {
                                // Only a non-empty body that contains "code" is parsed as a
                                // BaseBean, and its message is shown when non-empty; every other
                                // case shows the fallback text. Reading the body can throw
                                // IOException, which is only printed, and then no toast appears.
                                String data = "";
                                try {
                                    data = ((HttpException) e).response().errorBody().string();
                                    if (!data.equals(""))
                                    {
                                        if (data.contains("code"))
                                        {
                                            BaseBean bean = new Gson().fromJson(data, BaseBean.class);
                                            onErrorEvent(bean.getCode(), bean.getMessage()!=null?bean.getMessage():"请联系希望租车门店");
                                            ToastUtil.showShort(FeeDetailDialog.this.getActivity(), bean.getMessage()!=null&&!TextUtils.isEmpty(bean.getMessage())?bean.getMessage():"请联系希望租车门店");
                                        }
                                        else
                                            ToastUtil.showShort(FeeDetailDialog.this.getActivity(), "请联系希望租车门店");
                                    }
                                    else
                                        ToastUtil.showShort(FeeDetailDialog.this.getActivity(), "请联系希望租车门店");
                                } catch (IOException ex) {
                                    ex.printStackTrace();
                                }
                            }
                        }
                        else
                        {
                            // Non-HTTP failures choose the toast by connectivity: with a usable
                            // network the fallback store message, without one a network failure
                            // message.
                            if (BaseDataUtil.isUsableInternet(FeeDetailDialog.this.getActivity()))
                                ToastUtil.showShort(FeeDetailDialog.this.getActivity(), "请联系希望租车门店");
                            else
                                ToastUtil.showShort(FeeDetailDialog.this.getActivity(), "网络请求失败，请检查您的网络");
                        }
                    }

                    @Override
                    public void onNext(LastestStoreBean lastestStoreBean)
                    {
                        String tel = lastestStoreBean.getTelephone();
                        // An empty telephone stops with a toast. Otherwise the same permission
                        // check as the contact link decides between dialling and requesting
                        // permission.
                        if (tel.isEmpty())
                        {
                            ToastUtil.showShort(FeeDetailDialog.this.getActivity(), "请联系希望租车门店");
                            return;
                        }
                        if (PermissionHelp.checkPermission(FeeDetailDialog.this.getActivity(), 7))
                        {
                            CallPhoneUtils.ShowTelPhone(FeeDetailDialog.this.getActivity(), tel);
                        }
                        else
                            PermissionHelp.requestPermission(FeeDetailDialog.this.getActivity(), 7, "打电话权限", null);
                    }

                    @Override
                    public void onRefresh()
                    {
                        // A refresh repeats the whole request and rebuilds the header from the
                        // current preferences.
                        FeeDetailDialog.this.getLatestStore();
                    }
                });
    }
}
