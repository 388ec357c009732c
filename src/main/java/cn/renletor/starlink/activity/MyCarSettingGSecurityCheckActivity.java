/*
 * Builds the G-Security settings screen from two item lists passed in the intent's formParams
 * bundle, sends the chosen ON/OFF states to the server and routes by the result code it returns.
 * onCreate calls prepareFormData before the base onCreate; that method converts both lists into
 * display items, sets the visibility flags and estimates each list's height. resetControls wires
 * the views, updateData applies the items and estimated heights, and onWindowFocusChanged replaces
 * the estimates with measured heights. The decision button gathers both lists and hands them to
 * updateGSecurity, whose main-thread handler either opens the completion form or shows an error
 * dialog that closes this screen.
 */
package cn.renletor.starlink.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.renletor.starlink.R;
import cn.renletor.starlink.form.DialogFactory;
import cn.renletor.starlink.form.FormAdapter;
import cn.renletor.starlink.form.FormItem;
import cn.renletor.starlink.form.FormView;
import cn.renletor.starlink.net.MyCarSettingAsyncTaskManager;
import cn.renletor.starlink.net.MyCarSettingConnector;
import cn.renletor.starlink.util.Log4z;

import java.io.UnsupportedEncodingException;
import java.util.ArrayList;

public class MyCarSettingGSecurityCheckActivity extends BaseFormActivity{

    private Button buttonGSecurityDecision = null;
    private TextView textViewEngineHint = null;
    /**
     * Set in prepareFormData: isEngineVisible when any option item has typecode option_tenminutes,
     * isOptionVisible when the option list has at least one item; resetControls uses them to show
     * or hide the hint and the option panel.
     */
    private boolean isEngineVisible = false;
    private boolean isOptionVisible = false;

    /**
     * Estimated pixel heights of the main and option lists, summed row by row in prepareFormData
     * and applied in updateData.
     */
    private int listHeight = 0;
    private int optionListHeight = 0;

    /**
     * Second list holding the option items; its adapter starts empty in resetControls and gets
     * optionItems in updateData. optionItems stays null when the params carry no option list.
     */
    private FormView mListViewEngineOption = null;
    private ArrayList<FormItem> optionItems = null;

    /**
     * String resource ids for the label of each row, chosen from the item's radio state.
     */
    private final int CHECK_STR_ON = R.string.form_btn_on;
    private final int CHECK_STR_OFF = R.string.form_btn_off;


    @Override
    public void onCreate(Bundle savedInstanceState) {
        // The list is built here only when the intent has extras; it is stored as formData and
        // written back into the intent before super.onCreate runs. Without extras prepareFormData
        // is not called from here, so the flags stay false and both heights stay 0.
        Intent intent = getIntent();
        Bundle bundle = intent.getExtras();
        if (null != bundle) {
            ArrayList<FormItem> list = prepareFormData();
            bundle.putSerializable("formData", list);
            intent.putExtras(bundle);
        }
        super.onCreate(savedInstanceState);
    }

    @Override
    protected ArrayList<FormItem> prepareFormData() {
        ArrayList<FormItem> list = new ArrayList<FormItem>();
        ArrayList<FormItem> option_list = new ArrayList<FormItem>();
        ArrayList<FormItem> formlist = new ArrayList<FormItem>();

        // Without a formParams bundle both source lists stay empty, so no rows are produced and
        // optionItems becomes an empty list. If formParams lacks formItemOptionList, option_list
        // is null and optionItems stays null.
        if (getIntent().getExtras() != null) {
            Bundle params = getIntent().getExtras().getBundle("formParams");
            if (params != null) {
                list = (ArrayList<FormItem>) params.getSerializable("formItemList");
                option_list = (ArrayList<FormItem>) params.getSerializable("formItemOptionList");
            }
        }

        DisplayMetrics metrics = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(metrics);
        // Row height and the height of each extra text line scale with font density; with
        // scaledDensity 2 they are 88 and 20 pixels.
        final int lineHeight = (int) (44 * metrics.scaledDensity);
        final int byteLength = (int) (10 * metrics.scaledDensity);

        FormItem item = null;
        int maxValueLength = 0;
        int height = 0;
        for (int i = 0; i < list.size(); i++) {
            FormItem temp = list.get(i);
            String typeCode =  (String) temp.map.get("typecode");
            String text = "";
            // radioCheckOn gives the on string; any other state gives the off string.
            if(temp.isRadioCheckState().equals("radioCheckOn")){
                text = getString(CHECK_STR_ON);
            }
            else{
                text = getString(CHECK_STR_OFF);
            }
            // Builds a fresh display item copying id, value and action, with the on/off label as
            // its text; the three map entries and the radio state are copied below.
            item = new FormItem(27, temp.getId(), temp.getValue(),
           		 text, temp.getAction(), false, false);
            item.map.put("typecode", typeCode);
            item.map.put("typevalue", (String) temp.map.get("typevalue"));
            item.map.put("datetime", (String) temp.map.get("datetime"));
            item.setRadioOn(temp.isRadioCheckState());
            formlist.add(item);
            int byteCount = 0;
            try {
                // The value's length in Shift_JIS bytes drives the height estimate; if the
                // encoding is unsupported the error is logged and the count stays 0.
                byteCount = temp.getValue().getBytes("SJIS").length;
            } catch (UnsupportedEncodingException e) {
                Log4z.fatal(e, "MyCarSettingGSecurityActivity.setSeruciryNoticeSetup");
            }
            // Adding 19 and then dividing by 20 gives the number of 20-byte lines, rounded up.
            // With scaledDensity 2, a 25-byte value gives 44/20 = 2 lines and adds 88 + 20 + 1 =
            // 109; a 10-byte value gives 1 line and adds 89; an empty value gives 0 lines and adds
            // 88 - 20 + 1 = 69.
            byteCount = byteCount + 19;
            height += lineHeight + (byteCount / 20 - 1) * byteLength + 1;
        }
        listHeight = height;

        height = 0;
        if (option_list != null) {
            optionItems = new ArrayList<FormItem>();
            for (int i = 0; i < option_list.size(); i++) {
                FormItem temp = option_list.get(i);
                String typeCode =  (String) temp.map.get("typecode");
                String text = "";
                if(temp.isRadioCheckState().equals("radioCheckOn")){
                    text = getString(CHECK_STR_ON);
                }
                else{
                    text = getString(CHECK_STR_OFF);
                }
                item = new FormItem(27, temp.getId(), temp.getValue(),
                        text, temp.getAction(), false, false);
                item.map.put("typecode", typeCode);
                item.map.put("typevalue", (String) temp.map.get("typevalue"));
                item.map.put("datetime", (String) temp.map.get("datetime"));
                item.setRadioOn(temp.isRadioCheckState());
                
                if(typeCode != null && typeCode.equals("option_tenminutes")) {
                    isEngineVisible = true;
                }
                optionItems.add(item);
                int byteCount = 0;
                try {
                    byteCount = temp.getValue().getBytes("SJIS").length;
                } catch (UnsupportedEncodingException e) {
                    Log4z.fatal(e, "MyCarSettingGSecurityActivity.setSeruciryNoticeSetup");
                }
                byteCount = byteCount + 19;
                height += lineHeight + (byteCount / 20 - 1) * byteLength + 1;
                isOptionVisible = true;
            }
            optionListHeight = height;
        }

        return formlist;
    }

    /**
     * コントロール初期化
     */
    @Override
    protected void resetControls() {
        super.resetControls();

        // The option list gets an empty adapter here; updateData fills it with optionItems and
        // onClick reads it back.
        FormAdapter adapter;
        mListViewEngineOption = (FormView) findViewById(R.id.formBodyEngineOption);
        adapter = new FormAdapter(this, new ArrayList<FormItem>() {
			private static final long serialVersionUID = 1L;
		});
        mListViewEngineOption.setAdapter(adapter);

        LinearLayout noticeOptionEngine = (LinearLayout) findViewById(R.id.LinearLayoutNoticeOptionEngine);

        if(isOptionVisible) {
        	noticeOptionEngine.setVisibility(View.VISIBLE);
        } else {
        	noticeOptionEngine.setVisibility(View.GONE);
        }
        textViewEngineHint = (TextView)findViewById(R.id.TextViewGSecurityEngineHint);
        
        if(isEngineVisible) {
        	textViewEngineHint.setVisibility(View.VISIBLE);
        } else {
        	textViewEngineHint.setVisibility(View.GONE);
        }

        // Clicks on the decision button go to this activity's onClick.
        buttonGSecurityDecision = (Button) findViewById(R.id.ButtonGSecurityDecision);
        buttonGSecurityDecision.setOnClickListener(this);
    }

    @Override
    protected void updateData() {
        super.updateData();

        // The null check covers the case where resetControls has not yet found the option list;
        // its height is set to the estimate from prepareFormData.
        if(mListViewEngineOption != null) {
        	((FormAdapter)mListViewEngineOption.getAdapter()).updateItems(optionItems);
        	ViewGroup.LayoutParams layoutParams = mListViewEngineOption.getLayoutParams();
            layoutParams.height = optionListHeight;
            mListViewEngineOption.setFooterDividersEnabled(false);
            mListViewEngineOption.requestLayout();
        }
        // mListView is the base form's main list; it gets listHeight, and footer dividers are
        // turned off for both lists.
        ViewGroup.LayoutParams	layoutParams = mListView.getLayoutParams();
        layoutParams.height = listHeight;
        mListView.setFooterDividersEnabled(false);
        mListView.requestLayout();
    }

    @Override
    public void onClick(View v) {
        // Ignores clicks while the base form's isProcessing flag is set.
        if (isProcessing) {
            return;
        }
        super.onClick(v);

        if (v.getId() == R.id.ButtonGSecurityDecision) {
            // Collects the main list's items first, then the option list's, writing typevalue ON
            // or OFF into each item's own map from its radio state. The adapters' items are
            // therefore changed in place before they are sent.
            ArrayList<FormItem> lists = new ArrayList<FormItem>();
            FormAdapter adapter = ((FormAdapter) mListView.getAdapter());
            FormAdapter adapterEngineOption = ((FormAdapter) mListViewEngineOption.getAdapter());
            FormItem item = null;
            for (int i = 0; i < adapter.getCount(); i++) {
                item = (FormItem) adapter.getItem(i);
                if(item.isRadioCheckState().equals("radioCheckOn")){
                	item.map.put("typevalue", "ON");
                }
                else{
                	item.map.put("typevalue", "OFF");
                }
                lists.add(item);
            }
            for (int i = 0; i < adapterEngineOption.getCount(); i++) {
                item = (FormItem) adapterEngineOption.getItem(i);
                if(item.isRadioCheckState().equals("radioCheckOn")){
                	item.map.put("typevalue", "ON");
                }
                else{
                	item.map.put("typevalue", "OFF");
                }
                lists.add(item);
            }
            updateGSecurity(lists);
        }
    }

    @Override
    protected Bundle prepareNextFormParams(FormItem item) {
        Bundle bundle = super.prepareNextFormParams(item);
        // Only the completion action carries the item itself; the completion screen reads its
        // message from formItem.
        if (item.getAction().equals("mycar-gsecurity-complete")) {
            bundle.putSerializable("formItem", item);
        }
        return bundle;
    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
    	super.onWindowFocusChanged(hasFocus);
    	// Once the window has focus the rows are laid out, so each list's height is reset to the
    	// sum of its child row heights plus one pixel per row, plus 4 for the main list and 2 for
    	// the option list. Example: three 100-pixel rows give 300 + 3 + 4 = 307.
    	if(hasFocus) {
    		int childCount = mListView.getChildCount();
			int h = 0;
			for (int i = 0; i < childCount; i++) {
				h += mListView.getChildAt(i).getHeight();
			}
			ViewGroup.LayoutParams layoutParams = mListView.getLayoutParams();
			layoutParams.height = h + childCount + 4;

			mListView.requestLayout();
			
    		childCount = mListViewEngineOption.getChildCount();
			h = 0;
			for (int i = 0; i < childCount; i++) {
				h += mListViewEngineOption.getChildAt(i).getHeight();
			}
			layoutParams = mListViewEngineOption.getLayoutParams();
			layoutParams.height = h + childCount + 2;

			mListViewEngineOption.requestLayout();
    	}
    }

    @Override
    public void onDestroy() {
        super.onDestroy();

        // Drops the view references and resets the engine flag and the main list height.
        buttonGSecurityDecision = null;
        textViewEngineHint = null;
        isEngineVisible = false;
        listHeight = 0;
    }

    /**
     * gSecurity更新
     *
     * @param list formItem情報
     */
    private void updateGSecurity(ArrayList<FormItem> list) {
        // Runs on the main thread when the task reports back: a nonzero what closes the screen;
        // otherwise the connector parses msg.obj into a result code.
        Handler handler = new Handler(Looper.getMainLooper()) {
            public void handleMessage(Message msg) {
                int errmsg = 0;
                MyCarSettingConnector connector;
                if (msg.what != 0) {
                     finish();
                } else {
                    connector = MyCarSettingConnector.getInstance();
                    String result = connector.receiveUpdateGSecurity((String) msg.obj);
                    // Codes 011000 and 111001 both open the completion form and differ only in the
                    // message shown. 111002 and any code not listed show the 1VV002 error, and the
                    // four 211 codes get their message from DialogFactory.getErrMeg.
                    if (result.equals("011000")) {
                        FormItem nextItem = new FormItem("mycar-gsecurity-complete");
                        nextItem.map.put("message", getString(R.string.form_msg_g_s_completion_hint1));
                        gotoNextForm(nextItem);
                    } else if(result.equals("111001")) {
                        FormItem nextItem = new FormItem("mycar-gsecurity-complete");
                        nextItem.map.put("message", getString(R.string.dlg_msg_error_result_code_1VV001));
                        gotoNextForm(nextItem);
                    } else if (result.equals("111002")) {
                        handleError(R.string.dlg_msg_error_result_code_1VV002);
                    } else if(result.equals("211000") || result.equals("211001") || result.equals("211002") || result.equals("211003")){
                        errmsg = DialogFactory.getErrMeg(result);
                        handleError(errmsg);
                    }else{
                    	handleError(R.string.dlg_msg_error_result_code_1VV002);
                    }                     
                }
            }
        };
        
        // The task is created with request code 11003 and given the collected list; its reply
        // arrives at the handler above.
        MyCarSettingAsyncTaskManager task = new MyCarSettingAsyncTaskManager(this, 
                "11003", handler);
        task.setGSecurityInfo(list);
        task.execute();
    }

    /**
     * Shows an error dialog; the handler passed to it finishes the activity when it receives a
     * message.
     */
    private void handleError(int errorMessageId) {
        Handler handlerError = new Handler(Looper.getMainLooper()) {
            public void handleMessage(Message msg) {
                finish();
            }
        };

        DialogFactory.show(this, DialogFactory.DialogType.ERROR, errorMessageId, handlerError);
    }

}
