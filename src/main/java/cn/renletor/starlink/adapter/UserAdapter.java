/*
 * Backs a ListView of users, with each row showing the name and phone of an
 * AuthorizeOtherListBean. The list arrives through setList rather than the constructor, so the
 * adapter reports no rows until setList is called. A click on a row's delete icon goes to the
 * adapter itself, which forwards the clicked view to the CallBack when one is set.
 */
package cn.renletor.starlink.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import cn.renletor.starlink.R;
import cn.renletor.starlink.form.ViewHolder;
import cn.renletor.starlink.util.AuthorizeOtherListBean;

import java.util.List;

public class UserAdapter extends BaseAdapter implements View.OnClickListener{

    private Context context;
    private List<AuthorizeOtherListBean> mainlist ;
    private CallBack mcallback;
    public UserAdapter(Context context){
        this.context=context;
    }

    /**
     * Both a null list and an empty list give zero; any positive size is passed through.
     */
    public int getCount() {
        if(mainlist!=null&&mainlist.size()>0){
            return mainlist.size();
        }
        return 0;
    }

    public Object getItem(int position) {
        return mainlist.get(position);
    }

    public long getItemId(int position) {
        return position;
    }

    public View getView(int position, View convertView, ViewGroup parent) {

        // The recycled row is reused when ListView supplies one, and the layout is inflated only
        // otherwise; ViewHolder.get then finds the child views inside that row.
        View authorizeotheruser=convertView;
        //添加自定义布局到ListView的每个表格中
        if (convertView == null){
            authorizeotheruser = LayoutInflater.from(context).inflate(R.layout.authorization_other_user_item, null);
        }
        ImageView setting = ViewHolder.get(authorizeotheruser, R.id.authorize_other_users_setting);
        ImageView delet = ViewHolder.get(authorizeotheruser, R.id.authorize_other_users_delete);
        TextView useredittext= ViewHolder.get(authorizeotheruser,R.id.authorize_other_users_edittext);
        // Name and phone are joined by two spaces, so name "A" and phone "123" display as "A
        // 123".
        useredittext.setText(mainlist.get(position).getUSER_NAME() + "  " + mainlist.get(position).getUSER_PHONE());

        // Every row shares this adapter as its listener, so the callback receives only the clicked
        // view, never a position.
        delet.setOnClickListener(this);
        return authorizeotheruser;
    }

    public void setList(List<AuthorizeOtherListBean> list){
        this.mainlist=list;
    }

    @Override
    public void onClick(View v) {
        if (mcallback != null) {
            mcallback.click(v);
        }
    }

    public interface CallBack{
        public void click(View v);
    }
}
