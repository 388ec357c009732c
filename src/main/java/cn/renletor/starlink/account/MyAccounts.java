package cn.renletor.starlink.account;

import android.accounts.Account;
import android.accounts.AccountManager;
import android.content.Context;

import cn.renletor.starlink.util.Utility;

public class MyAccounts {

	private MyAccounts() {
	}

	/**
     * Get the address.
     * @param context
     * @return If more than one, only return one.
     */
	public static String getPrimaryEmailAddress(Context context) {

		// Result is empty when there is no matching account.
		Account[] accounts = AccountManager.get(context).getAccounts();
		String primaryEmailAdr = "";

		if (accounts != null) {
			for (Account account : accounts) {

				if (account == null)
					continue;

				/* com.google is gmail type account */
				if (account.type.equals("com.google")) {
					if (Utility.isValidEmailAddress(account.name))
						primaryEmailAdr = account.name;
					else
						primaryEmailAdr = "";
					// Stops at the first Google-type account even when its name fails validation,
					// so a later valid address is never returned.
					break;
				}
			}
		}

		return primaryEmailAdr;
	}

}
