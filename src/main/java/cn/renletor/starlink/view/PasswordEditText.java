/*
 * An EditText that rejects input not matching a password format. Its text watcher checks every
 * change with isPassword and, on a mismatch, drops the last character and moves the cursor to the
 * end. The format depends on the isMember flag, which setMember can change at any time; the new
 * rule applies from the next edit.
 */
package cn.renletor.starlink.view;

import android.content.Context;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatEditText;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class PasswordEditText extends AppCompatEditText{

	/*-------------变量值---------------*/

	/** 变量 **/
	private WatcherText watcher;


	/** 添加变量 **/

	private PasswordEditText editText;
	/**
	 * When true, only up to 6 digits are allowed; otherwise up to 20 letters or digits are
	 * allowed.
	 */
	private boolean isMember;



	public PasswordEditText(Context context, AttributeSet attrs, int defStyle) {

		super(context, attrs,defStyle);
		watcher=new WatcherText();
		editText=this;
		editText.addTextChangedListener(watcher);
	}



	public PasswordEditText(Context context) {
		this(context,null,android.R.attr.editTextStyle);
		watcher=new WatcherText();
		editText=this;
		editText.addTextChangedListener(watcher);
	};

	public PasswordEditText(Context context, AttributeSet attrs) {

		this(context, attrs,android.R.attr.editTextStyle);
		watcher=new WatcherText();
		editText=this;
		editText.addTextChangedListener(watcher);

	}

	public void setMember(boolean isMember) {
		this.isMember = isMember;
	}

	/**
	 * An empty string matches either pattern, so it is accepted; any exception while matching
	 * leaves the result false.
	 */
	public boolean isPassword(String password) {
		boolean result = false;
		try {
			Pattern p;
			Matcher m;
			if (isMember) {
				p = Pattern.compile("^[0-9]{0,6}$");
				m = p.matcher(password);
				result = m.matches();
			} else {
				p = Pattern.compile("^[0-9A-Za-z]{0,20}$");
				m = p.matcher(password);
				result = m.matches();
			}
		} catch (Exception e) {
			return result;
		}
		return result;
	}

	/**
	 * 输入验证
	 * */
	private class WatcherText implements TextWatcher{

		@Override
		public void afterTextChanged(Editable s) {

		}

		@Override
		public void beforeTextChanged(CharSequence s, int start, int count,
				int after) {

		}

		@Override
		public void onTextChanged(CharSequence s, int start, int before,
				int count) {
			String message = s.toString();
			int length = message.length();

			if (length > 0) {

				// setText below re-enters this method with the shorter text, so trimming repeats
				// until the text passes; in member mode, typing a into 123 to give 1a23 trims to
				// 1a2, then 1a, then 1.
				if (!isPassword(message)) {

					message = message.substring(0, length - 1);
					editText.setText(message);

					// Puts the cursor back at the end of the trimmed text.
					if (message.length() == 1 || message.length() == 0) {
						// Replacing the text resets the cursor, so it is placed after the last
						// character.
						editText.setSelection(editText.getText().length());
					} else {

						String text1 = editText.getText().toString();
						int text1Length = text1.length();
						editText.setSelection(text1Length);
					}
				}
			}

		}
	}

}
