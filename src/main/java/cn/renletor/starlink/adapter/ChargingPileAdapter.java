/*
 * Fills a ListView with one row per charging connector and turns each connector's raw codes into
 * readable labels and colors. getView inflates or recycles a row, keeps its child views in a
 * ViewHolder stored as the row's tag, and then binds every field. Checkbox state comes from a
 * Boolean list that matches the connector list by index and is replaced through setCheckList.
 * Tapping a row reports its position to the ItemListener, but only when its status is "1" or "2".
 */
package cn.renletor.starlink.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.core.content.res.ResourcesCompat;

import cn.renletor.starlink.R;
import cn.renletor.starlink.util.ChargingPileBean;

import java.util.ArrayList;
import java.util.List;

/**充电桩适配器*/
public class ChargingPileAdapter extends BaseAdapter {
    private Context mContext;
    private List<ChargingPileBean.Data.StationInfos.EquipmentInfos.ConnectorInfos> connectorInfos;
    /**
     * Checked flags matched to connectors by position: it needs at least as many entries as
     * connectorInfos, and each entry must be non-null because getView unboxes it.
     */
    private ArrayList<Boolean> checkList;
    private ItemListener mListener;
    /**
     * One flag for the whole adapter, so every row shows the same scan-to-charge text.
     */
    private String scanAndCharge;

    public ChargingPileAdapter(Context mContext,
                               List<ChargingPileBean.Data.StationInfos.EquipmentInfos.ConnectorInfos> connectorInfos,
                               ArrayList<Boolean> checkList,
                               ItemListener listener,
                               String scanAndCharge) {
        this.mContext = mContext;
        this.connectorInfos = connectorInfos;
        this.checkList = checkList;
        this.mListener = listener;
        this.scanAndCharge = scanAndCharge;
    }

    /**
     * Swaps in a new flag list and triggers a rebind so the visible checkboxes reflect it.
     */
    public void setCheckList(ArrayList<Boolean> checkList) {
        this.checkList = checkList;
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return connectorInfos.size();
    }

    @Override
    public Object getItem(int position) {
        return connectorInfos.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        // A null convertView means no recycled row is available, so a new row is inflated and its
        // views are looked up once and cached in the tag; otherwise the cached holder is reused.
        if (convertView == null) {
            convertView = LayoutInflater.from(mContext).inflate(R.layout.item_charging_pile_detail, null);
            holder = new ViewHolder();
            holder.rel_item = convertView.findViewById(R.id.rel_item);
            holder.cb_pile = convertView.findViewById(R.id.cb_pile);
            holder.tv_pile_name = convertView.findViewById(R.id.tv_pile_name);
            holder.tv_pile_color = convertView.findViewById(R.id.tv_pile_color);
            holder.tv_pile_number = convertView.findViewById(R.id.tv_pile_number);
            holder.tv_charge_type = convertView.findViewById(R.id.tv_charge_type);
            holder.tv_interface_type = convertView.findViewById(R.id.tv_interface_type);
            holder.tv_voltage = convertView.findViewById(R.id.tv_voltage);
            holder.tv_sweep_code = convertView.findViewById(R.id.tv_sweep_code);
            holder.tv_free = convertView.findViewById(R.id.tv_free);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        // Every field below is set on both branches of each check, because a recycled row still
        // holds the previous connector's text and colors.
        ChargingPileBean.Data.StationInfos.EquipmentInfos.ConnectorInfos connectorInfo = connectorInfos.get(position);
        holder.tv_pile_name.setText(connectorInfo.getConnectorName());
        if (null != connectorInfo.getMultiConnectorTag()) {
            holder.tv_pile_color.setText(connectorInfo.getMultiConnectorTag() + "色");
        } else {
            holder.tv_pile_color.setText("");
        }
        //枪编码，显示后20位
        String connectID = connectorInfo.getConnectorID();
        // Only the last 20 characters are kept: a 24-character ID is cut with substring(4), while
        // an ID of 20 characters or fewer is shown whole; a null ID would throw here.
        if (connectID.length() > 20) {
            holder.tv_pile_number.setText(connectID.substring((connectID.length() - 20)));
        } else {
            holder.tv_pile_number.setText(connectID);
        }

        //充电接口类型：交流和直流
        if ("4".equals(connectorInfo.getConnectorType())) {
            holder.tv_charge_type.setText("直流");
        } else {
            holder.tv_charge_type.setText("交流");
        }

        // Status is read once and reused for the label, the badge colors and the click check; a
        // switch on a null String throws, so it must be non-null.
        String status = connectorInfo.getStatus();
        // Any nationalStandard other than "1" or "2", including null, falls through to the 未调查
        // label.
        if ("1".equals(connectorInfo.getNationalStandard())) {
            holder.tv_interface_type.setText("国标2011");
        } else if ("2".equals(connectorInfo.getNationalStandard())) {
            holder.tv_interface_type.setText("国标2015");
        } else {
            holder.tv_interface_type.setText("未调查");
        }

        // Codes not listed, such as "5", land on default and show the same label as "-1".
        switch (status) {
            case "1":
                holder.tv_free.setText(" 空闲 ");
                break;
            case "0":
                holder.tv_free.setText(" 离线 ");
                break;
            case "2":
                holder.tv_free.setText(" 被占用（未充电） ");
                break;
            case "3":
                holder.tv_free.setText(" 被占用（充电中） ");
                break;
            case "4":
                holder.tv_free.setText(" 被占用（预约上锁） ");
                break;
            case "255":
                holder.tv_free.setText(" 分离 ");
                break;
            case "-1":
            default:
                holder.tv_free.setText(" 无法查询状态 ");
                break;
        }
        // Only statuses "1" and "2" get a colored badge, green when connectorType is "4" and
        // yellow otherwise; every other status, including unknown codes, gets gray.
        if (!"1".equals(status) && !"2".equals(status)) {
            //被占用和离线的状态是统一的灰色
            holder.tv_free.setTextColor(ResourcesCompat.getColor(mContext.getResources(), R.color.color_FFD0D3D9, null));
            holder.tv_free.setBackground(ResourcesCompat.getDrawable(mContext.getResources(), R.drawable.shape_free_gray, null));
        } else {
            //直流桩是绿色，交流桩黄色
            if ("4".equals(connectorInfo.getConnectorType())) {
                holder.tv_free.setTextColor(ResourcesCompat.getColor(mContext.getResources(), R.color.color_FF00CFAB, null));
                holder.tv_free.setBackground(ResourcesCompat.getDrawable(mContext.getResources(), R.drawable.shape_free_green, null));
            } else {
                holder.tv_free.setTextColor(ResourcesCompat.getColor(mContext.getResources(), R.color.color_FFF4C559, null));
                holder.tv_free.setBackground(ResourcesCompat.getDrawable(mContext.getResources(), R.drawable.shape_free_yellow, null));
            }
        }

        // 1 支持扫码充电；其他 不支持扫码充电
        if ("1".equals(scanAndCharge)) {
            holder.tv_sweep_code.setText("支持");
        } else {
            holder.tv_sweep_code.setText("不支持");
        }

        if (null != connectorInfo.getPower()) {
            holder.tv_voltage.setText(connectorInfo.getPower() + "kW");
        } else {
            holder.tv_voltage.setText("");
        }

        // A fresh listener is attached on each bind so it captures this row's position and status
        // rather than those of the connector the recycled view showed before.
        holder.rel_item.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Rows whose status is neither "1" nor "2" ignore taps, which matches their gray
                // badge; mListener must be non-null for the others.
                if ("1".equals(status) || "2".equals(status)) {
                    mListener.selectItem(position);
                }
            }
        });

        // The checkbox is set on every bind, which overwrites the recycled view's old state, so
        // checkList decides what each redrawn row shows.
        if (checkList.get(position)) {
            holder.cb_pile.setChecked(true);
        } else {
            holder.cb_pile.setChecked(false);
        }
        return convertView;
    }

    public interface ItemListener {
        void selectItem(int position);
    }

    /**
     * Holds the row's child views after the first lookup so recycled rows skip findViewById.
     */
    public class ViewHolder {
        /**充电枪编号*/
        TextView tv_pile_number;
        /**充电枪编号颜色*/
        TextView tv_pile_color;
        /**充电枪名称*/
        TextView tv_pile_name;
        /**多选框*/
        CheckBox cb_pile;
        /**充电接口类型*/
        TextView tv_interface_type;
        /**充电类型：交流或直流*/
        TextView tv_charge_type;
        /**功率*/
        TextView tv_voltage;
        /**是否支持扫码*/
        TextView tv_sweep_code;
        /**是否空闲*/
        TextView tv_free;
        RelativeLayout rel_item;
    }
}
