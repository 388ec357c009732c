/*
 * Loads the remote-diagnosis explanation with request 10008 and shows it as a list of user
 * entries. The reply's result code comes from receiveGetCommonQuestionText. On success the text is
 * decoded by Utility.decode, split into GroupUser items by receiveSetTextUser and bound to
 * lexus_user_info_list through a UserTextAdapter. A failure code shows an error dialog that closes
 * the screen.
 */
package cn.renletor.starlink.activity;

import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import cn.renletor.starlink.AppMain;
import cn.renletor.starlink.R;
import cn.renletor.starlink.form.DialogFactory;
import cn.renletor.starlink.form.UserTextAdapter;
import cn.renletor.starlink.net.AsyncTaskManager;
import cn.renletor.starlink.net.ToolBoxConnector;
import cn.renletor.starlink.util.GroupUser;
import cn.renletor.starlink.util.Utility;

import java.util.ArrayList;

/**
 * 描    述：远程诊断说明
 */
public class MyCarInfoRemoteCheckExplanationActivity extends BaseFormActivity {
    private TextView descriptionTextView = null;
    private ListView lexus_user_info_list;
    private UserTextAdapter adapter;


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // A restored instance returns here, so the request is not sent again.
        if (savedInstanceState != null) {
            return;
        }
        if (contractStatus == null || contractStatus.equals("")) {
            contractStatus = AppMain.getContractForm();
        }
        GetRemoteInfoDescription();
    }

    @Override
    protected void resetControls() {
        super.resetControls();
        lexus_user_info_list = (ListView) findViewById(R.id.lexus_user_info_list);
        this.descriptionTextView = (TextView) this.findViewById(R.id.TextViewDescription);
        ImageView pageBack = (ImageView) this.findViewById(R.id.page_back);

        if (this.descriptionTextView != null) {
            this.descriptionTextView.setVisibility(View.INVISIBLE);
        }

        pageBack.setOnClickListener(this);
    }


    @Override
    public void onDestroy() {
        super.onDestroy();
        descriptionTextView = null;
    }

    private void GetRemoteInfoDescription() {
        Handler handler = new Handler(Looper.getMainLooper()) {
            @Override
            public void handleMessage(Message msg) {
                switch (msg.what) {
                    case 0:
                        // The parser fills text. A success code with empty text leaves the list
                        // without an adapter and shows no error.
                        StringBuilder text = new StringBuilder();
                        String resultCode = ToolBoxConnector.getInstance().receiveGetCommonQuestionText((String) msg.obj, text);

                        if (resultCode.equals("010000")) {
                            if (((text.toString() != null) && (!text.toString().equals("")))) {
                                String abc = Utility.decode(text.toString());
                                ArrayList<GroupUser> list = new ArrayList<>();
                                ToolBoxConnector.getInstance().receiveSetTextUser(abc, list);
                                // Each reply creates a new adapter, in mode 2 with setShow2 on,
                                // which replaces any earlier adapter.
                                adapter = new UserTextAdapter(MyCarInfoRemoteCheckExplanationActivity.this, 2);
                                adapter.setShow2(true);
                                adapter.setList(list);
                                lexus_user_info_list.setAdapter(adapter);

                            }
                        } else {
                            handleError(R.string.dlg_msg_error_default);
                        }
                        break;
                    // Outcomes 1 and 3 close the screen; any other what value is ignored.
                    case 1:
                    case 3:
                        MyCarInfoRemoteCheckExplanationActivity.this.finish();
                        break;
                    default:
                        break;
                }
            }
        };
        AsyncTaskManager task = new AsyncTaskManager(this, "10008", handler);
        task.execute(new String[0]);
    }


    /**
     * The handler finishes the activity once the dialog sends it a message.
     */
    private void handleError(int messageResId) {
        Handler handler = new Handler(Looper.getMainLooper()) {
            @Override
            public void handleMessage(Message msg) {
                MyCarInfoRemoteCheckExplanationActivity.this.finish();
            }
        };


        DialogFactory.show(this,
                DialogFactory.DialogType.ERROR, messageResId, handler);
    }


    @Override
    public void onClick(View v) {
        // Only the back button is handled, and this override does not pass clicks on to
        // super.onClick.
        switch (v.getId()) {
            case R.id.page_back:
                this.finish();
                break;
        }
    }


}
