/*
 * Fills the account list. Each row shows an account's label and an enable tick, and turns taps
 * into AccountListener calls on the hosting activity. Rows are recycled, so getView sets the text,
 * the tick state and both listeners again every time.
 */
package com.pelrero.service;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.TextView;

import com.raldefen.android.PSSolvalix.R;

import java.util.List;

/**
 * Rows of the share accounts: the name and a tick for whether photos go to it. Tapping a row
 * opens the logout dialog of a logged-in account and the login dialog of any other.
 */
public class ShareAccountAdapter extends BaseAdapter {
	private final Activity activity;
	/**
	 * A raw list whose elements getView casts to ShareAccount.
	 */
	private final List accounts;

	/**
	 * activity is the AccountListener that the rows report to.
	 */
	public ShareAccountAdapter(Activity activity, List accounts) {
		this.activity = activity;
		this.accounts = accounts;
	}

	public int getCount() {
		return accounts.size();
	}

	public Object getItem(int position) {
		return accounts.get(position);
	}

	public long getItemId(int position) {
		return position;
	}

	public View getView(int position, View convertView, ViewGroup parent) {
		// A recycled row keeps its old listeners until they are replaced below, which is why both
		// listeners are always set.
		View row = convertView != null ? convertView
				: activity.getLayoutInflater().inflate(R.layout.share_account_item, parent, false);
		final ShareAccount account = (ShareAccount) accounts.get(position);
		final AccountListener listener = (AccountListener) activity;
		((TextView) row.findViewById(R.id.TextView_accountName)).setText(account.getLabel());
		CheckBox tick = (CheckBox) row.findViewById(R.id.CheckBox_accountEnabled);
		tick.setChecked(account.isEnabled());
		tick.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				// The tick is read after the click has toggled it, so the listener gets the new
				// state; the adapter itself does not change the account.
				listener.onEnableChanged(account.getName(), ((CheckBox) v).isChecked());
			}
		});
		row.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				// Checked at tap time, so a login made since the row was drawn is seen.
				if (account.isLoggedIn()) {
					listener.showLogoutDialog(account.getName());
				} else {
					listener.showLoginDialog(account.getName());
				}
			}
		});
		return row;
	}
}
