/*
 * Shows Baidu map search suggestions as rows with the suggestion text and its distance from a
 * reference point, which is given at construction as two strings. A click hands the suggestion
 * back through the Jk callback, first as text. When the suggestion has a point, a second call
 * passes the text with that point's longitude and latitude.
 */
package cn.renletor.starlink.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import cn.renletor.starlink.R;
import cn.renletor.starlink.account.BDLocationUtils;
import cn.renletor.starlink.util.skb.ConvertUtil;
import cn.renletor.starlink.util.skb.DistanceUtils;

import com.baidu.mapapi.search.sug.SuggestionResult;

import java.util.ArrayList;
import java.util.List;

public class ShowAddressAllDataAdapter extends RecyclerView.Adapter<ShowAddressAllDataAdapter.ViewHolder> {

    private Jk jk;
    private List<SuggestionResult.SuggestionInfo> list=new ArrayList<>();
    private Context mContext;
    private String mjingdu=null;
    private String mweidu=null;
    /**
     * Implemented by the owner. Both overloads can fire for one click, the one-argument form
     * first.
     */
    public interface Jk {
        public void addressData(String data);
        public void addressData(String data,double jingdu,double weidu);
    }

    public ShowAddressAllDataAdapter(Context context, List<SuggestionResult.SuggestionInfo> list,String jingdu,String weidu) {
        this.mContext=context;
        this.list = list;
        this.mjingdu=jingdu;
        this.mweidu=weidu;
    }

    public void setJk(Jk jk) {
        this.jk = jk;
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {


        View convertView= LayoutInflater.from(mContext).inflate(R.layout.showalladdress_adapter_layout,null,false);
        return new ViewHolder(convertView);

    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, final int position) {


        // A new BDLocationUtils is created and its location client started on every bind, so each
        // bound row starts its own client.
        BDLocationUtils bdLocationUtils=new BDLocationUtils(mContext);
        bdLocationUtils.doLocation();
        bdLocationUtils.mLocationClient.start();



        holder.holderTextView.setText(list.get(position).getKey());


        // mc_jingdu is parsed from the weidu string and mc_weidu from the jingdu string. They
        // become the first two getDistance arguments, followed by the point's longitude and then
        // its latitude.
        Double mc_jingdu= ConvertUtil.convertToDouble(mweidu,0);
        Double mc_weidu=ConvertUtil.convertToDouble(mjingdu,0);

        // Without a key or a point, the distance text is left untouched.
        if (list.get(position).getKey()!=null&&list.get(position).getPt()!=null) {
            Double num = DistanceUtils.getDistance(mc_jingdu,mc_weidu,list.get(position).getPt().longitude,list.get(position).getPt().latitude);
            // The distance is divided by 1000 and printed as a raw double, so 2500 becomes
            // "2.5km".
            holder.addressnum.setText(num / 1000 + "km");
        }

            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // jk must be set with setJk before a click reaches here.
                    if (list.get(position).getKey()!=null) {
                        jk.addressData(list.get(position).getKey() + "");
                    }
                    if (list.get(position).getKey()!=null && list.get(position).getPt()!=null){
                        jk.addressData(list.get(position).getKey() + "",list.get(position).getPt().longitude,list.get(position).getPt().latitude);
                    }
                }
            });
    }

    @Override
    public int getItemCount() {
        return list.size();
    }

    public class ViewHolder extends RecyclerView.ViewHolder{
        private TextView holderTextView;
        private TextView addressnum;

        public ViewHolder(@NonNull View itemView){
            super(itemView);
            holderTextView=(TextView)itemView.findViewById(R.id.addressdata_tv);
            addressnum=(TextView)itemView.findViewById(R.id.addressnum);

        }
    }
}
