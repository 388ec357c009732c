/*
 * Shows the present setting of one customization as an expandable list of groups and items, loaded
 * in the background and built from the parsed reply. Picking an item opens a detail screen for
 * that item. When that screen returns a result, onActivityResult compares the chosen value with
 * the item's baseline, updates the change flags and enables or disables the execute button. The
 * execute button sends the changed items, as collected by getChangeItems, to a check screen. The
 * adapter, customizeId, timeStamp and setKindDataList are shared between these steps, and the list
 * must be built before any click or result handler runs.
 */
package cn.renletor.starlink.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.view.View;
import android.widget.ExpandableListView;
import android.widget.TextView;

import cn.renletor.starlink.R;
import cn.renletor.starlink.form.DialogFactory;
import cn.renletor.starlink.form.FormExpandableListAdapter;
import cn.renletor.starlink.form.FormExpandableListItem;
import cn.renletor.starlink.form.FormItem;
import cn.renletor.starlink.net.AsyncTaskManager;
import cn.renletor.starlink.net.GCustomizeConnector;
import cn.renletor.starlink.util.Utility;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

/**
 * GCustomPresentSettingActivity
 * 出厂设定/现在设定画面
 */
public class GCustomPresentSettingActivity extends BaseFormActivity {
	/**
	 * Assigned only in setPresentSettingList, once a successful reply has arrived.
	 */
	private ExpandableListView exList = null;
	private TextView textviewDatetime = null;
	private TextView buttonCustomizeExecute = null;

	/**
	 * Null until setPresentSettingList runs; the question click, getChangeItems and
	 * onActivityResult all read it without a check.
	 */
	private FormExpandableListAdapter exAdapter = null;

	/**
	 * Candidate values of the child last clicked; prepareNextFormParams hands it to the detail
	 * screen.
	 */
	private ArrayList<Map<String, String>> setKindDataList = null;

	private String customizeId = "";
	/**
	 * First header entry of the reply; sent to the check screen unless it was cleared on execute.
	 */
	private String timeStamp = "";
	/**
	 * Second header entry of the reply; empty until the reply arrives, so resetControls leaves the
	 * date label alone before that.
	 */
	private String getDate = "";

	/**
	 * Read only when coming from "gcustom-top"; any value other than "01" locks every item against
	 * editing.
	 */
	private String requestStatus = "";

	/**
	 * Selects the button label, the request-status handling in onCreate, whether reserved values
	 * are applied, and whether ids are kept on execute.
	 */
	private String beforeActivity = "";

	@Override
    public void onCreate(Bundle savedInstanceState) {
        // The form fields are read before super.onCreate, so beforeActivity and requestStatus are
        // already set when the base setup runs.
        Bundle extras = getIntent().getExtras();
        FormItem formItem = null;
        if (extras != null) {
            Bundle bundle = extras.getBundle("formParams");
            if (bundle != null) {
                formItem = (FormItem) bundle.getSerializable("formItem");
            }
        }
        // Without a form item the activity still calls super.onCreate, which Android requires, and
        // then closes at once.
        if (formItem == null) {
        	super.onCreate(savedInstanceState);
        	finish();
        	return;
        }
        beforeActivity = (String) formItem.map.get("beforeActivity");
        customizeId = (String) formItem.map.get("customizeId");

        if ( beforeActivity.equals("gcustom-top") ){
        	this.requestStatus  = (String) formItem.map.get("requestStatus");
        }
        super.onCreate(savedInstanceState);

        // On recreation neither the fetch nor the status dialog is repeated.
        if (savedInstanceState != null) {
        	return;
        }

        // Status "11" shows a dialog with an extra reservation button, "12" and "21" get their own
        // messages, and any other non-"01" code gets a generic one. Each dialog fetches once it is
        // dismissed, while "01" or another origin fetches right away.
        if ( beforeActivity.equals("gcustom-top")
        		&& (this.requestStatus.equals("01") == false)){
        	if ( this.requestStatus.equals("11") ) {
        		displayRequestStatusPlusMsg(R.string.form_msg_requesting_now);
        	} else if ( this.requestStatus.equals("12")) {
        		displayRequestStatus(R.string.from_msg_under_newest_value_acquisition);
        	} else if ( this.requestStatus.equals("21")) {
        		displayRequestStatus(R.string.form_msg_under_setting_change_execution);
        	} else {
        		displayRequestStatus(R.string.form_msg_under_newest_value_acquisition_execution);
        	}
        } else {
        	getGCustomizePresentSettingInfo(customizeId);
        }
    }

	@Override
	protected void resetControls() {
		super.resetControls();
		textviewDatetime = (TextView) findViewById(R.id.TextViewDateTime);
		if ( this.getDate != null && !this.getDate.equals("")) {
			textviewDatetime.setText(Utility.formatDateDateGLink(this.getDate));
		}

		buttonCustomizeExecute = (TextView) findViewById(R.id.ButtonCustomizeExecute);
		if ( beforeActivity.equals("gcustom-top") ) {
			buttonCustomizeExecute.setText(getString(R.string.ttl_btn_update));
		} else {
			buttonCustomizeExecute.setText(getString(R.string.ttl_btn_next));
		}
		buttonCustomizeExecute.setOnClickListener(this);
		// The button starts disabled; only onActivityResult enables it, and only when the adapter
		// reports a change.
		buttonCustomizeExecute.setEnabled(false);
	}

	/*
     * 出厂设定/现在设定状态取得处理
     */
    @SuppressWarnings("unchecked")
	private void getGCustomizePresentSettingInfo(String customizeId) {
    	// A main-looper handler, so the list and the views are built on the UI thread. A non-zero
    	// what closes the activity.
    	Handler handler = new Handler(Looper.getMainLooper()) {
			@Override
			public void handleMessage(Message msg) {
				if (msg.what == 0) {
					ArrayList<String> header = new ArrayList<String>();
					ArrayList<Map<String, String>> groupList = new ArrayList<Map<String, String>>();
					HashMap<String, ArrayList<Map<String, String>>> groups = new HashMap<String, ArrayList<Map<String, String>>>();
					HashMap<String, ArrayList<Map<String, String>>> items = new HashMap<String, ArrayList<Map<String, String>>>();
					HashMap<String, ArrayList<Map<String, String>>> setKinds = new HashMap<String, ArrayList<Map<String, String>>>();
					ArrayList<Map<String, String>> reserveItems = new ArrayList<Map<String, String>>();
					// The six empty containers are filled by the connector as out-parameters; the
					// returned status code chooses the branch.
					String strStatus = GCustomizeConnector.getInstance().receiveGetPresentSettingInfo((String) msg.obj,
							header,groupList, groups, items, setKinds, reserveItems);
					// "011000" builds the list, "111018" opens the error form with a
					// no-configurable message, and "211000" or "211003" get a status-specific
					// dialog. Any other code shows the default error.
					if (strStatus.equals("011000")) {
						setPresentSettingList(header, groupList, groups, items, setKinds, reserveItems);
					} else if (strStatus.equals("111018")) {
						FormItem formItem = new FormItem("g-custom-error");
						formItem.map.put("message", getString(R.string.form_msg_no_configurable));
						gotoNextForm(formItem);
					} else if (strStatus.equals("211000") || strStatus.equals("211003")) {
						int errId = DialogFactory.getErrMeg(strStatus);
						handleError(errId);
					} else {
						handleError(R.string.dlg_msg_error_default);
					}
				} else {
					finish();
				}
			}
		};
		String dkey = "11012";
        // Runs the request for this customizeId; the reply text reaches the handler as msg.obj.
        new AsyncTaskManager(this, dkey, handler).execute(customizeId);
    }

	/**
	 * 处理错误信息和退出
	 */
	private void handleError(int messageId){
		// Whatever button closes the error dialog, the activity finishes.
		Handler handler = new Handler(Looper.getMainLooper()) {
			@Override
			public void handleMessage(Message msg) {
				finish();
			}
		};
		DialogFactory.show(this, DialogFactory.DialogType.ERROR, messageId, handler);
	}

	/**
	 * 显示指令状态更新信息框
	 */
	private void displayRequestStatus(int messageId){
		// Once the information dialog is acknowledged, the setting info is fetched regardless of
		// the pending request.
		Handler handler = new Handler(Looper.getMainLooper()) {
			@Override
			public void handleMessage(Message msg) {
				getGCustomizePresentSettingInfo(GCustomPresentSettingActivity.this.customizeId);
			}
		};
		DialogFactory.show(this, DialogFactory.DialogType.INFORMATION, messageId, true, handler);
	}

	private void displayRequestStatusPlusMsg(int messageId){
		Handler handler = new Handler(Looper.getMainLooper()) {
			@Override
			public void handleMessage(Message msg) {
				getGCustomizePresentSettingInfo(GCustomPresentSettingActivity.this.customizeId);
			}
		};

		// 定义用户自定义Button名字
		String secondButtonName = getString(R.string.form_btn_reservation_of_setup);
		// Same as displayRequestStatus, with a second guide message and an added reservation
		// button; its handler also starts the fetch.
		DialogFactory.show(this, DialogFactory.DialogType.INFORMATION, messageId, R.string.form_msg_requesting_menu_guide, true, handler, secondButtonName);
	}


	@Override
    protected Bundle prepareNextFormParams(FormItem formItem) {
        Bundle params = super.prepareNextFormParams(formItem);
        // The detail screen gets the candidate list saved by the last child click. The check
        // screen gets the changed items computed at this moment.
        if (formItem.getAction().equals("g-custom-present-setting-detail")) {
        	params.putSerializable("formItem", formItem);
        	params.putSerializable("formItemList", setKindDataList);
        } else if (formItem.getAction().equals("g-custom-present-setting-check")) {
        	params.putSerializable("formItem", formItem);
        	params.putSerializable("formItemList", getChangeItems());
        } else if (formItem.getAction().equals("g-custom-explain")) {
        	params.putSerializable("formItem", formItem);
        } else if (formItem.getAction().equals("g-custom-error")) {
			params.putSerializable("formItem", formItem);
		}

        return params;
    }

    @Override
    protected void gotoNextForm(FormItem formItem) {
        // Only the detail action is routed through ActivityFactory here; every other action uses
        // the base class path.
        if (formItem.getAction().equals("g-custom-present-setting-detail")) {
        	Bundle params = prepareNextFormParams(formItem);
    		ActivityFactory.getInstance().gotoNextForm(this, params, true);
        } else {
        	super.gotoNextForm(formItem);
        }
    }

    /*
     * 处理点击事件
     */
    @Override
	public void onClick(View v) {
    	// Clicks that arrive while isProcessing is set are ignored, before the base handler sees
    	// them.
    	if (isProcessing) {
			return;
		}
		super.onClick(v);
		FormItem fItem = null;
    	int viewId = v.getId();
    	if (viewId == R.id.itemQuestion) {
			fItem = new FormItem("g-custom-explain");
    		// The question view's tag holds the index of its group in the adapter.
    		int index = (Integer) v.getTag();
    		FormExpandableListItem fg = (FormExpandableListItem) exAdapter.getGroup(index);
    		fItem.map.put("groupId", fg.getId());
    	} else if (viewId == R.id.ButtonCustomizeExecute) {
			fItem = new FormItem("g-custom-present-setting-check");
			// Except after a reserve check, the id and timestamp are blanked, so the check screen
			// receives empty strings for both.
			if ( !beforeActivity.equals("g-custom-setting-reserve-check")) {
				customizeId = "";
				timeStamp = "";
			}
			fItem.map.put("customizeId", customizeId);
			fItem.map.put("datetime", timeStamp);
		}

    	if (fItem != null) {
    		gotoNextForm(fItem);
    	}

	}

    /**
     * Merges rows that share a groupId into one group and skips item ids already present in that
     * group. Each item gets its candidate values, its editability and any reserved preselection,
     * and the result is installed as the list adapter.
     */
    public void setPresentSettingList(ArrayList<String> header, ArrayList<Map<String, String>> groupList,
    		Map<String, ArrayList<Map<String, String>>> groups,
    		Map<String, ArrayList<Map<String, String>>> items,
    		Map<String, ArrayList<Map<String, String>>> setKinds,
    		ArrayList<Map<String, String>> reserveItems) {
		ArrayList<FormExpandableListItem> groupItems = new ArrayList<FormExpandableListItem>();
		ArrayList<FormExpandableListItem> childs = new ArrayList<FormExpandableListItem>();
		Map<String, ArrayList<FormExpandableListItem>> childItems = new HashMap<String, ArrayList<FormExpandableListItem>>();

		ArrayList<FormExpandableListItem> allChilds = new ArrayList<FormExpandableListItem>();

		// The header needs at least two entries: the timestamp, then the acquisition date.
		timeStamp = header.get(0);
    	getDate = header.get(1);
    	// A missing date is shown as "-" instead of an empty label.
    	if ( getDate == null || getDate.equals("") ) {
			getDate = "-";
		}
    	textviewDatetime.setText(Utility.formatDateDateGLink(getDate));

    	// A pending request (coming from "gcustom-top" with a status other than "01") makes every
    	// item read-only.
    	boolean ableFlg = true;
    	if ( beforeActivity.equals("gcustom-top")
    			&& (this.requestStatus.equals("01") == false)) {
    		ableFlg = false;
    	}

    	Iterator<Map<String, String>> lit = groupList.iterator();

    	FormExpandableListItem formExpItem = null;
		while (lit.hasNext()) {
			childs = new ArrayList<FormExpandableListItem>();
			Map<String, String> listMap = lit.next();
			String strGroupId = listMap.get("groupId");
			String strGroupName = listMap.get("groupNm");
			boolean markFlg = false;
			// Searches the groups already built, so a repeated groupId reuses its group and
			// existing child list instead of adding a new group.
			Iterator<FormExpandableListItem> fit = groupItems.iterator();
			while (fit.hasNext()) {
				FormExpandableListItem formItem = fit.next();
				if (strGroupId.equals(formItem.getId())) {
					formExpItem = formItem;
					markFlg = true;
					break;
				}
			}

			if (markFlg == false) {
				formExpItem = new FormExpandableListItem(
						1, strGroupId, strGroupId, strGroupName, "", "", "", true, true, false);
				groupItems.add(formExpItem);
			} else {
				childs = childItems.get(strGroupId);
			}

			// items and setKinds must hold an entry for every groupId in groupList.
			ArrayList<Map<String, String>> values = items.get(strGroupId);
			ArrayList<Map<String, String>> setKindList = setKinds.get(strGroupId);

			Iterator<Map<String, String>> vit = values.iterator();
			while (vit.hasNext()) {
				Map<String, String> vMap = vit.next();
				String strItemId = vMap.get("itemId");
				boolean markflg2 = false;
				// A duplicate item id can only occur in a reused group, so only then are the
				// existing children searched.
				if (markFlg == true) {
					Iterator<FormExpandableListItem> cit = childs.iterator();
					while (cit.hasNext()) {
						FormExpandableListItem childItem = cit.next();
						if (strItemId.equals(childItem.getId())) {
							markflg2 = true;
							break;
						}
					}
				}

				if (markflg2) {
					continue;
				}

				String strKoAbleFlg = vMap.get("oyakoFlg");
				String strAbleFlg = vMap.get("abledFlg");
				String strItemName = vMap.get("itemNm");
				String strItemSetId = vMap.get("nowValueId");
				String strItemSetName = vMap.get("nowValueName");
				String strSetFlg = vMap.get("serviceKubun");
				boolean editFlg = ableFlg;

				ArrayList<Map<String, String>> setKinValue = new ArrayList<Map<String, String>>();

				// 可变更区分为“0”或服务区分为“2”的时候不可编辑
				if (strAbleFlg.equals("0")) {
					editFlg = false;
				} else {
					// Both branches test the same thing, so editFlg stays true only if ableFlg is
					// true, abledFlg is not "0" and serviceKubun is not "2". For example, abledFlg
					// "1" with serviceKubun "2" gives false.
					if (strKoAbleFlg.equals("1")) {
						if (strSetFlg.equals("2")) {
							editFlg = false;
						}
					} else {
						if (strSetFlg.equals("2")) {
							editFlg = false;
						}
					}
				}

				// Keeps only the group's candidate values whose itemId matches this item.
				for (Map<String, String> infoMap : setKindList) {
					if (strItemId.equals(infoMap.get("itemId"))) {
						setKinValue.add(infoMap);
					}
				}

				FormExpandableListItem childExpItem = new FormExpandableListItem(
						1,
						strGroupId, strItemId, strItemName, strItemSetId, strItemSetName, "g-custom-present-setting-detail", true, editFlg, false);
				childExpItem.map.put("itemsSetKind", setKinValue);
				// setItemId is the baseline that onActivityResult compares the returned choice
				// against.
				childExpItem.map.put("setItemId", strItemSetId);

				// After a reserve check, a reserved setId that matches one of the candidates is
				// preselected and flags the group as changed. The baseline is then cleared to "",
				// so any returned non-empty id counts as a change.
				if ( beforeActivity.equals("g-custom-setting-reserve-check")) {
					Iterator<Map<String, String>> reserveIt = reserveItems.iterator();
					while ( reserveIt.hasNext() ) {
						Map<String, String> resitem = reserveIt.next();

						String resGroupId = resitem.get("groupId");
						String resItemId = resitem.get("itemId");

						if ( resGroupId.equals(strGroupId)
								&& resItemId.equals(strItemId) ) {
							String setitemId = resitem.get("setId");

							Iterator<Map<String, String>> resSetkindIt = setKinValue.iterator();

							while ( resSetkindIt.hasNext() ) {
								Map<String, String> setinfo = resSetkindIt.next();
								String setKindId = setinfo.get("setKinId");
								if (setKindId.equals(setitemId)) {
									childExpItem.setExtraId(setitemId);
									childExpItem.setExtra(setinfo.get("setKinName"));
									childExpItem.setSetValueFlg(true);

									formExpItem.setChanged(true);
									childExpItem.map.put("setItemId", "");
								}
							}
						}
					}
				}

				childs.add(childExpItem);
				allChilds.add(childExpItem);
			}
			childItems.put(strGroupId, childs);
		}

    	// Children are keyed by groupId, matching the id of each group item.
    	exAdapter = new FormExpandableListAdapter(this, groupItems, childItems);
    	exList = (ExpandableListView) findViewById(R.id.ExpandableListView);
    	exList.setAdapter(exAdapter);

    	// 注册项目事件
		exList.setOnChildClickListener(childItemClickListener);
    }

    /*
     * 子项点击事件
     */
    private ExpandableListView.OnChildClickListener childItemClickListener = new ExpandableListView.OnChildClickListener() {
		@Override
		public boolean onChildClick(ExpandableListView parent, View v,
				int groupPosition, int childPosition, long id) {
			ArrayList<Map<String, String>> alist = null;
			FormExpandableListItem sgItem = (FormExpandableListItem)exAdapter.getGroup(groupPosition);
			FormExpandableListItem sItem = (FormExpandableListItem)exAdapter.getChild(groupPosition, childPosition);
			String action = sItem.getAction();

			// Children without an action do not open the detail screen.
			if (sItem.getAction() == null
    				|| action.equals("")) {
    			return false;
    		}

			FormItem formItem = new FormItem("g-custom-present-setting-detail");
			formItem.map.put("groupId", sgItem.getId());
			formItem.map.put("groupName",  sgItem.getValue());
			formItem.map.put("itemId", sItem.getId());
			formItem.map.put("itemName",  sItem.getValue());
			// The currently shown value id (extraId) is sent, not the baseline.
			formItem.map.put("setItemId", sItem.getExtraId());
			formItem.map.put("itemEditable", sItem.isEditable());
			alist = (ArrayList<Map<String, String>>)sItem.map.get("itemsSetKind");
			// Saved so prepareNextFormParams can pass the candidates along with the form item.
			setKindDataList = alist;

			gotoNextForm(formItem);

			// Returns false in every case, including after navigating.
			return false;
		}
    };

    /**
     * Builds one map per child that is changed or preselected, inside groups flagged as changed,
     * with the group, item and chosen value ids and names. Children of unflagged groups are left
     * out even if they are flagged themselves.
     */
    private ArrayList<Map<String, String>> getChangeItems() {
    	FormExpandableListItem fg = null;
		FormExpandableListItem fc = null;
		ArrayList<Map<String, String>> ret = new ArrayList<Map<String, String>>();

    	for (int i = 0; i < exAdapter.getGroupCount(); i++) {
    		fg = (FormExpandableListItem)exAdapter.getGroup(i);
    		for (int j = 0; j < exAdapter.getChildrenCount(i); j++) {
    			// The group flag is tested for each child, so an unflagged group contributes
    			// nothing.
    			if (fg.isChanged()) {
    				fc = (FormExpandableListItem)exAdapter.getChild(i, j);
    				if (fc.isChanged() || fc.isSetValue()) {
    					Map<String, String> map = new HashMap<String, String>();
    					map.put("groupId", fg.getId());
    					map.put("groupNm", fg.getValue());
    					map.put("itemId", fc.getId());
    					map.put("itemNm", fc.getValue());
    					map.put("setId", fc.getExtraId());
    					map.put("setNm", fc.getExtra());
    					ret.add(map);
    				}
    			}
    		}
    	}

    	return ret;
    }
    /*
     * 释放变量
     */
    @Override
    public void onDestroy() {
    	super.onDestroy();
    	// References are dropped after the base teardown; any handler that runs later would find
    	// these fields null.
    	exList = null;
    	exAdapter = null;

    	customizeId = null;
    	timeStamp = null;
    	getDate = null;
    	setKindDataList = null;

    	requestStatus = null;
    	beforeActivity = null;

    	textviewDatetime = null;
    	buttonCustomizeExecute = null;
    }

    /*
	 * (non-Javadoc)
	 *
	 * @see
	 * android.app.Activity#onActivityResult(int, int, android.content.Intent)
	 */
	@Override
	protected void onActivityResult(int requestCode, int resultCode,
			Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// A cancelled result or one with no data changes nothing.
		if (resultCode != RESULT_OK || data == null) {
			return;
		}
		Bundle extra = data.getExtras();
		String groupId = extra.getString("groupId");
		String itemId = extra.getString("itemId");
		String setItemId = extra.getString("setItemId");
		String setItemName = extra.getString("setItemName");

		for (int i = 0; i < exAdapter.getGroupCount(); i++) {
			FormExpandableListItem sgroup = (FormExpandableListItem)exAdapter.getGroup(i);
    		if (groupId.equals(sgroup.getId())) {
    			for (int j = 0; j < exAdapter.getChildrenCount(i); j++) {
        			FormExpandableListItem schild = (FormExpandableListItem)exAdapter.getChild(i, j);
    				if (itemId.equals(schild.getId())) {
    					String currentSetId = (String) schild.map.get("setItemId");
    					// The returned id is compared with the baseline. Baseline "A" with "A"
    					// returned clears the changed flag, while "B" sets it; in both cases the
    					// shown value is updated.
    					if ( !setItemId.equals(currentSetId)){
		    					schild.setChanged(true);
			    				schild.setExtraId(setItemId);
			    				schild.setExtra(setItemName);
    					} else {
    						schild.setChanged(false);
    						schild.setExtraId(setItemId);
			    				schild.setExtra(setItemName);
    					}

    					exAdapter.notifyDataSetChanged();
    				}
    			}
    		}

    		// Each group's flag is recomputed from the adapter on every result, not only for the
    		// group that matched.
    		if (exAdapter.isGroupChanged(i) || exAdapter.isGroupSetValueItem(i)) {
    			sgroup.setChanged(true);
    		} else {
    			sgroup.setChanged(false);
    		}
		}

		// The execute button follows the adapter's overall change state, so choosing the original
		// values again disables it.
		if ( exAdapter.isChanged() ) {
			buttonCustomizeExecute.setEnabled(true);
		} else {
			buttonCustomizeExecute.setEnabled(false);
		}
	}
}
