/*
 * Shows operators from a TableBean.Table list as selectable text rows for filtering. Selection is
 * stored on each Table object through setCheck, so toggling a row changes the list itself, and
 * getList hands callers the same objects with their current flags.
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
import cn.renletor.starlink.util.TableBean;

import java.util.List;

/**筛选的运营商*/
public class FiltrateOperatorAdapter extends RecyclerView.Adapter<FiltrateOperatorAdapter.ViewHolder>{

    private Context mContext;
    private List<TableBean.Table> mList;

    public FiltrateOperatorAdapter(Context context,List<TableBean.Table> list){
        mContext = context;
        mList = list;
    }

    public void setList(List<TableBean.Table> list){
        mList = list;
        notifyDataSetChanged();
    }

    public List<TableBean.Table> getList(){
        return mList;
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(mContext).inflate(R.layout.item_filtrate_operator,parent,false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
        // Rows are bound from the model's flag rather than the view's, so a recycled view is reset
        // to the correct selected state.
        final TableBean.Table table = mList.get(position);
        holder.tv_operator.setText(table.getNAME());
        holder.tv_operator.setSelected(table.getCheck());
        holder.tv_operator.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A click flips the stored flag and copies it to the view at once without
                // notifying the adapter, since only this row changes.
                table.setCheck(!table.getCheck());
                holder.tv_operator.setSelected(table.getCheck());
            }
        });
    }

    @Override
    public int getItemCount() {
        // A null list counts as empty, so setList(null) clears the rows.
        if(mList != null){
            return mList.size();
        }else{
            return 0;
        }
    }

    public class ViewHolder extends RecyclerView.ViewHolder{

        TextView tv_operator;
        public ViewHolder(@NonNull View itemView) {
            super(itemView);
            tv_operator = itemView.findViewById(R.id.tv_operator);
        }
    }
}
