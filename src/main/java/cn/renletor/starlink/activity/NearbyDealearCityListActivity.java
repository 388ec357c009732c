/*
 * Screen with a back arrow and a city ListView. On a fresh start it finds both views and launches
 * an AsyncTaskManager task. Results come back through a main-looper Handler: message 0 is the data
 * path, and any other code closes the screen. AdapterMyCity is a BaseAdapter over a list of
 * MyCardStockBeanList entries supplied through setList. Each row reuses or inflates a row layout
 * and clears its first text view.
 */
package cn.renletor.starlink.activity;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import cn.renletor.starlink.R;
import cn.renletor.starlink.form.ViewHolder;
import cn.renletor.starlink.net.AsyncTaskManager;
import cn.renletor.starlink.util.MyCardStockBean;
import cn.renletor.starlink.util.MyCardStockBeanList;

import java.util.List;

public class NearbyDealearCityListActivity extends BaseFormActivity {


    private ImageView list_images_back;
    //用于选择城市的listview
    private ListView listview;
    private AdapterMyCity adapter;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // On re-creation from saved state this returns before views are looked up or data is
        // requested, so neither the back arrow nor the list gets a listener.
        if (savedInstanceState != null) {
            // System recovery
            return;
        }
        list_images_back = (ImageView) findViewById(R.id.list_images_back);
        listview = (ListView) findViewById(R.id.city_listview);
        getDataList();
        list_images_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                NearbyDealearCityListActivity.this.finish();
            }
        });

        listview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

            }
        });

    }
    private void getDataList() {
        // Bound to the main looper, so handleMessage runs on the UI thread whichever thread posts
        // the task's result.
        Handler handler = new Handler(Looper.getMainLooper()) {
            @Override
            public void handleMessage(Message msg) {
                switch (msg.what) {
                    case 0:
                        MyCardStockBean myCardStockBean = new MyCardStockBean();
                        String xmlData = (String) msg.obj;
                        break;

                    // Any code other than 0 ends the activity.
                    default:
                        finish();
                }
            }
        };

        AsyncTaskManager task = new AsyncTaskManager(this, "", handler, true);
        task.execute();
    }
    //用于显示区城市控件
    private class AdapterMyCity extends BaseAdapter {

        private Context context;//上下文
        /**
         * Null until setList is called; getCount treats null the same as empty.
         */
        private List<MyCardStockBeanList> mainlist;//集合

        private AdapterMyCity(Context context) {
            this.context = context;
        }


        public void setList(List<MyCardStockBeanList> mainlist) {
            this.mainlist = mainlist;
        }

        @Override
        public int getCount() {
            // A null list and an empty list both report zero rows, so the ListView never asks for
            // items.
            if (mainlist == null || mainlist.size() <= 0) {
                return 0;
            }
            return mainlist.size();
        }

        @Override
        public Object getItem(int position) {
            // ListView calls this only for positions below getCount, so mainlist is non-null here
            // whenever it is reached.
            return mainlist.get(position);
        }

        @Override
        public long getItemId(int position) {
            // The row id is simply the position.
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            // A recycled row is reused as is; a new row is inflated only when convertView is null,
            // without attaching it to parent.
            if (convertView == null) {
                convertView = LayoutInflater.from(context).inflate(
                        R.layout.form_list_row7_layout, parent, false);
            }
            TextView text1 = (TextView) ViewHolder.get(convertView, R.id.row_textview1);

            text1.setText("");

            return convertView;
        }
    }

}
