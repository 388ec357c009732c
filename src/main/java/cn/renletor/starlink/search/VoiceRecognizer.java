/*
 * Starts the platform speech recognizer and turns its answer into one string delivered to a
 * Handler. recognize launches the recognition activity. The caller's onActivityResult must then
 * pass the outcome to getResult, which hands the candidates to selectResult. Every message sent
 * has what, arg1 and arg2 set to 0 and the text in obj, which is empty for a cancel or no match.
 */
package cn.renletor.starlink.search;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.ActivityNotFoundException;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.speech.RecognizerIntent;

import cn.renletor.starlink.R;
import cn.renletor.starlink.form.DialogFactory;
import cn.renletor.starlink.util.Log4z;

import java.util.ArrayList;

public class VoiceRecognizer 
{
	/**
	 * Number of candidate phrases requested from the recognizer.
	 */
	private static final int MAX_RESULTS = 10;

	private VoiceRecognizer() 
	{
		//	静的メソッドのみで構成
	}

	public static void recognize(Activity activity) 
	{
		String prompt = activity.getString(R.string.form_msg_voice_search);
		try 
		{
			Intent intent = new Intent(RecognizerIntent.ACTION_RECOGNIZE_SPEECH);
			intent.putExtra(RecognizerIntent.EXTRA_LANGUAGE_MODEL,RecognizerIntent.LANGUAGE_MODEL_FREE_FORM);
			intent.putExtra(RecognizerIntent.EXTRA_PROMPT, prompt);
			intent.putExtra(RecognizerIntent.EXTRA_MAX_RESULTS, MAX_RESULTS);
			// The request code passed here is the one the caller's onActivityResult receives for
			// this request.
			activity.startActivityForResult(intent,5);
		} 
		catch (ActivityNotFoundException e) 
		{
			// Thrown when no installed activity handles speech recognition; the user sees an error
			// dialog and the Handler receives nothing.
			Log4z.fatal(e, "VoiceRecognizer.recognize");
			DialogFactory.showSimple(activity,R.string.dlg_msg_voice_recognition_error1);
		}
	}

	// Activity.　onActivityResultから呼ぶメソッド。
	public static void getResult(int resultCode, Intent data, Handler handler,Activity activity) 
	{
		// Result codes other than OK and CANCELED send no message.
		if (resultCode == Activity.RESULT_OK) 
		{ // 正常終了
			ArrayList<String> candidates = data.getStringArrayListExtra(RecognizerIntent.EXTRA_RESULTS);
			VoiceRecognizer.selectResult(candidates, handler, activity);
		}
		else	if (resultCode == Activity.RESULT_CANCELED) 
		{ // 異常終了
			handler.sendMessage(Message.obtain(handler, 0, 0, 0, ""));
		}
	}

	private static void selectResult(ArrayList<String> candidates, final Handler handler,Activity activity)
	{
		
		// No candidates are reported as an empty string, the same as a cancel.
		if (null == candidates || candidates.size() < 1)
		{
			handler.sendMessage(Message.obtain(handler, 0, 0, 0, ""));
		}
		else if (candidates.size() == 1)
		{
			String answer = candidates.get(0);
			handler.sendMessage(Message.obtain(handler,0, 0, 0, answer));
		}
		else 
		{
			// Copies the candidates into a final array so the click listener can index the chosen
			// item.
			int count = candidates.size();
			final String[] items = new String[count];
			for (int i = 0; i < count; i++)		items[i] = candidates.get(i);
			
			AlertDialog.Builder builder = new AlertDialog.Builder(activity);
			builder.setTitle(R.string.dlg_title_single_choice);
			builder.setSingleChoiceItems(items, -1, new DialogInterface.OnClickListener(){
				@Override
				public void onClick(DialogInterface di, int selectedIndex) {
					handler.sendMessage(Message.obtain(handler, 0,0, 0, items[selectedIndex]));
					di.dismiss();
				}
			});
			builder.setNegativeButton(R.string.dlg_common_cancel,	new DialogInterface.OnClickListener() {
				@Override
				public void onClick(DialogInterface di, int which) {
					// Cancelling fires the OnCancelListener below, so the Handler still receives
					// an empty string.
					di.cancel();
				}
			});
			builder.setOnCancelListener(new DialogInterface.OnCancelListener() {
				@Override
				public void onCancel(DialogInterface di){
					handler.sendMessage(Message.obtain(handler, 0,0, 0, ""));
				}
			});			
			// If the window is not active, the dialog is skipped and the Handler receives no
			// message.
			if (activity.getWindow().isActive()) 
			{	//	ウィンドウ表示がアクティブな時だけ表示
				builder.create().show();
			}
		}
	}
}
