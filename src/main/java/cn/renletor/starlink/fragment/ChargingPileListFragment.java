/*
 * Shows every connector of a charging station in a vertical RecyclerView and opens a detail form
 * when a row is tapped. onCreateView inflates the layout and binds the adapter to an empty list.
 * The host later calls refreshUI with the station data, which flattens each equipment's connectors
 * into that same list. The row listener reads the list by position and passes the connector, plus
 * the cpoId, stationId and scanAndCharge stored by refreshUI, to ActivityFactory, so refreshUI
 * must run before a tap can carry them. The dial helpers place calls through ACTION_CALL, and
 * onActivityResult relays a successful appraisal result to the host activity and closes it.
 */
package cn.renletor.starlink.fragment;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import cn.renletor.starlink.R;
import cn.renletor.starlink.activity.ActivityFactory;
import cn.renletor.starlink.form.DialogFactory;
import cn.renletor.starlink.form.FormItem;
import cn.renletor.starlink.util.Log4z;
import cn.renletor.starlink.util.PermissionHelp;
import cn.renletor.starlink.util.StationInfos;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class ChargingPileListFragment extends Fragment {

    /**
     * Host activity, stored in onAttach; gotoNextForm and call use it for navigation and error
     * dialogs.
     */
    private Activity activity;

    private RecyclerView rv_charging_pile;
    private ChargingPileAdapter chargingPileAdapter;
    /**
     * Flat list of connectors across all equipment. It is created in initData and shared with the
     * adapter, so it must exist before refreshUI appends to it.
     */
    private List<StationInfos.EquipmentInfos.ConnectorInfos> chargingPileList;

    private String cpoId;
    private String stationId;
    /**
     * Copied from StationInfos in refreshUI and forwarded unchanged to the detail form.
     */
    private String scanAndCharge;

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // The cast assumes the fragment is hosted by an Activity.
        activity = (Activity) context;
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        // Both attach callbacks assign the same field; this overload does so only below API 23.
        if (Build.VERSION.SDK_INT < 23) {
            this.activity = activity;
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        View view = inflater.inflate(R.layout.fragment_charging_pile_list, null);

        // initView must run first, because initData uses the rv_charging_pile found there.
        initView(view);
        initData();
        return view;
    }

    private void initData() {
        chargingPileList = new ArrayList<>();
        // The adapter holds this same list instance, so later additions to chargingPileList show
        // once notifyDataSetChanged runs.
        chargingPileAdapter = new ChargingPileAdapter(getActivity(), chargingPileList, itemListener);
        rv_charging_pile.setLayoutManager(new LinearLayoutManager(getActivity()));
        rv_charging_pile.setAdapter(chargingPileAdapter);
        chargingPileAdapter.notifyDataSetChanged();
    }

    private void initView(View view) {
        rv_charging_pile = (RecyclerView) view.findViewById(R.id.rv_charging_pile);

    }

    /**
     * Handles a tapped row. The position indexes chargingPileList, so the connector passed on is
     * the one at that index when the row was bound.
     */
    private ChargingPileAdapter.ItemListener itemListener = new ChargingPileAdapter.ItemListener() {

        @Override
        public void onItemListener(int position) {
            FormItem item = new FormItem("charging_pile_detail");
            Bundle param = prepareNextFormParams(item);
            // The cast needs ConnectorInfos to be Serializable so the Bundle can carry the object
            // to the next form.
            param.putSerializable("connectorInfo", (Serializable) chargingPileList.get(position));
            param.putString("scanAndCharge", scanAndCharge);
            param.putString("cpoId", cpoId);
            param.putString("stationId", stationId);
            ActivityFactory.getInstance().gotoNextForm(getActivity(), param, true, false);
        }

    };


    /**
     * Appends each equipment's connectors in order to the existing list without clearing it, so
     * each call adds to what earlier calls put there. Example: two equipment entries with 2 and 3
     * connectors give 5 rows, with the first equipment's connectors first.
     */
    public void refreshUI(StationInfos infos, String cpo, String station){
        this.cpoId = cpo;
        this.stationId = station;
        scanAndCharge = infos.getScanAndCharge();
        List<StationInfos.EquipmentInfos> equipmentInfos = infos.getEquipmentInfos();
        for(StationInfos.EquipmentInfos e: equipmentInfos){
            chargingPileList.addAll(e.getConnectorInfos());
        }
        // setList hands the adapter the same instance it already holds; notifyDataSetChanged is
        // what redraws the rows.
        chargingPileAdapter.setList(chargingPileList);
        chargingPileAdapter.notifyDataSetChanged();
    }

    public void scrollTop() {
        rv_charging_pile.scrollToPosition(0);
    }

    /**
     * Binds ConnectorInfos to item_charging_pile_list rows and reports taps by adapter position
     * through ItemListener.
     */
    private static class ChargingPileAdapter extends RecyclerView.Adapter<ChargingPileAdapter.ViewHolder> {

        private List<StationInfos.EquipmentInfos.ConnectorInfos> chargingPileList;
        private Context mContext;
        private ItemListener listener;

        public interface ItemListener {
            void onItemListener(int position);
        }

        public ChargingPileAdapter(Context context, List<StationInfos.EquipmentInfos.ConnectorInfos> dataList,
                                   ItemListener listener) {
            this.mContext = context;
            this.chargingPileList = dataList;
            this.listener = listener;
        }

        public void setList(List<StationInfos.EquipmentInfos.ConnectorInfos> dataList){
            this.chargingPileList = dataList;
        }

        @Override
        public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            View rootView = LayoutInflater.from(mContext).inflate(R.layout.item_charging_pile_list, parent, false);
            return new ViewHolder(rootView);
        }

        @Override
        public void onBindViewHolder(ViewHolder holder, final int position) {
            StationInfos.EquipmentInfos.ConnectorInfos appraise = chargingPileList.get(position);
            if (appraise != null) {
                holder.tv_connector_name.setText(appraise.getConnectorName());
                if(appraise.getConnectorID() != null){
                    String connectID = appraise.getConnectorID();
                    // Only the last 20 characters of a long ID are shown: a 25-character ID loses
                    // its first 5, while a 20-character one is shown whole.
                    if(connectID.length() > 20){
                        holder.tv_connector_id.setText(connectID.substring(connectID.length() - 20));
                    }else {
                        holder.tv_connector_id.setText(connectID);
                    }
                }
                holder.tv_voltage.setText(appraise.getPower() + "kW");
                // Connector type "4" marks the icon selected and shows the DC fast-charge label;
                // any other type shows the AC slow-charge label.
                if(appraise.getConnectorType().equals("4")){
                    holder.iv_charging_pile_type.setSelected(true);
                    holder.tv_charge_type.setText("直流快充");
                }else {
                    holder.iv_charging_pile_type.setSelected(false);
                    holder.tv_charge_type.setText("交流慢充");
                }
                // Without a tag this view is cleared in this bind.
                if(appraise.getMultiConnectorTag() != null){
                    // The tag follows a dash and has the colour character appended; tag "A" gives
                    // " - A色".
                    holder.tv_connector_color.setText(" - " + appraise.getMultiConnectorTag() + "色");
                }else {
                    holder.tv_connector_color.setText("");
                }
            }

            // A new listener is set on every bind, so a recycled row reports the position it was
            // last bound with.
            holder.rel_charging_pile.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (listener != null) {
                        listener.onItemListener(position);
                    }
                }
            });
        }

        @Override
        public int getItemCount() {
            // A null list yields zero rows instead of throwing.
            int count = 0;
            if (chargingPileList != null) {
                count = chargingPileList.size();
            }
            return count;
        }

        /**
         * Looks up the row's views once per inflated layout, so binds can reuse them.
         */
        public class ViewHolder extends RecyclerView.ViewHolder {

            RelativeLayout rel_charging_pile;
            ImageView iv_charging_pile_type;
            TextView tv_connector_name;
            TextView tv_connector_id;
            TextView tv_connector_color;
            TextView tv_voltage;
            TextView tv_charge_type;

            public ViewHolder(View rootView) {
                super(rootView);
                rel_charging_pile = (RelativeLayout) rootView.findViewById(R.id.rel_charging_pile);
                iv_charging_pile_type = (ImageView) rootView.findViewById(R.id.iv_charging_pile_type);
                tv_connector_name = (TextView) rootView.findViewById(R.id.tv_connector_name);
                tv_connector_id = (TextView) rootView.findViewById(R.id.tv_connector_id);
                tv_connector_color = (TextView) rootView.findViewById(R.id.tv_connector_color);
                tv_voltage = (TextView) rootView.findViewById(R.id.tv_voltage);
                tv_charge_type = (TextView) rootView.findViewById(R.id.tv_charge_type);
            }

        }
    }


    /**
     * Delegates to ActivityFactory to build the base Bundle for the form item; the row listener
     * adds its own extras on top.
     */
    protected Bundle prepareNextFormParams(FormItem item) {

        return ActivityFactory.getInstance().prepareNextFormParams(item);
    }

    /**
     * A dial item places a call only when PermissionHelp reports the permission granted. Otherwise
     * the permission is requested and the call is not retried here. Other items navigate through
     * the stored activity.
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
            ActivityFactory.getInstance().gotoNextForm(activity, param);
        }
    }

    /**
     * Places a call without asking for a result.
     */
    protected boolean call(String callNumberString) {
        return call(callNumberString, false);
    }

    /**
     * Returns false after showing an error dialog when the number is null or empty, or when no
     * activity handles the call intent. Otherwise it returns true once the intent is started.
     */
    protected boolean call(String callNumberString, boolean callResult) {
        Log4z.error("callNumber:" + callNumberString);
        if (callNumberString == null || callNumberString.equals("")) {
            DialogFactory.show(activity, DialogFactory.DialogType.ERROR, R.string.dlg_msg_error_default);
            return false;
        } else {
            Uri uri = null;
            // A number without the scheme gets it prefixed: "555" becomes "tel:555", while
            // "tel:555" is parsed as given.
            if (callNumberString.startsWith("tel:") == false) {
                uri = Uri.parse("tel:" + callNumberString);
            } else {
                uri = Uri.parse(callNumberString);
            }
            Intent intent = new Intent(Intent.ACTION_CALL, uri);
            try {
                if (callResult == true) {
                    // With callResult true, the outcome comes back to onActivityResult under
                    // CALL_REQUEST_CODE.
                    startActivityForResult(intent, CALL_REQUEST_CODE);
                } else {
                    startActivity(intent);
                }
            } catch (ActivityNotFoundException e) {
                DialogFactory.show(activity, DialogFactory.DialogType.ERROR, R.string.dlg_msg_error_default);
                Log4z.fatal(e, "BaseFormActivity.call");
                return false;
            }
        }
        return true;
    }

    private static final int CALL_REQUEST_CODE = 2;
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Result code 1 with appraise "success" forwards the same data to the host activity as its
        // own result code 1 and finishes it; other results are ignored.
        if (resultCode == 1) {
            String appraise = data.getStringExtra("appraise");
            if (appraise.equals("success")) {
                getActivity().setResult(1, data);
                getActivity().finish();
            }
        }
    }
}
