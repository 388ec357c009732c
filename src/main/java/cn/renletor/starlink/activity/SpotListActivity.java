/*
 * Builds a list screen from the spot search result held by AppMain, turning each result into a
 * form row with title, street address, phone number and location. onCreate puts the rows from
 * prepareFormData into the intent extras as "formData" before super.onCreate runs. Choosing a row
 * passes that FormItem on under "formItem". The edit button, relabelled as delete, clears the
 * result and closes the screen.
 */
package cn.renletor.starlink.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;

import cn.renletor.starlink.AppMain;
import cn.renletor.starlink.R;
import cn.renletor.starlink.form.FormItem;
import cn.renletor.starlink.search.SpotSearchResult;
import cn.renletor.starlink.util.Utility;

import java.util.ArrayList;

/**
 * 兴趣点一览画面
 */
@SuppressWarnings("unchecked")
public class SpotListActivity extends BaseFormActivity {
	
	// 控件
	private Button buttonEdit = null;
	private SpotSearchResult spotList = null;
	
	@SuppressWarnings("unchecked")
	@Override
	public void onCreate( Bundle savedInstanceState ) {
		/* 将参数设定到表单工具类 */
		Intent intent = getIntent();
		Bundle bundle = intent.getExtras();
		// Without an extras bundle, prepareFormData is never called, so spotList stays null and
		// the delete button has nothing to clear.
		if ( bundle != null ) {
			bundle.putSerializable( "formData", prepareFormData() );
			intent.putExtras( bundle );
		}

		super.onCreate( savedInstanceState );
		setTabMenuBar(AppMain.getContractForm());
	}

	@Override
	protected ArrayList<FormItem> prepareFormData() {
		ArrayList<FormItem> dataList = new ArrayList<FormItem>();
		
		// 取得搜索结果
		spotList = AppMain.getSpotList();
		// With no result at all, the list is returned empty, without even the footer row.
		if ( spotList == null ) {
			return dataList;
		}
		
		// 创建表单数据
		String id = "";
		String title = "";
		String result = "";
		String action = "";	// 兴趣点一览画面只使用一种转移画面
		String telno = "";
		
		for ( int index=0; index < spotList.size(); index++ ) {
			id = "id" + index;
			title = spotList.getItem( index, "titleNoFormatting" );
			// When the title repeats the first address line, the second address line is shown
			// instead, so the row does not show the same text twice.
			if ( title.equals( spotList.getItem( index, "addressLines", 0 ) ) ) {
				title = spotList.getItem( index, "addressLines", 1 );
			}
			result = spotList.getItem( index, "streetAddress" );
			action = "spot-detail";
			telno = spotList.getItem( index, "phoneNumbers", 0, "number" );
			
			// Coordinates are stored as integer millionths of a degree, truncated toward zero: lat
			// 39.5 and lng 116.25 give the location "39500000,116250000".
			String lat = Integer.toString( (int)( Utility.parseDouble( spotList.getItem( index,
					"lat" ) ) * 1000000 ) );
			String lng = Integer.toString( (int)( Utility.parseDouble( spotList.getItem( index,
					"lng" ) ) * 1000000 ) );
			
			FormItem formItem = new FormItem( id, title, result, action, 0 );
			formItem.map.put( "telno", telno );
			formItem.map.put( "location", lat + "," + lng );
			dataList.add( formItem );
		}

		// 页脚
		FormItem formItem = new FormItem( 13, "idfooter", "" );
		dataList.add( formItem );

		return dataList;
	}
	
	@Override
	protected Bundle prepareNextFormParams( FormItem formItem ) {
		Bundle bundle = super.prepareNextFormParams( formItem );
		bundle.putSerializable( "formItem", formItem );
		return bundle;
	}

	@Override
	protected void resetControls() {
		// 设定表单菜单栏的控件样式
		super.resetControls();
		
		buttonEdit = (Button) findViewById( R.id.ButtonEdit );
		buttonEdit.setText( R.string.form_btn_delete_spot_list );  // 设定按钮的文字为"删除"
		buttonEdit.setOnClickListener( this );
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		buttonEdit = null;
	}

	@Override
	public void onClick( View v ) {
		// 防重复点击
		if ( isProcessing ) {
			return;
		}

		super.onClick( v );
		
		if ( v.getId() == R.id.ButtonEdit ) {// 点击【删除】按钮
			// 清空搜索结果并关闭画面
			if ( spotList != null ) {
				// Clears the result object obtained from AppMain.getSpotList before finishing.
				spotList.clear();
			}
			finish();
		}

	}
	
}
