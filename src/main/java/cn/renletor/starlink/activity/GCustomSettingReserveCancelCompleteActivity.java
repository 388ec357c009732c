/*
 * Shows the result of a reservation cancel. resetControls reads the FormItem passed under
 * "formItem" and shows its "message" entry. The one button opens the "gcustom-top" screen. The
 * back key is disabled, so that button is the way out.
 */
package cn.renletor.starlink.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import cn.renletor.starlink.R;
import cn.renletor.starlink.form.FormItem;

/**
*
* @desc  远程车辆 设定预约取消完了画面处理类
*
*/
public class GCustomSettingReserveCancelCompleteActivity extends BaseFormActivity{
	/**
	 * 画面初回表示处理
	 */
	@Override
	public void onCreate(Bundle savedInstanceState) {
		// 禁止返回键
		isBackButtonOFF = true;
		super.onCreate(savedInstanceState);
	}
	
	/**
	 * 控制重置处理
	 */
	@Override
	protected void resetControls(){
		super.resetControls();
		// 获取画面数据
		FormItem item = (FormItem)  this.formParams.getSerializable("formItem");
		// 远程车辆 设定预约取消完了信息
		((TextView) this.findViewById(R.id.TextViewGcustomReserveCancelCompleteMsg)).setText((String) item.map.get("message"));
		
		// 设定返回远程车辆顶画面按钮监听
		((Button) this.findViewById(R.id.ButtonGCustomizeTop)).setOnClickListener(this);
	}
	
	/**
	 * 远程车辆 按钮点击事件处理
	 */
	@Override
	public void onClick(View view) {
		if (isProcessing){
			return;
		}
		super.onClick(view);
		
		// 控制画面跳转处理
		FormItem item = null;
		if (view.getId() == R.id.ButtonGCustomizeTop){
			// 跳转画面为远程车辆顶画面
			item = new FormItem("gcustom-top");
		}
		if(item != null){
			gotoNextForm(item);
		}
	}
}
