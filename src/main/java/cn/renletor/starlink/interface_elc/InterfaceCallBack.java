/*
 * Declares a callback that receives a request's code, status, headers and body.
 */
package cn.renletor.starlink.interface_elc;

import java.util.HashMap;

public interface InterfaceCallBack {
	public void CallBack(int reqCode,int statusCode, HashMap<String, String> headers,String body);

}
