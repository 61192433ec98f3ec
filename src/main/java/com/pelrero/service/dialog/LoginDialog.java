/*
 * Shows a login prompt for one account. Pressing its button disables the button, swaps the message
 * for a spinning progress bar and starts the account's login. The dialog never closes itself, so
 * the screen has to dismiss it when onLoginResult arrives.
 */
package com.pelrero.service.dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.ProgressBar;

import com.pelrero.service.ShareAccount;
import com.raldefen.android.PSSolvalix.R;

/**
 * Logs an account in: its button starts the service's login and waits for the outcome, which the
 * screen handles (onLoginResult).
 */
public class LoginDialog extends Dialog {
	private final ShareAccount account;

	public LoginDialog(Context context, ShareAccount account) {
		super(context);
		this.account = account;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.login_dialog);
		findViewById(R.id.Button_setAccount_login).setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				// Disabling the button first stops a second tap from starting another login.
				v.setEnabled(false);
				findViewById(R.id.dialogsetMsgLayout).setVisibility(View.GONE);
				ProgressBar wait = (ProgressBar) findViewById(R.id.ProgressBar_setAccount);
				wait.setVisibility(View.VISIBLE);
				wait.setIndeterminate(true);
				account.login();
			}
		});
	}
}
