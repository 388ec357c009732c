/*
 * Fills a ListView of bound platforms from HomeLinkBean items. Each row is a SlideLayout that
 * swipes open to reveal a delete button. A state listener tracks the single open row in
 * slideLayout: opening a row records it, dragging another row closes it, and closing clears it.
 * Tapping delete closes the open menu, then passes the bean's authentication type to the
 * ICancelHomelinkAuth given through its setter.
 */
package cn.renletor.starlink.baidulink;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import cn.renletor.starlink.R;

import java.util.List;

public class HomeLinkAdapter extends BaseAdapter {

    private Context content;
    private List<HomeLinkBean> datas ;
    /**
     * The row whose menu is open right now, or null when no menu is open.
     */
    private SlideLayout slideLayout = null;
    private ICancelHomelinkAuth iCancelHomelinkAuth;
    public HomeLinkAdapter(Context content, List<HomeLinkBean> datas){
        this.content =content;
        this.datas = datas;
    }

    @Override
    public int getCount() {
        return datas.size();
    }

    @Override
    public Object getItem(int position) {
        return datas.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        // Child views are kept in a tag-stored ViewHolder, so a recycled row skips findViewById.
        // The cast before the return needs the inflated root to be a SlideLayout.
        if(convertView == null){
            convertView = LayoutInflater.from(content).inflate(R.layout.item_homelink,null);
            holder = new ViewHolder();
            holder.nameText = (TextView)convertView.findViewById(R.id.text_homelink_name);
            holder.authTypeText = (TextView)convertView.findViewById(R.id.text_homelink_authtype);
            holder.deleteText = (TextView)convertView.findViewById(R.id.text_homelink_delete);
            convertView.setTag(holder);
        }else{
            holder = (ViewHolder)convertView.getTag();
        }
        final HomeLinkBean bean = datas.get(position);
        // The listener is set again on each bind, so the captured bean matches this position even
        // in a reused row.
        holder.deleteText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                slideLayout.closeMenu();
                iCancelHomelinkAuth.cancelAuth(bean.getAuthenticationType());
            }
        });
        holder.nameText.setText(bean.getAuthenticationName());
        holder.authTypeText.setText(content.getResources().getString(R.string.approve_already));
        ((SlideLayout) convertView).setOnStateChangeListener(new MyOnStateChangeListener());
        return convertView;
    }

    class MyOnStateChangeListener implements SlideLayout.OnStateChangeListener {

        @Override
        public void onOpen(SlideLayout layout) {
            slideLayout = layout;
        }

        @Override
        public void onMove(SlideLayout layout) {
            // Dragging a row other than the open one first closes the open one, which keeps at
            // most one menu open.
            if (slideLayout != null && slideLayout != layout) {
                //把图层状态恢复至默认的状态
                slideLayout.closeMenu();
            }
        }

        @Override
        public void onClose(SlideLayout layout) {
            // The field is cleared only when the closing row is the tracked one, so a close from
            // some other row does not lose track of the open menu.
            if (slideLayout == layout) {
                slideLayout = null;
            }
        }
    }
    static class ViewHolder{
        TextView nameText;
        TextView authTypeText;
        TextView deleteText;
    }

    public void setICancelHomelinkAuth(ICancelHomelinkAuth iCancelHomelinkAuth){
        this.iCancelHomelinkAuth = iCancelHomelinkAuth;
    }


    public interface ICancelHomelinkAuth{
        public void cancelAuth(String type);
    }
}
