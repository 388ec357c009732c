/*
 * Posts a fixed SPML request over HTTP through the shared singleton and returns the response body
 * as text. requestProductInfo builds the XML, requestXml forwards to ReqXml, and ReqXml maps the
 * outcome to an integer status. The body is appended to the caller's StringBuilder only on paths
 * that return STATUS_SUCCESS.
 */
package cn.renletor.starlink.lib;

import android.content.Context;

import com.google.gson.Gson;
import com.google.gson.JsonObject;

public class ProductInfoHelp {
	private String url;
	private static final int HTTP_RES_CODE_SUCCESS = 200;
	private static final int 
	STATUS_HTTP_IO_ERROR	= 30,
	STATUS_SUCCESS			= 1,
	STATUS_HTTP_STATUS_ERROR= 31;
	/**
	 * Created eagerly when the class loads; every getInstance call returns this one object and its
	 * url field.
	 */
	private static ProductInfoHelp connector = new ProductInfoHelp();
	public static ProductInfoHelp getInstance(){
		return connector;
	};

	public String requestProductInfo(Context context){

		StringBuilder requestXml = new StringBuilder();
		StringBuilder responXml = new StringBuilder();
		requestXml.append("<?xml version=\"1.0\" encoding=\"UTF-8\" ?>");
		requestXml.append("<SPML>");
		requestXml.append("<COMMON />");
		requestXml.append("</SPML>");

		// Any status other than STATUS_SUCCESS, such as 30 or 31, yields an empty string instead
		// of the body.
		if(requestXml(responXml, requestXml.toString(),context)!=STATUS_SUCCESS){
			return "";
		}
		return responXml.toString();
	}
	public String generateJsonStr(String[] arrRmtId) {
		JsonObject jsonObject = new JsonObject();
		jsonObject.addProperty("String", "leavesC");
		jsonObject.addProperty("Number_Integer", 23);
		jsonObject.addProperty("Number_Double", 22.9);
		jsonObject.addProperty("Boolean", true);
		jsonObject.addProperty("Char", 'c');
		return jsonObject.toString();
	}

	public String analysisJsonStr(String jsonStr){
		Gson gson = new Gson();
		return jsonStr;
	}

	public int ReqXml(StringBuilder responseXml, String requestXml,Context context){
		HttpMessage msg = new HttpMessage();
		// A null request sends no raw post data; otherwise the XML string's bytes are posted as
		// is.
		if(requestXml!=null)	msg.setRawPostData(requestXml.getBytes());
		// A failed call with a recorded throwable returns 30, and a completed call whose response
		// code is not 200 returns 31.
		if(!HttpUtil.getContents(url, msg, false)){
			if(msg.getThrowable()!=null)	return STATUS_HTTP_IO_ERROR;
		}else if(msg.getResponseCode()!=HTTP_RES_CODE_SUCCESS){
			return STATUS_HTTP_STATUS_ERROR;
		}
		responseXml.append(msg.getResponseContents());
		return STATUS_SUCCESS;
	}
	public int requestXml(StringBuilder responXml,String requestXml,Context context){
		return ReqXml(responXml, requestXml,context);
	}
}
