/*
 * Shows a charging station's summary: DC and AC free and total counts, opening hours, payment
 * text, and a fee list built from the station's tariff elements. onCreateView inflates the layout,
 * finds the views and binds FeeAdapter to an empty list. The host later calls refreshUI with the
 * search result and the fee data, which fills the texts, records stationId and appends every price
 * detail's tariff elements. Tapping the appraisal row opens the appraisal form with that stationId
 * and, when tracking is on, reports a screen view. gotoNextForm and call place phone calls through
 * ACTION_CALL after a permission check.
 */
package cn.renletor.starlink.fragment;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import cn.renletor.starlink.AppMain;
import cn.renletor.starlink.R;
import cn.renletor.starlink.activity.ActivityFactory;
import cn.renletor.starlink.form.DialogFactory;
import cn.renletor.starlink.form.FormItem;
import cn.renletor.starlink.util.Log4z;
import cn.renletor.starlink.util.PermissionHelp;
import cn.renletor.starlink.util.SearchStationData;
import cn.renletor.starlink.util.StationInfos;
import cn.renletor.starlink.util.Utils;
import cn.renletor.starlink.view.FullyLinearLayoutManager;
import cn.renletor.starlink.view.RecyclerScrollView;

import java.util.ArrayList;
import java.util.List;

import org.piwik.sdk.extra.TrackHelper;

public class ChargingStationDetailFragment extends Fragment implements View.OnClickListener {
    private TextView tv_fast_free;
    private TextView tv_fast_total;
    private TextView tv_slow_free;
    private TextView tv_slow_total;
    private TextView tv_open_time;
    private TextView tv_park_fee;
    private TextView tv_payment;
    private RecyclerView rv_fee;

    private RecyclerScrollView scroll_view;

    private FeeAdapter feeAdapter;
    private List<StationInfos.PriceDetails.TariffElements> tariffElementsList;

    /**
     * Set by refreshUI and sent with the appraisal form; it stays null until refreshUI runs.
     */
    private String stationId;

    protected boolean activityActionFlg = false;
    private String itemLoginCheck = "";

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        View view = inflater.inflate(R.layout.fragment_charging_station_detail, null);
        // The appraisal row is the only view that routes taps to onClick.
        RelativeLayout relative_stationdetail_appraisedetail = (RelativeLayout) view.findViewById(R.id.relative_stationdetail_appraisedetail);

        initView(view);

        relative_stationdetail_appraisedetail.setOnClickListener(this);
        return view;
    }

    private void initView(View view) {
        scroll_view = (RecyclerScrollView) view.findViewById(R.id.scroll_view);
        tv_fast_free = (TextView) view.findViewById(R.id.tv_fast_free);
        tv_fast_total = (TextView) view.findViewById(R.id.tv_fast_total);
        tv_slow_free = (TextView) view.findViewById(R.id.tv_slow_free);
        tv_slow_total = (TextView) view.findViewById(R.id.tv_slow_total);
        tv_open_time = (TextView) view.findViewById(R.id.tv_open_time);
        tv_park_fee = (TextView) view.findViewById(R.id.tv_park_fee);
        tv_payment = (TextView) view.findViewById(R.id.tv_payment);
        rv_fee = (RecyclerView) view.findViewById(R.id.rv_fee);

        rv_fee.setLayoutManager(new FullyLinearLayoutManager(getActivity()));
        tariffElementsList = new ArrayList<>();
        // The adapter shares tariffElementsList with this fragment, so refreshUI can append to it
        // and then notify.
        feeAdapter = new FeeAdapter(getActivity(), tariffElementsList);
        rv_fee.setAdapter(feeAdapter);
    }


    /**
     * Reads counts, ID and hours from the search result and payment and tariffs from the fee data,
     * so both must be non-null. Tariff elements from every price detail are appended in order to
     * the list the adapter already holds, which is not cleared first.
     */
    public void refreshUI(SearchStationData.Data.StationInfos stationInfos, StationInfos stationfeeInfos) {
        this.stationId = stationInfos.getStationId();
        // Example: DcFree 2 and DcTotal 5 show "空闲2个" and "/5个".
        tv_fast_free.setText("空闲" + stationInfos.getDcFree() + "个");
        tv_fast_total.setText("/" + stationInfos.getDcTotal() + "个");
        tv_slow_free.setText("空闲" + stationInfos.getAcFree() + "个");
        tv_slow_total.setText("/" + stationInfos.getAcTotal() + "个");
        tv_open_time.setText(stationInfos.getBusineHours());
        tv_payment.setText(stationfeeInfos.getPayment());

        List<StationInfos.PriceDetails> priceInfos = stationfeeInfos.getPriceDetails();
        for(StationInfos.PriceDetails fee: priceInfos){
            List<StationInfos.PriceDetails.TariffElements> feeList = fee.getTariffElements();
            tariffElementsList.addAll(feeList);
        }
        feeAdapter.setList(tariffElementsList);
        feeAdapter.notifyDataSetChanged();
    }

    /**
     * Binds tariff elements to item_station_fee rows, showing the time span, the
     * energy-plus-service split and the total per-kWh price.
     */
    private static class FeeAdapter extends RecyclerView.Adapter<FeeAdapter.ViewHolder> {

        private List<StationInfos.PriceDetails.TariffElements> mList;
        private Context mContext;

        public FeeAdapter(Context context, List<StationInfos.PriceDetails.TariffElements> dataList) {
            this.mContext = context;
            this.mList = dataList;
        }

        public void setList(List<StationInfos.PriceDetails.TariffElements> dataList){
            this.mList = dataList;
        }

        @Override
        public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            View rootView = LayoutInflater.from(mContext).inflate(R.layout.item_station_fee, parent, false);
            return new ViewHolder(rootView);
        }

        @Override
        public void onBindViewHolder(ViewHolder holder, final int position) {
            StationInfos.PriceDetails.TariffElements appraise = mList.get(position);
            if (appraise != null) {
                // The total price is shown as given, followed by the per-kWh unit text.
                holder.tv_total_price.setText(appraise.getTotal_price() + "元/度");
                List<StationInfos.PriceDetails.TariffElements.ComponentRestrictions> restrictionsList = appraise.getComponentRestrictions();

                // Only the first restriction's time span is shown. With no restrictions, the time
                // text is cleared.
                if(restrictionsList != null && restrictionsList.size() > 0){
                    holder.tv_station_time.setText(
                            restrictionsList.get(0).getStart_time() + "-" + restrictionsList.get(0).getEnd_time()
                    );
                } else {
                    holder.tv_station_time.setText("");
                }

                // Picks the first ENERGY and the first SERVICE component that have a non-null
                // gross price. Components lacking a type or price are skipped, and a missing kind
                // shows as 0.00. Example: ENERGY 0.80, SERVICE 0.40, ENERGY 0.90 gives
                // "0.80+0.40元/度"; with only SERVICE 0.40 it gives "0.00+0.40元/度".
                List<StationInfos.PriceDetails.TariffElements.PriceComponents> list = appraise.getPriceComponents();
                if(list != null){
                    String energy = "";
                    String service = "";
                    for(int i=0; i<list.size(); i++){
                        if(list.get(i).getTariffDimensionType() != null && list.get(i).getGrossPrice() != null){
                            // The empty-string check keeps the first match, so later components of
                            // the same kind do not overwrite it.
                            if(list.get(i).getTariffDimensionType().equals("ENERGY") && "".equals(energy)){
                                if(list.get(i).getGrossPrice() != null){
                                    energy = list.get(i).getGrossPrice();
                                }else {
                                    energy = "0.00";
                                }
                            }
                            if(list.get(i).getTariffDimensionType().equals("SERVICE") && "".equals(service)){
                                if(list.get(i).getGrossPrice() != null){
                                    service = list.get(i).getGrossPrice();
                                }else {
                                    service = "0.00";
                                }
                            }
                        }

                    }
                    // Defaults applied after the loop cover a kind that never appeared.
                    if("".equals(energy)){
                        energy = "0.00";
                    }
                    if("".equals(service)){
                        service = "0.00";
                    }
                    holder.tv_station_cost.setText(energy + "+" + service  + "元/度");
                }
            }
        }

        @Override
        public int getItemCount() {
            // A null list yields zero rows instead of throwing.
            int count = 0;
            if (mList != null) {
                count = mList.size();
            }
            return count;
        }

        public class ViewHolder extends RecyclerView.ViewHolder {
            TextView tv_station_time;
            TextView tv_station_cost;
            TextView tv_total_price;

            public ViewHolder(View rootView) {
                super(rootView);
                tv_station_time = (TextView) rootView.findViewById(R.id.tv_station_time);
                tv_station_cost = (TextView) rootView.findViewById(R.id.tv_station_cost);
                tv_total_price = (TextView) rootView.findViewById(R.id.tv_total_price);
            }

        }
    }

    /**
     * Scrolls the outer scroll view back to its origin.
     */
    public void scrollTop() {
        scroll_view.scrollTo(0, 0);
    }

    @Override
    public void onClick(View view) {
        int click = view.getId();
        // The tap is handled only when Utils.isFastClick() returns true.
        if(Utils.isFastClick()){
            if (click == R.id.relative_stationdetail_appraisedetail) {
                FormItem item = new FormItem("chargingstation_appraise");
                Bundle param = prepareNextFormParams(item);
                param.putString("stationId", stationId);
                ActivityFactory.getInstance().gotoNextForm(getActivity(), param);
                // Tracking fires only when AppMain.onOff is "1", after navigation has been
                // requested. It uses the application's tracker, so the host activity's Application
                // must be AppMain.
                if (AppMain.onOff.equals("1")) {
                    TrackHelper.track().screen(AppMain.getPiwikPath("/chongdianzhanxiangqing/chongdianzhanxiangqing-pingjiaxiangqing"))
                            .title("chongdianzhanxiangqing-pingjiaxiangqing")
                            .dimension(2, "chongdianzhanxiangqing-pingjiaxiangqing")
                            .with(((AppMain) getActivity().getApplication()).getTracker());
                }
            }
        }

    }

    @Override
    public void onResume() {
        super.onResume();
    }

    /**
     * Starts from ActivityFactory's Bundle for the item; with activityActionFlg false, its
     * default, that Bundle is returned unchanged.
     */
    protected Bundle prepareNextFormParams(FormItem item) {

        Bundle param = ActivityFactory.getInstance().prepareNextFormParams(item);
        if (activityActionFlg == true) {
            String action = item.getAction();

            if (action.equals("login-check")) {
                param = prepareNextFormParams(item);
                param.putString("lastAction", itemLoginCheck);
            }
        }
        return param;
    }

    /**
     * A dial item calls only once PermissionHelp reports the permission granted, otherwise it
     * requests the permission. Other items navigate through ActivityFactory with the host
     * activity.
     */
    protected void gotoNextForm(FormItem item) {
        if (item.getAction().equals("dial")) {
            if (PermissionHelp.checkPermission(getActivity(), 7)) {
                call(item.getValue());
            } else {
                PermissionHelp.requestPermission(getActivity(), 7, "打电话权限", null);
            }
        } else {
            Bundle param = prepareNextFormParams(item);
            ActivityFactory.getInstance().gotoNextForm(getActivity(), param);
        }
    }

    protected boolean call(String callNumberString) {
        return call(callNumberString, false);
    }

    /**
     * Returns false after an error dialog when the number is null or empty, or when no activity
     * handles ACTION_CALL. A number lacking "tel:" gets it prefixed, so "555" becomes "tel:555".
     */
    protected boolean call(String callNumberString, boolean callResult) {
        Log4z.error("callNumber:" + callNumberString);
        if (callNumberString == null || callNumberString.equals("")) {
            DialogFactory.show(getActivity(), DialogFactory.DialogType.ERROR, R.string.dlg_msg_error_default);
            return false;
        } else {
            Uri uri = null;
            if (callNumberString.startsWith("tel:") == false) {
                uri = Uri.parse("tel:" + callNumberString);
            } else {
                uri = Uri.parse(callNumberString);
            }
            Intent intent = new Intent(Intent.ACTION_CALL, uri);
            try {
                // With callResult true, the call starts for a result under CALL_REQUEST_CODE. This
                // class does not override onActivityResult, so the Fragment default receives it.
                if (callResult == true) {
                    startActivityForResult(intent, CALL_REQUEST_CODE);
                } else {
                    startActivity(intent);
                }
            } catch (ActivityNotFoundException e) {
                DialogFactory.show(getActivity(), DialogFactory.DialogType.ERROR, R.string.dlg_msg_error_default);
                Log4z.fatal(e, "BaseFormActivity.call");
                return false;
            }
        }
        return true;
    }

    private static final int CALL_REQUEST_CODE = 2;


}
