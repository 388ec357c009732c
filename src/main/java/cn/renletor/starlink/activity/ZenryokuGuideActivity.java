/*
 * Shows a guide page whose buy button opens a download page built from the device's CPU id, first
 * asking for the permission the helper indexes as 6 when it is not yet granted.
 */
package cn.renletor.starlink.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.Button;

import cn.renletor.starlink.AppMain;
import cn.renletor.starlink.R;
import cn.renletor.starlink.util.Constants;
import cn.renletor.starlink.util.PermissionHelp;
import cn.renletor.starlink.util.Utility;

public class ZenryokuGuideActivity extends BaseFormActivity{
	   @Override
		public void onCreate(Bundle savedInstanceState) {
	       super.onCreate(savedInstanceState);
	       
	   }
	   
	@Override
	protected void resetControls() {
	       super.resetControls();
	       
	       ((Button)findViewById(R.id.ButtonBuy)).setOnClickListener(this) ;
	       
	       }
	 @Override
	 public void onClick(View v)
	 {
		 // Clicks are ignored while the base class reports a request in progress.
		 if (isProcessing) {
				return;
			}

			super.onClick(v); 
			
	 	AppMain.getZenryokuUser();
	 	
	 	if(v.getId() == R.id.ButtonBuy){
			// 需要电话状态权限才能拼接下载地址
			if (PermissionHelp.checkPermission(this, 6)) {
				browse(getAppDLUrl());
			} else {
				PermissionHelp.requestPermission(this, 6, "电话状态权限", null);
			}
		}
	 }
	 
	/**
	 * Fills the URL template by replacing every CPUID token with the id from Utility.getCpuId and
	 * every CPAPP token with glink; replaceAll treats its first argument as a regular expression.
	 */
	private String getAppDLUrl() {
		String cpuid = Utility.getCpuId(this);
        return Constants.URL_ZENRYOKU_GUIDE_APP_DL_HTML.replaceAll("CPUID", cpuid).replaceAll("CPAPP", "glink");

	}
}
