/*
 * Shows a list of the user's invalid card stock and lets the user clear it. onCreate binds the
 * views and sends request "56001" through AsyncTaskManager. A handler on the main looper parses
 * the reply with InsurancePointConnector into a MyCardStockBean and hands the bean's list to a new
 * AdapterMyCardInvalid. Tapping the clear label shows a DialogHint confirmation and then sends
 * request "56002"; on success the adapter's list is emptied and the label is greyed and disabled.
 * Any reply code other than "056000" shows a prompt whose OK opens the "my_info" form, and a
 * message whose what is not 0 closes the screen.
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
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import androidx.core.content.res.ResourcesCompat;

import cn.renletor.starlink.R;
import cn.renletor.starlink.form.FormItem;
import cn.renletor.starlink.form.ViewHolder;
import cn.renletor.starlink.net.AsyncTaskManager;
import cn.renletor.starlink.net.InsurancePointConnector;
import cn.renletor.starlink.util.DialogHint;
import cn.renletor.starlink.util.Maintenance;
import cn.renletor.starlink.util.MyCardStockBean;
import cn.renletor.starlink.util.MyCardStockBeanList;
import cn.renletor.starlink.util.MyEvaluationBean;

import java.util.ArrayList;
import java.util.List;

public class MyInvalidCardStockActivity extends BaseFormActivity{
    private TextView my_invalid_clear;
    private ListView listview;
    /**
     * Created only when the list request succeeds, so it stays null until then; ClearList checks
     * for null before using it.
     */
    AdapterMyCardInvalid adapter;
    private ImageView my_invalid_card_stock;

    private Maintenance main;

    private View footView;
    private TextView see_invalid_card;
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // On recreation from saved state the method returns before initView and getDataList, so in
        // that case no views are bound and no request is sent.
        if (savedInstanceState != null){
            return;
        }
        initView();
        getDataList();
    }

    public void initView(){

        my_invalid_card_stock = (ImageView)findViewById(R.id.my_invalid_card_stock);
        my_invalid_clear = (TextView)findViewById(R.id.my_invalid_clear);

        listview = (ListView)findViewById(R.id.my_invalid_listview);

        // The footer is added here, before the list request's handler calls setAdapter, so it sits
        // below the rows once they arrive.
        footView = LayoutInflater.from(this).inflate(R.layout.footer_myinvalidcard,null);
        listview.addFooterView(footView);

        my_invalid_clear.setOnClickListener(this);
        my_invalid_card_stock.setOnClickListener(this);
    }

    @Override
    public void onClick(View view) {
      // The back image closes the screen. The clear label clears nothing by itself; ClearList runs
      // only after the user presses OK in the dialog shown with "MM04201".
      switch (view.getId()){
          case R.id.my_invalid_card_stock:
              finish();
              break;
          case R.id.my_invalid_clear:
              DialogHint.showCallService(MyInvalidCardStockActivity.this,"MM04201","", new DialogHint.OnClickOKListener() {
                  @Override
                  public void onClickOK() {
                      ClearList();
                  }
              });
              break;
      }
    }


    /**
     * Sends request "56001" with argument "1". The handler is bound to the main looper, so the
     * adapter, the list and the dialogs are only touched on the UI thread.
     */
    private void getDataList(){
        Handler handler = new Handler(Looper.getMainLooper())
        {
            public void handleMessage(Message msg) {
                // A what of 0 carries the reply text in msg.obj, and a null obj leaves the screen
                // as it is; any other what finishes the activity.
                switch (msg.what) {
                    case 0:
                        MyCardStockBean bean = new MyCardStockBean();
                        if (msg.obj != null) {
                           // receiveStockNew fills bean and returns a code. Only "056000" shows
                           // the list; an empty code prompts with "E99999"; any other code is
                           // shown in a blue-button dialog.
                           String result = InsurancePointConnector.getInstance().receiveStockNew((String)msg.obj,bean);
                           if (result.equals("056000")){
                               // Each successful reply builds a fresh adapter and gives it the
                               // bean's list before setAdapter, so getCount already sees the list
                               // on the first layout.
                               adapter =new AdapterMyCardInvalid(MyInvalidCardStockActivity.this);
                               adapter.setList(bean.getMyCardStockBeanList());
                               listview.setAdapter(adapter);
                           }else if(result.equals("") || result == ""){
                               DialogHint.showPromptDialog(MyInvalidCardStockActivity.this, new DialogHint.OnClickOKListener() {
                                   @Override
                                   public void onClickOK() {
                                       gotoNextForm(new FormItem("my_info"));
                                   }
                               },"E99999");
                           }else {
                               // Codes containing "777" and all other non-empty codes both reach
                               // the same blue-button dialog with the code text, and every
                               // dialog's OK opens "my_info".
                               if (result.contains("777")){
                                   DialogHint.showPromptDialogBlueBtn(MyInvalidCardStockActivity.this, new DialogHint.OnClickOKListener() {
                                       @Override
                                       public void onClickOK() {
                                           gotoNextForm(new FormItem("my_info"));
                                       }
                                   },result);
                               }else if (result == null || result.equals("") ) {
                                   DialogHint.showPromptDialog(MyInvalidCardStockActivity.this, new DialogHint.OnClickOKListener() {
                                       @Override
                                       public void onClickOK() {
                                           gotoNextForm(new FormItem("my_info"));
                                       }
                                   },"E99999");
                               }else {
                                   DialogHint.showPromptDialogBlueBtn(MyInvalidCardStockActivity.this, new DialogHint.OnClickOKListener() {
                                       @Override
                                       public void onClickOK() {
                                           gotoNextForm(new FormItem("my_info"));
                                       }
                                   },result);
                               }
                           }
                        }
                        break;
                    default:
                        finish();
                        break;
                }
            }
        };

        String User = "1";
        String method = "56001";
        // The handler is handed to the task, and the reply comes back to it as a message; execute
        // passes User as the only argument.
        AsyncTaskManager task = new AsyncTaskManager(MyInvalidCardStockActivity.this, method,handler, true);
        task.execute(User);
    }

    /**
     * Runs only after the user confirms. It sends request "56002" and, on "056000", swaps in an
     * empty list instead of fetching the list again.
     */
    private void ClearList(){
        Handler handler = new Handler(Looper.getMainLooper())
        {
            public void handleMessage(Message msg) {
                switch (msg.what) {
                    case 0:
                        MyEvaluationBean bean = new MyEvaluationBean();
                        if (msg.obj != null) {
                            // Only the returned code decides which branch runs, in the same order
                            // of cases as the list request.
                            String result = InsurancePointConnector.getInstance().receivetCardClearFlag((String)msg.obj,bean);
                            if (result.equals("056000")){
                               // An empty list makes getCount return 0, which also greys the
                               // label. The explicit calls below cover the case where no adapter
                               // exists yet.
                               List<MyCardStockBeanList> list = new ArrayList<>();
                                if (adapter != null) {
                                    adapter.setList(list);
                                    adapter.notifyDataSetChanged();
                                }
                                //clear
                                my_invalid_clear.setTextColor(ResourcesCompat.getColor(MyInvalidCardStockActivity.this.getResources(),R.color.my_card_clear,null));
                                // Disabling the label keeps it from starting another clear request
                                // once the list is empty.
                                my_invalid_clear.setEnabled(false);
                            }else if(result.equals("") || result == ""){
                                DialogHint.showPromptDialog(MyInvalidCardStockActivity.this, new DialogHint.OnClickOKListener() {
                                    @Override
                                    public void onClickOK() {
                                        gotoNextForm(new FormItem("my_info"));
                                    }
                                },"E99999");
                            }else {
                                if (result.contains("777")){
                                    DialogHint.showPromptDialogBlueBtn(MyInvalidCardStockActivity.this, new DialogHint.OnClickOKListener() {
                                        @Override
                                        public void onClickOK() {
                                            gotoNextForm(new FormItem("my_info"));
                                        }
                                    },result);
                                }else if(result == null || result.equals("")) {
                                    DialogHint.showPromptDialog(MyInvalidCardStockActivity.this, new DialogHint.OnClickOKListener() {
                                        @Override
                                        public void onClickOK() {
                                            gotoNextForm(new FormItem("my_info"));
                                        }
                                    },"E99999");
                                }else {
                                    DialogHint.showPromptDialogBlueBtn(MyInvalidCardStockActivity.this, new DialogHint.OnClickOKListener() {
                                        @Override
                                        public void onClickOK() {
                                            gotoNextForm(new FormItem("my_info"));
                                        }
                                    },result);
                                }
                            }
                        }
                        break;
                    default:
                        finish();
                        break;
                }
            }
        };

        String User = "1";
        String method = "56002";
        AsyncTaskManager task = new AsyncTaskManager(MyInvalidCardStockActivity.this, method,handler, true);
        task.execute(User);
    }

    @Override
    protected boolean hasAuthorizedInfo() {
        return true;
    }

    /**
     * Row adapter for the invalid cards. It is an inner class because getCount changes the
     * activity's clear label.
     */
    private class AdapterMyCardInvalid extends BaseAdapter{

        private Context context;
        private List<MyCardStockBeanList> mainlist;

        private AdapterMyCardInvalid(Context context) {
            this.context = context;
        }

        public void setList(List<MyCardStockBeanList> mainlist){
            this.mainlist = mainlist;
        }

        /**
         * Returns the list size. When the list is empty it also greys and disables the clear
         * label, so a server list with no entries leaves nothing to clear.
         */
        public int getCount() {
            if (mainlist != null && mainlist.size() > 0) {
                return mainlist.size();
            } else {
                if (mainlist.size() == 0){
                    //clear
                    my_invalid_clear.setTextColor(ResourcesCompat.getColor(MyInvalidCardStockActivity.this.getResources(),R.color.my_card_clear,null));
                    my_invalid_clear.setEnabled(false);
                }
                return 0;
            }
        }

        @Override
        public Object getItem(int position) {
            return mainlist.get(position);
        }

        @Override
        public long getItemId(int position) {
            // The row position serves as the id; rows carry no stable ids of their own.
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            // Reuses convertView when the ListView offers one and inflates item_card_stock_new
            // only otherwise; ViewHolder.get finds the row's child views.
            View view = convertView;
            if (view == null){
                view = LayoutInflater.from(context).inflate(R.layout.item_card_stock_new,parent,false);
            }

            TextView card_name_new = ViewHolder.get(view,R.id.card_name_new);
            TextView card_time_new = ViewHolder.get(view,R.id.card_time_new);
            ImageView invalid_card_stock_image = ViewHolder.get(view,R.id.invalid_card_stock_image);

            // Every row shows the invalid marker image. The period text reads start date, "至", end
            // date; for example, start A and end B give "A至B".
            invalid_card_stock_image.setVisibility(View.VISIBLE);
            card_name_new.setText(mainlist.get(position).getWORKTYPE());
            card_time_new.setText(mainlist.get(position).getSTARTDATE() + "至" + mainlist.get(position).getENDDATE());
            return view;
        }
    }
}
