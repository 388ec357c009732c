/*
 * Reads and writes four values in the private SharedPreferences file named "eConnect": a charge
 * number, a control number, a latest AC start time and a remaining time. Each call fetches the
 * preferences again from the held Context. Every setter uses commit(), so the write finishes on
 * the calling thread before the setter returns.
 */
package cn.renletor.starlink.util;

import android.content.Context;
import android.content.SharedPreferences;

public class PreferenceStorage {
	private static final String configName = "eConnect";
	/**
	 * The object keeps this reference for its whole lifetime, so passing an Activity keeps that
	 * Activity alive as long as the object exists.
	 */
	private Context context;

	public PreferenceStorage(Context context){
		this.context = context;
	}

	public void setChargeNumber(String number){
		SharedPreferences mSharedPreferences = context.getSharedPreferences(configName, Context.MODE_PRIVATE);
		SharedPreferences.Editor mEditor = mSharedPreferences.edit();
		mEditor.putString("ChargeNumber", number);
		mEditor.commit();
	}

	public String getChargeNumber(){
		SharedPreferences mSharedPreferences =  context.getSharedPreferences(configName, Context.MODE_PRIVATE);
		// Defaults for unset keys differ. ChargeNumber gives an empty string, ControlNumber and
		// LatestAcStartTime give null, and remainingTime gives 20.
		return mSharedPreferences.getString("ChargeNumber", "");
	}

	public void setControlNumber(String number){
		SharedPreferences mSharedPreferences = context.getSharedPreferences(configName, Context.MODE_PRIVATE);
		SharedPreferences.Editor mEditor = mSharedPreferences.edit();
		mEditor.putString("ControlNumber", number);
		mEditor.commit();
	}

	public String getControlNumber(){
		SharedPreferences mSharedPreferences =  context.getSharedPreferences(configName, Context.MODE_PRIVATE);
		return mSharedPreferences.getString("ControlNumber", null);
	}

	public void setLatestAcStartTime(String time){
		SharedPreferences mSharedPreferences = context.getSharedPreferences(configName, Context.MODE_PRIVATE);
		SharedPreferences.Editor mEditor = mSharedPreferences.edit();
		mEditor.putString("LatestAcStartTime", time);
		mEditor.commit();
	}

	public String getLatestAcStartTime(){
		SharedPreferences mSharedPreferences =  context.getSharedPreferences(configName, Context.MODE_PRIVATE);
		return mSharedPreferences.getString("LatestAcStartTime", null);
	}

	public void setRemainingTime(int time){
		SharedPreferences mSharedPreferences = context.getSharedPreferences(configName, Context.MODE_PRIVATE);
		SharedPreferences.Editor mEditor = mSharedPreferences.edit();
		mEditor.putInt("remainingTime", time);
		mEditor.commit();
	}

	public int getRemainingTime(){
		SharedPreferences mSharedPreferences =  context.getSharedPreferences(configName, Context.MODE_PRIVATE);
		// Returns 20 when nothing was stored, so callers cannot tell that case apart from a stored
		// value of 20.
		return mSharedPreferences.getInt("remainingTime", 20);
	}

}
