/*
 * Declares a hook that takes headers and a body and returns an OkHttpMoudle.
 */
package cn.renletor.starlink.interface_elc;

import cn.renletor.starlink.moudle.OkHttpMoudle;

import java.util.HashMap;

public interface InterfaceCallHttp {
	public OkHttpMoudle CallHTTP(HashMap<String, String> header, String body);
}
