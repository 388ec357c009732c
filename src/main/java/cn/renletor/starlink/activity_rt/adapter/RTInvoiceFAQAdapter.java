/*
 * Shows FAQ entries as numbered questions with answers. Entries are appended by loadMore and
 * removed by clear. Each answer is collapsed to one ellipsized line when it is bound, with an
 * expand control shown. Tapping that control removes the line limit for the row and hides the
 * control.
 */
package cn.renletor.starlink.activity_rt.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import cn.renletor.starlink.R;
import cn.renletor.starlink.activity_rt.bean.QasBean;

import java.util.ArrayList;
import java.util.List;

public class RTInvoiceFAQAdapter extends RecyclerView.Adapter<RTInvoiceFAQAdapter.MyViewHolder> {

    private View inflater;
    private Context context;
    private List<String[]> list;
    private List<QasBean.EntriesBean> entries = new ArrayList<>();
    private int expandPosition = -1;

    public RTInvoiceFAQAdapter(Context context){
        this.context = context;
    }
    public RTInvoiceFAQAdapter(Context context, List<String[]> list){
        this.context = context;
        this.list = list;
    }

    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        inflater = LayoutInflater.from(context).inflate(R.layout.activity_rtinvoicefaqlist_item, parent, false);
        return new MyViewHolder(inflater);
    }

    @Override
    public void onBindViewHolder(MyViewHolder holder, int position) {

        QasBean.EntriesBean mEntriesBean = entries.get(position);

        // The title joins the number and the question with a dot; for example, 3 and "How do I…"
        // give "3.How do I…".
        holder.tv_title.setText(mEntriesBean.getNumber() + "." + mEntriesBean.getQuestion());
        holder.tv_detail.setText(mEntriesBean.getAnswer());

        // getLineHeight returns the height of one line in pixels, not a line count, so this test
        // holds for any visible text size and every answer starts collapsed.
        if(holder.tv_detail.getLineHeight()>1){
            // 折叠为单行并以省略号结尾
            holder.tv_detail.setMaxLines(1);
            holder.tv_detail.setEllipsize(TextUtils.TruncateAt.END);
            holder.tv_expandon.setVisibility(View.VISIBLE);
        }

        holder.tv_expandon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Integer.MAX_VALUE removes the line cap, so the whole answer shows.
                holder.tv_detail.setMaxLines(Integer.MAX_VALUE);
                // The expanded state is not stored, so when this holder is bound again the block
                // above collapses it.
                holder.tv_expandon.setVisibility(View.GONE);
            }
        });
    }

    @Override
    public int getItemCount() {
        return entries.size();
    }

    public void loadMore(List<QasBean.EntriesBean> entries) {
        this.entries.addAll(entries);
        notifyDataSetChanged();
    }

    public void clear() {
        // Does not notify the RecyclerView, so the list redraws only after a later loadMore or
        // notify call.
        this.entries.clear();
    }

    class MyViewHolder extends RecyclerView.ViewHolder {

        TextView tv_title;
        TextView tv_detail;
        TextView tv_expandon;

        public MyViewHolder(View itemView) {
            super(itemView);
            tv_title = itemView.findViewById(R.id.tv_title);
            tv_detail = itemView.findViewById(R.id.tv_detail);
            tv_expandon = itemView.findViewById(R.id.tv_expandon);
        }
    }
}
