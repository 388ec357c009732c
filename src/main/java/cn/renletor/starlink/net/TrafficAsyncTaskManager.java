/*
 * AsyncTaskManager subclass whose background step picks a TrafficConnector request by the
 * inherited taskType and passes it the values set through the setters. Callers must set
 * plateNumber, trafficListPush, pushInfo or messigeFrom before the task runs, since doInBackground
 * reads them on the worker thread.
 */
package cn.renletor.starlink.net;

import android.app.Activity;
import android.os.Handler;

import cn.renletor.starlink.util.Log4z;

/**
 * @Project:cn.renletor.starlink.net
 * @desc:  TrafficAsyncTaskManager
 */
public class TrafficAsyncTaskManager extends AsyncTaskManager{
	
	public final static String MESSIGE_FROM1 = "1";
	public final static String MESSIGE_FROM2 = "2";
	
	private String plateNumber = null;
	private String[] pushInfo =null;
	private boolean trafficListPush = false;
	private String messigeFrom ;
	
	public TrafficAsyncTaskManager( Activity act, String key, Handler h ){
		super(act, key, h);
		// Defaults to "" so plate-based requests get an empty string rather than null unless a
		// setter changes it.
		this.plateNumber = "";
	}
	public TrafficAsyncTaskManager( Activity act, String key, Handler h, boolean isProgressBar, boolean isCancelable ){
		super(act, key, h, isProgressBar, isCancelable);
		this.plateNumber = "";
	}
	@Override
	protected String doInBackground(String... params) {
		String result = "";
		// With noService set, no request is made and the result is "".
		if( this.noService ){
			return "";
		}
		Log4z.trace("### TrafficAsyncTaskManager.doInBackground: " + this.taskType);
		try{
			// A taskType matching none of the six codes leaves result as "".
			if(taskType.equals("17005")){
				 result = TrafficConnector.getInstance().requestSetPlateNumber(context, plateNumber);
			}else if(taskType.equals("17009")){
				 result = TrafficConnector.getInstance().requestSetTrafficListPush(context, trafficListPush);
			}else if(taskType.equals("17007")){
				result = TrafficConnector.getInstance().TrafficLimitingReturn(context, plateNumber);
			}else if(taskType.equals("17001")){
				result = TrafficConnector.getInstance().UpdateTrafficConnector(context, pushInfo);
			}else if(taskType.equals("17003")){
				result = TrafficConnector.getInstance().DeleteTrafficWay(context, plateNumber);
			}else if(taskType.equals("20001")){
				result = TrafficConnector.getInstance().GetMessageContent(context, plateNumber,messigeFrom);
			}
			
		} catch( Exception e ){
			// Any exception from a connector is logged here and "" is returned, as for a failed
			// request.
			Log4z.fatal(e, "TrafficAsyncTaskManager.doInBackground: " + this.taskType);
		}
		return result;
	}
    public void setmessigeFrom(String messigeFrom){
		this.messigeFrom =messigeFrom;
		
	}
	public void setPlateNumber(String plateNumber){
		this.plateNumber =plateNumber;
		
	}
	public void setTrafficListPush(boolean type){
		this.trafficListPush = type;
	}
	public void setPushInfo(String[] params){
		this.pushInfo= params;
	}
	

}
