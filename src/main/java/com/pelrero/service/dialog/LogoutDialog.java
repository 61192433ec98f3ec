/*
 * Shows a logout prompt for one account. Its button logs the account out, which for the token
 * targets clears the stored token and reports status 0 at once. The dialog does not dismiss
 * itself.
 */
package com.pelrero.service.dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;

import com.pelrero.service.ShareAccount;
import com.raldefen.android.PSSolvalix.R;

/**
 * Logs an account out; the screen handles the outcome (onLogoutResult).
 */
public class LogoutDialog extends Dialog {
	private final ShareAccount account;

	public LogoutDialog(Context context, ShareAccount account) {
		super(context);
		this.account = account;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.logout_dialog);
		findViewById(R.id.Button_changeAccount_logout).setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				account.logout();
			}
		});
	}
}
