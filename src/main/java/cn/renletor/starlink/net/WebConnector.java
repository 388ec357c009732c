/*
 * Singleton that loads a URL into a WebView through HttpConnector.requestWeb, and returns the view
 * only when that call returns 1, otherwise null.
 */
package cn.renletor.starlink.net;

import android.content.Context;
import android.view.ViewGroup;
import android.webkit.WebView;

import cn.renletor.starlink.R;

/**
 * @Project:cn.renletor.starlink.net  
 * @desc:  WebView
 */

public class WebConnector {
	private HttpConnector httpConnector = null;
	private static WebConnector connector = new WebConnector();
	
	private WebConnector(){
		httpConnector = HttpConnector.getInstance();
	}
	
	public static WebConnector getInstance(){
		return connector;
	}

	public WebView getWebView(WebView webView, String url, Context context){
		if( httpConnector.requestWeb(webView, url, context) == 1 ){
			return webView;
		}
		
		return null;
	}
	public WebView getWebView(String url, Context context){
		// On success the new view gets the formWebView id and fills its parent; on failure it is
		// discarded.
		WebView webView = new WebView(context);
		if( httpConnector.requestWeb(webView, url, context) == 1 ){
			webView.setId(R.id.formWebView);
			webView.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.FILL_PARENT, ViewGroup.LayoutParams.FILL_PARENT));
			return webView;
		}
		return null;
	}

}
