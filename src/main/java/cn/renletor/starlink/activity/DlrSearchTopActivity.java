/*
 * Offers a menu of dealer searches. The nearby-dealer entry is always present, and the
 * dealer-in-charge entry is added only for owners. Tapping the first row checks two permissions:
 * if either is missing it requests them and stays, otherwise it opens the near-map form with both
 * user objects attached. Any other row opens the shop-info form.
 */
package cn.renletor.starlink.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import cn.renletor.starlink.AppMain;
import cn.renletor.starlink.R;
import cn.renletor.starlink.form.FormItem;
import cn.renletor.starlink.util.PermissionHelp;

import java.util.ArrayList;

/**
 * 担当经销商过滤Activity
 */
public class DlrSearchTopActivity extends BaseFormActivity {
	/**
	 * 单击索引
	 */
	private static final int SELECT_NUM_0 = 0;
	private static final int SELECT_NUM_1 = 1;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		if (savedInstanceState != null) {
			return;
		}
		setContentView(R.layout.form_list_glinl_normal_layout);
		ListView lv = (ListView) findViewById(R.id.list_view);
		
		/* Set Footer/Tab Menu bar */
		setTabMenuBar(AppMain.getContractForm());
		
		// 列表Str
		ArrayList<String> menuList = getMenuStr();
		
		// 和数据适配
		lv.setAdapter(new ArrayAdapter<String>(this, R.layout.form_list_row_layout, R.id.row_textview1, menuList));
		// 控制组件是否支持卷轴功能
		lv.setScrollingCacheEnabled(false);
		// 监听组件element模型(组件侦听)
		lv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
					 public void onItemClick(AdapterView<?> parent, // 父视图
							 View view, // 点击视图
							 int position, // 被点击处位置
							 long id // 被点击元素的编号
					 ){
						 // For ArrayAdapter the item id equals the position, and getMenuStr always
						 // puts the nearby-dealer entry first, so id 0 is that row.
						 if (id == SELECT_NUM_0) {
							
							// 权限
							if (!PermissionHelp.checkPermission(DlrSearchTopActivity.this, 3)
								|| !PermissionHelp.checkPermission(DlrSearchTopActivity.this, 4)) {
								// Returns without navigating after the request, so the user must
								// tap the row again once permission is granted.
								PermissionHelp.requestPermission(DlrSearchTopActivity.this, 3, "位置权限", null);
								return;
							}							
							
							// 获取Bundle
							ActivityFactory factory = ActivityFactory.getInstance();
					        Bundle formParams = factory.prepareNextFormParams(new FormItem("dlrsearch-nearmap"));
					        
					        // 把用户信息放到Bundle里, 并传递
					        formParams.putSerializable("gBookUser", AppMain.getGBookUser());
							// Both user objects are passed for the near-map form to read from its
							// parameters.
							formParams.putSerializable("zenryokuUser", AppMain.getZenryokuUser());
					        factory.gotoNextForm(DlrSearchTopActivity.this, formParams);
						} else {
							// 获取Bundle
							ActivityFactory factory = ActivityFactory.getInstance();
							Bundle formParams = factory.prepareNextFormParams(new FormItem("mydeal-shopinfo"));
							factory.gotoNextForm(DlrSearchTopActivity.this, formParams);
						}
					}
		
				 });
	}
	
	/**
	 * 菜单文案
	 * @return ArrayList<String>
	 */
	private ArrayList<String> getMenuStr() {
		
		ArrayList<String> tmp = new ArrayList<String>();
		
		// Str
		tmp.add(getString(R.string.form_btn_nearby_dealer));
		
		// For non-owners the list has a single row, so only the first branch can be reached by a
		// tap.
		if (AppMain.isOwners()) {
			tmp.add(getString(R.string.form_btn_dealer_in_charge));
		}
		
		return tmp;
	}
}
