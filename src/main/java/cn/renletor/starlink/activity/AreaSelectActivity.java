/*
 * Walks the user down a region hierarchy one level per screen, starting with provinces, and hands
 * the chosen path back to the caller as a space-joined string. Each level is fetched by
 * getAreaInfo, which builds an XML request from the current level number, parent code, name and
 * coordinates and runs it as task A6001. Its main-thread handler either fills the list or ends the
 * screen. Item taps append the pick to areaStr and history, then either finish or raise the level
 * and fetch again, while the back image and the back key undo one level. Every exit uses result
 * code 4 with an "area" extra holding the path or "interrupt".
 */
package cn.renletor.starlink.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import cn.renletor.starlink.R;
import cn.renletor.starlink.net.AsyncTaskManager;
import cn.renletor.starlink.net.InsurancePointConnector;
import cn.renletor.starlink.util.AreaBean;
import cn.renletor.starlink.util.AreaSelectBean;
import cn.renletor.starlink.util.DialogHint;
import cn.renletor.starlink.util.Utils;

import java.util.ArrayList;

/**
 * 通过选择省市区
 */
public class AreaSelectActivity extends BaseFormActivity {

	private ListView areaList;
	private ImageView backImg;
	private AreaAdapter adapter;
	private  ArrayList<AreaSelectBean> mList;
	private  String upName;
	private String areaStr = "";// 拼接省市县
	/**
	 * Code of the parent entry, sent as CANTONCD; it is empty when the top level is being listed.
	 */
	private String canToNCD = "";
	private int getCD = 1;// 1省 2市 3縣 4鄉鎮
	/**
	 * Set from each response; when it is "0", the next tap finishes with the path instead of
	 * fetching another level.
	 */
	private String nextpageFlag = "-1";
	/**
	 * On the way down this is set only by the first pick, and it is sent as CANTONNAME in every
	 * later request.
	 */
	private String cantonName = "";
	private String lan;
	private String lon;
	/**
	 * Holds one entry per pick, in order, so the entry before the last is the parent of the level
	 * being shown; back navigation relies on this.
	 */
	private ArrayList<AreaSelectBean> history = new ArrayList<AreaSelectBean>();
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		// A restored instance skips reading params and fetching.
		if (savedInstanceState != null) {
			return;
		}

		Intent intent = this.getIntent();
		Bundle extras = intent.getExtras();
		Bundle formParams = extras.getBundle("formParams");
		
		// getAreaInfo needs upName to choose LEVELFLAG, so without formParams the screen shows a
		// dialog and closes instead of fetching.
		if(formParams != null){
			upName = formParams.getString("upName", "");
		}else{
			DialogHint.showRemindingDialog(AreaSelectActivity.this,getResources().getString(R.string.text_dialog_default),"OK",0,
					new DialogHint.OnClickOKListener() {
						@Override
						public void onClickOK() {
							AreaSelectActivity.this.finish();
						}
					});
			return;
		}
		getAreaInfo();// 获取省份
	}

	@Override
	protected void resetControls() {
		super.resetControls();
		backImg = (ImageView) findViewById(R.id.page_back);
		backImg.setOnClickListener(this);

		areaList = (ListView) findViewById(R.id.list_adrsselect);
		areaList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, final int position, long id) {
				// Taps that Utils.isFastClickTwo rejects are dropped before any state changes.
				if(!Utils.isFastClickTwo()){		return ;	}
				history.add(mList.get(position));
				
				// An empty path means this is the first pick, which also fixes cantonName; later
				// picks only append. Example: picking province P and then city C gives "P C", with
				// C's coordinates.
				if (areaStr.equals("")) {
					AreaSelectBean area = mList.get(position);
					areaStr = area.getName();
					cantonName = areaStr;// 选择省份
					lan = area.getLat();// 省的经度纬度
					lon = area.getLon();

				} else {
					AreaSelectBean area = mList.get(position);
					areaStr = areaStr + " " + area.getName();// 点击选择市县的经度纬度
					lan = area.getLat();
					lon = area.getLon();
				}
				// Example: a province tap raises getCD to 2 and requests the cities under its
				// code; a later city tap while nextpageFlag is "0" returns "P C".
				if (nextpageFlag.equals("0")) {// 返回市縣信息
					Intent intent = new Intent();
					intent.putExtra("area", areaStr);
					setResult(4, intent);
					finish();
				} else {// 返回鄉鎮信息
					// The level and the picked code must be updated before getAreaInfo, because it
					// reads both fields to build the request.
					getCD++;
					canToNCD = mList.get(position).getCantoncd();
					getAreaInfo();
				}
			}
		});
	}
	
	private void getAreaInfo() {// 查询省市县信息
		Handler callback = new Handler(Looper.getMainLooper()) {
			@Override
			public void handleMessage(Message msg) {
				// what 0 means the task delivered a response body; any other value ends the screen
				// and returns the path built so far.
				if (msg.what == 0) {
					mList = new ArrayList<AreaSelectBean>();
					AreaBean areaBean = new AreaBean();
					String code = InsurancePointConnector.getInstance().receiveAreaSelect((String) msg.obj, areaBean);
					if (code.equals("0A6000")) {// 成功
						nextpageFlag = areaBean.getNextpage_flag();
						mList = areaBean.getmList();
						// An empty or missing list means there is no deeper level, so the path is
						// returned as complete.
						if(mList != null && mList.size() > 0){
							adapter = new AreaAdapter(AreaSelectActivity.this, mList);
							areaList.setAdapter(adapter);
						}else{
							Intent intent = new Intent();
							intent.putExtra("area", areaStr);
							setResult(4, intent);
							finish();
						}
					} else if (!code.equals("") && code != null) {
						DialogHint.showPromptDialogBlueBtn(AreaSelectActivity.this, new DialogHint.OnClickOKListener() {
							@Override
							public void onClickOK() {
								Intent intent = new Intent();
								intent.putExtra("area", "interrupt");
								setResult(4, intent);
								finish();
							}
						}, code);
					} else {
						DialogHint.showPromptDialog(AreaSelectActivity.this,new DialogHint.OnClickOKListener(){
							@Override
							public void onClickOK(){
								Intent intent = new Intent();
								intent.putExtra("area", "interrupt");
								setResult(4, intent);
								finish();
							}
						},"E99999");
					}
				} else {
					Intent intent = new Intent();
					intent.putExtra("area", areaStr);
					setResult(4, intent);
					finish();
				}
	
			}
		};
			
		StringBuffer sb = new StringBuffer();
		sb.append("<?xml version=\"1.0\" encoding=\"UTF-8\" ?>").append("<SPML><COMMON></COMMON>");
		
		// Only the "addAddress" caller gets LEVELFLAG 0; every other caller sends 1.
		if(upName.equals("addAddress")){
			sb.append("<LEVELFLAG>0</LEVELFLAG>");
		}else{
			sb.append("<LEVELFLAG>1</LEVELFLAG>");
		}
		
		sb.append("<GETCD>" + getCD + "</GETCD>");
		sb.append("<CANTONCD>" + canToNCD + "</CANTONCD>");
		sb.append("<CANTONNAME>" + cantonName + "</CANTONNAME>");
		sb.append("<LAT>" + lan + "</LAT>");
		sb.append("<LON>" + lon + "</LON>");
		sb.append("</SPML>");
		// The request string goes to AsyncTaskManager under code A6001, and the handler above
		// receives the result on the main looper.
		AsyncTaskManager areaTask = new AsyncTaskManager(AreaSelectActivity.this, "A6001", callback, sb.toString(), true);
		areaTask.execute(new String[] {});
	}
	
	/**
	 * Adapter over the entries of one level; each row shows only the entry's name.
	 */
	class AreaAdapter extends BaseAdapter {
		private LayoutInflater  mInflater = null;
	    private  ArrayList<AreaSelectBean> mList;
	      
	    public AreaAdapter(Context context,  ArrayList<AreaSelectBean> list) {
	        mInflater = LayoutInflater.from(context);
	        mList = list;
	        
	    }
	     
	    public void setListInfo( ArrayList<AreaSelectBean> list) {
	    	if(list != null){
	    		list.clear();
	    	}
	        this.mList = list;
	    }
	     
	    /**
	     * 功能：得到Item个数
	     * 参数：无
	     * 返回值：int
	     */
	    @Override
	    public int getCount() {
	        return mList.size();
	    }
	 
	    /**
	     * 功能：根据位置得到该位置对应的值
	     * 参数：int position--指定的位置
	     * 返回值：Object
	     */
	    @Override
	    public Object getItem(int position) {
	        return mList.get(position);
	    }
	 
	    /**
	     * 功能：根据位置得到该位置对应的Id
	     * 参数：int position--指定的位置
	     * 返回值：long
	     */
	    @Override
	    public long getItemId(int position) {
	        return position;
	    }
	                                   
	    @Override
	    public View getView(int position, View convertView, ViewGroup parent) {
	        ViewHolder holder;
	        // Rows are recycled: a new view stores its TextView in a ViewHolder tag, so a reused
	        // view skips findViewById.
	        if (convertView == null) {
	            holder=new ViewHolder();  
	            convertView = mInflater.inflate(R.layout.formitem_traffic_limit_city, parent, false);
	            holder.areaName = (TextView) convertView.findViewById(R.id.form_item_traffic_limit_city_content);
	            convertView.setTag(holder); 
	        } else {
	            holder = (ViewHolder) convertView.getTag();
	        }
	        holder.areaName.setText(mList.get(position).getName());
	        return convertView;  
	    }
	     
	    class ViewHolder {  
	    	private TextView areaName;
	    }  
	}
	
	@Override
	public void onClick(View v) {
		super.onClick(v);
		switch (v.getId()) {
		case R.id.page_back:
			// Above level 2, go back to the parent level. Restore code, name and coordinates from
			// the second-to-last history entry, drop the last entry and trim the last name from
			// the path. Example: at counties with history [P, C] and path "P C", the level goes
			// from 3 to 2, CANTONCD becomes P's code, history becomes [P] and the path becomes
			// "P".
			if (getCD > 2) {
				getCD--;
				int size = history.size();
				canToNCD = history.get(size - 2).getCantoncd();
				cantonName = history.get(size - 2).getName();
				lan = history.get(size - 2).getLat();
				lon = history.get(size - 2).getLon();
				history.remove(size - 1);
				// 去掉最后一级名称
				if (!areaStr.equals("") && areaStr.contains(" ")) {
					// The path is rebuilt from every token except the last: "A B C" splits into
					// three, then becomes "A" and then "A B".
					String[] str = areaStr.split(" ");
					if (str.length > 1) {
						areaStr = str[0];
						for (int i = 1; i < str.length - 1; i++) {
							areaStr += " " + str[i];
						}
					} else if (str.length == 1) {
						areaStr = str[0];
					}
				}

				getAreaInfo();
			} else if (getCD == 2) {// 返回按鈕
				getCD--;
				canToNCD = "";
				cantonName = "";
				lan = "";
				lon = "";
				history.clear();
				areaStr = "";
				getAreaInfo();
			} else if (getCD == 1) {
				Intent intent = new Intent();
				intent.putExtra("area", "interrupt");
				setResult(4, intent);
				finish();
			}

			break;
		default:
			break;
		}
	}
	
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// The back key repeats the back-image logic step for step and is always consumed, so the
		// system never closes the screen on its own.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			if (getCD > 2) {
				getCD--;
				int size = history.size();
				canToNCD = history.get(size - 2).getCantoncd();
				cantonName = history.get(size - 2).getName();
				lan = history.get(size - 2).getLat();
				lon = history.get(size - 2).getLon();
				history.remove(size - 1);
				// 去掉最后一级名称
				if (!areaStr.equals("") && areaStr.contains(" ")) {
					String[] str = areaStr.split(" ");
					if (str.length > 1) {
						areaStr = str[0];
						for (int i = 1; i < str.length - 1; i++) {
							areaStr += " " + str[i];
						}
					} else if (str.length == 1) {
						areaStr = str[0];
					}
				}

				getAreaInfo();
			} else if (getCD == 2) {
				getCD--;
				canToNCD = "";
				cantonName = "";
				lan = "";
				lon = "";
				history.clear();
				areaStr = "";
				getAreaInfo();
			} else if (getCD == 1) {
				Intent intent = new Intent();
				intent.putExtra("area", "interrupt");
				setResult(4, intent);
				finish();
			}

			return true;
		} 
		return super.onKeyDown(keyCode, event);
	}
}
