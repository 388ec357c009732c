/*
 * Shows the dealers of one region in an expandable list, with one group per area name and one
 * child row per shop. onCreate reads the region index from the incoming "formParams" bundle.
 * getInfo then sets the title and fills groupList. getShopInfo starts an AsyncTaskManager request
 * with groupList and handles the reply on the main thread. DlrSearchConnector parses the reply
 * into childMap, keyed by group name, and the handler builds the adapter from both. Tapping a shop
 * row opens the detail form with that row's map under "select-shop".
 */
package cn.renletor.starlink.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ExpandableListView;
import android.widget.SimpleExpandableListAdapter;

import cn.renletor.starlink.AppMain;
import cn.renletor.starlink.R;
import cn.renletor.starlink.form.DialogFactory;
import cn.renletor.starlink.form.FormItem;
import cn.renletor.starlink.net.AsyncTaskManager;
import cn.renletor.starlink.net.DlrSearchConnector;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 *经销商搜索（按地区）画面
 */
public class DlrSearchPlaceActivity extends BaseFormActivity {
	
	/**
	 * Adapter key for a group row's text; the handler writes each area name under it.
	 */
	private static final String KEY1 = "GROUP";
	/**
	 * Adapter key for a child row's text; the handler copies each shop map's "shop" value into it.
	 */
	private static final String KEY2 = "CHILD";
	
	/**
	 * Stays empty when the region index is outside 0–8, so the request is sent with no names and
	 * the list gets no groups.
	 */
	private String[] groupList = {};
	/**
	 * Filled by receiveGetShops and looked up by the same strings held in groupList, so a group
	 * only gets children when the keys match its name exactly.
	 */
	private Map<String, List<Map<String, String>>> childMap = new HashMap<String, List<Map<String, String>>>();

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		// On recreation from saved state nothing below runs, so no layout, request or listener is
		// set up again.
		if (savedInstanceState != null) {
			return;
		}
		
		setContentView(R.layout.form_dealer_search_exlist_layout);
		ExpandableListView elv = (ExpandableListView) findViewById(R.id.ExpandableListView);
		
		/* Set Footer/Tab Menu bar */
		setTabMenuBar(AppMain.getContractForm());
		
		/* 得到各地区的显示信息 */
		Intent intent = getIntent();
		// getExtras and getBundle return null when absent, so an intent without a "formParams"
		// bundle makes the next lines throw NullPointerException.
		Bundle bundle = intent.getExtras();
		Bundle params = bundle.getBundle("formParams");
    	int position = params.getInt("position");
    	// Must run before getShopInfo, because the request and the handler both read the groupList
    	// that getInfo assigns.
    	getInfo(position);
    	
		// 说明:得到经销商信息
		getShopInfo(elv);


		// 说明:控制组件是否支持卷轴功能
		elv.setScrollingCacheEnabled(false);

		// 说明:监听组件element模型(组件侦听)
		elv.setOnChildClickListener(new ExpandableListView.OnChildClickListener() {
			
			// The child object is the map the handler put into childData, so it also carries the
			// copied KEY2 entry.
			@SuppressWarnings("unchecked")
			@Override
			public boolean onChildClick(ExpandableListView parent, // 父视图
					View view, // 点击视图
					int groupPosition, // 组在被点击处位置
					int childPosition, // 子元素在被点击处位置
					long id // 被点击子元素的编号
			) {
				/* ExpandableListAdapter获取子元素Map */
				HashMap<String, String> childMap = (HashMap<String, String>) parent.getExpandableListAdapter().getChild(groupPosition, childPosition);
				
				// 获取Bundle
				ActivityFactory factory = ActivityFactory.getInstance();
		        // The tapped shop map is stored under "select-shop", which a HashMap allows
		        // because it is Serializable.
		        Bundle formParams = factory.prepareNextFormParams(new FormItem("dlrsearch-detail"));
		        
		        // 把 选中的map内容 放到Bundle里, 并传递
		        formParams.putSerializable("select-shop", childMap);
		        factory.gotoNextForm(DlrSearchPlaceActivity.this, formParams);
				
				// Returning false reports the click as not consumed.
				return false;
			}
		});
		
	}
	
	/**
	 * 得到各地区的显示信息
	 * @param position Integer
	 */
	private void getInfo(int position) {
		
		// Each index picks a region title and its ordered area names; for example, index 1 gives
		// six names, so the list shows six groups. Any other index leaves the title and groupList
		// unchanged.
		switch (position) {
		case 0:
			setTitle(R.string.form_msg_hokaido_area);
			groupList=new String[1];
			groupList[0]=getString(R.string.form_msg_hokaido);
			
			break;
		case 1:
			setTitle(R.string.form_msg_tohoku_area);
			groupList=new String[6];
			groupList[0]=getString(R.string.form_msg_aomori);
			groupList[1]=getString(R.string.form_msg_iwate);
			groupList[2]=getString(R.string.form_msg_miyagi);
			groupList[3]=getString(R.string.form_msg_akita);
			groupList[4]=getString(R.string.form_msg_yamagata);
			groupList[5]=getString(R.string.form_msg_fukushima);

			break;
		case 2:
			setTitle(R.string.form_msg_kantou_area);
			groupList=new String[7];
			groupList[0]=getString(R.string.form_msg_ibaragi);
			groupList[1]=getString(R.string.form_msg_tochigi);
			groupList[2]=getString(R.string.form_msg_gunnma);
			groupList[3]=getString(R.string.form_msg_saitama);
			groupList[4]=getString(R.string.form_msg_chiba);
			groupList[5]=getString(R.string.form_msg_toukyou);
			groupList[6]=getString(R.string.form_msg_kanagawa);
			
			break;
		case 3:
			setTitle(R.string.form_msg_hokuriku_area);
			groupList=new String[6];
			groupList[0]=getString(R.string.form_msg_niigata);
			groupList[1]=getString(R.string.form_msg_toyama);
			groupList[2]=getString(R.string.form_msg_ishikawa);
			groupList[3]=getString(R.string.form_msg_fukui);
			groupList[4]=getString(R.string.form_msg_yamanashi);
			groupList[5]=getString(R.string.form_msg_nagano);
			
			break;
		case 4:
			setTitle(R.string.form_msg_cyubu_area);
			groupList=new String[4];
			groupList[0]=getString(R.string.form_msg_gifu);
			groupList[1]=getString(R.string.form_msg_shizuoka);
			groupList[2]=getString(R.string.form_msg_aichi);
			groupList[3]=getString(R.string.form_msg_mie);

			break;
		case 5:
			setTitle(R.string.form_msg_kinki_area);
			groupList=new String[6];
			groupList[0]=getString(R.string.form_msg_shiga);
			groupList[1]=getString(R.string.form_msg_kyouto);
			groupList[2]=getString(R.string.form_msg_oosaka);
			groupList[3]=getString(R.string.form_msg_hyougo);
			groupList[4]=getString(R.string.form_msg_nara);
			groupList[5]=getString(R.string.form_msg_wakayama);
			
			break;
		case 6:
			setTitle(R.string.form_msg_cyugoku_area);
			groupList=new String[5];
			groupList[0]=getString(R.string.form_msg_tottori);
			groupList[1]=getString(R.string.form_msg_shimane);
			groupList[2]=getString(R.string.form_msg_okayama);
			groupList[3]=getString(R.string.form_msg_hiroshima);
			groupList[4]=getString(R.string.form_msg_yamaguchi);
			
			break;
		case 7:
			setTitle(R.string.form_msg_shikoku_area);
			groupList=new String[4];
			groupList[0]=getString(R.string.form_msg_tokushima);
			groupList[1]=getString(R.string.form_msg_kagawa);
			groupList[2]=getString(R.string.form_msg_ehime);
			groupList[3]=getString(R.string.form_msg_kouchi);
			
			break;
		case 8:
			setTitle(R.string.form_msg_kyusyu_area);
			groupList=new String[8];
			groupList[0]=getString(R.string.form_msg_fukuoka);
			groupList[1]=getString(R.string.form_msg_saga);
			groupList[2]=getString(R.string.form_msg_nagasaki);
			groupList[3]=getString(R.string.form_msg_kumamoto);
			groupList[4]=getString(R.string.form_msg_ooita);
			groupList[5]=getString(R.string.form_msg_miyazaki);
			groupList[6]=getString(R.string.form_msg_kagoshima);
			groupList[7]=getString(R.string.form_msg_okinawa);
			
			break;
			
		default:
			break;
		}
	}
	
	
	/**
	 * 获取经销商信息
	 * @param elv ExpandableListView
	 */
	private void getShopInfo(final ExpandableListView elv) {
		
		// Bound to the main looper, so the adapter is built and set on the UI thread whatever
		// thread sends the message.
		Handler handler = new Handler(Looper.getMainLooper()) {
			@Override
			public void handleMessage(Message msg) {
				
				// For code 0, obj carries the reply string. Codes 1 and 3 close the screen, and
				// any other code is ignored.
				switch (msg.what) {
				case 0:
					/* 解析接收到的经销商信息 */
					String err = DlrSearchConnector.getInstance()
							.receiveGetShops((String) msg.obj, childMap);
					
					// Only this result code builds the list; any other shows the default error
					// dialog, whose handler then finishes the activity.
					if (err.equals("007000")) {
						List<Map<String, String>> groupData = new ArrayList<Map<String, String>>();
						List<List<Map<String, String>>> childData = new ArrayList<List<Map<String, String>>>();
						// Groups follow groupList order, so group positions match getInfo. A name
						// with no entry in childMap still shows, with an empty child list: six
						// names with shops for only two gives six groups, four of them empty.
						for (String str : groupList) {
							Map<String, String> groupMap = new HashMap<String, String>();
							groupMap.put(KEY1, str);
							groupData.add(groupMap);

							List<Map<String, String>> child = new ArrayList<Map<String, String>>();
							if (null != childMap.get(str)) {
								for (@SuppressWarnings("rawtypes") Map map : childMap.get(str)) {
									
									@SuppressWarnings("unchecked")
									Map<String, String> childInfo = (Map<String, String>) map;
									// Writes into the map held in childMap itself, adding KEY2 so
									// the child layout shows the "shop" value.
									childInfo.put(KEY2, childInfo.get("shop"));
									child.add(childInfo);
								}
							}
							childData.add(child);
						}

						// 说明:定义列表表结构
						MyExpandableListAdapter adapter = new MyExpandableListAdapter(
								DlrSearchPlaceActivity.this,
								groupData, 
								R.layout.form_list_row2_layout, 
								new String[] { KEY1 }, 
								new int[] { R.id.row_textview1 },
								childData, 
								R.layout.form_list_row3_layout, 
								new String[] { KEY2 }, 
								new int[] { R.id.row_textview1 });

						/* 和ExpandableListView进行映射 */
						elv.setAdapter(adapter);

					} else {
						handleError(R.string.dlg_msg_error_default);
					}
					
					break;

				// Both codes end the screen without showing any message.
				case 1:
				case 3:
					finish();
					break;
				}
			}
		};

		/*  获取经销商信息*/
		new AsyncTaskManager(this, 
				"07002", handler).execute(groupList);

	}
	
	
	/**
	 * 错误API
	 */
	private void handleError(int errorStringId) {
		// Finishes the activity on any message it receives, so the error dialog always leads out
		// of this screen.
		Handler handler = new Handler(Looper.getMainLooper()) {
			@Override
			public void handleMessage(Message msg) {
				finish();
			}
		};
		
		// The handler is passed to DialogFactory, which is given what it needs to finish the
		// screen when the dialog is done.
		DialogFactory.show(this, DialogFactory.DialogType.ERROR, errorStringId, handler);
	}
	
	/**
	 * 自定义ExpandableListAdapter
	 */
	private class MyExpandableListAdapter extends SimpleExpandableListAdapter {

		/**
		 * 构造函数
		 * @param context Context
		 * @param groupData List<Map<String, String>>
		 * @param groupLayout int
		 * @param groupFrom String[]
		 * @param groupTo int[]
		 * @param childData List<List<Map<String, String>>>
		 * @param childLayout int
		 * @param childFrom String[]
		 * @param childTo int[]
		 */
		private MyExpandableListAdapter(Context context,
				List<? extends Map<String, ?>> groupData, int groupLayout,
				String[] groupFrom, int[] groupTo,
				List<? extends List<? extends Map<String, ?>>> childData,
				int childLayout, String[] childFrom, int[] childTo) {
			// Passes everything through unchanged: group rows bind KEY1 and child rows bind KEY2
			// to row_textview1.
			super(context, groupData, groupLayout, groupFrom, groupTo,
					childData, childLayout, childFrom, childTo);
		}

		/**
		 * 获取组视图
		 * @param groupPosition int
		 * @param isExpanded boolean
		 * @param convertView View
		 * @param parent ViewGroup
		 * @return View
		 */
		@Override
		public View getGroupView(int groupPosition, boolean isExpanded,
				View convertView, ViewGroup parent) {

			// Returns the default group view unchanged.
			return super.getGroupView(groupPosition, isExpanded, convertView, parent);
		}

	}
}
