/*
 * Builds a tick for each share type from PelreRoFactory, each paired with its own PelreRo client
 * whose callbacks come back to this activity. Only one login is tracked at a time, in
 * pendingLogin. Login results arrive through onActivityResult and onLoginComplete, which keep or
 * untick the pending tick. Share hands an SKShareInfo to SKSharer and closes the screen, so the
 * upload callbacks here do nothing.
 */
package com.solvalix.lib.sharekit.activity;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.pelrero.diguo.PelreRo;
import com.pelrero.diguo.PelreRoCallback;
import com.pelrero.diguo.PelreRoFactory;
import com.raldefen.android.common.service.BaseImageService;
import com.solvalix.lib.sharekit.R;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * The share kit's screen, started with the photo as Intent.EXTRA_STREAM: the photo, a title and a
 * tick per share target. Ticking a target that is not logged in starts its login, and a login that
 * fails or is cancelled unticks it. Share queues the photo for the ticked targets on SKSharer.
 */
public class SKMainActivity extends Activity implements PelreRoCallback {
	private String photoPath;
	private EditText titleEdit;
	/**
	 * LinkedHashMap keeps the ticks in the factory's order, so share lists the types in that same
	 * order.
	 */
	private Map<CheckBox, PelreRo> targets = new LinkedHashMap<CheckBox, PelreRo>();
	/**
	 * The tick whose login is running; ticking another unconfigured target before an answer
	 * arrives replaces it.
	 */
	private CheckBox pendingLogin = null;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.sk_main);

		// A start Intent without EXTRA_STREAM throws a NullPointerException here; only the path
		// part of the Uri is kept.
		photoPath = ((Uri) getIntent().getParcelableExtra(Intent.EXTRA_STREAM)).getPath();
		// A photo that fails to load leaves the image empty, but the screen stays usable.
		try {
			((ImageView) findViewById(R.id.sk_photo)).setImageBitmap(BaseImageService
					.loadBigImage(photoPath, 480));
		} catch (Exception e) {
			e.printStackTrace();
		}
		titleEdit = (EditText) findViewById(R.id.sk_title);

		LinearLayout targetList = (LinearLayout) findViewById(R.id.sk_targets);
		for (String type : PelreRoFactory.getShareTypes(this)) {
			CheckBox tick = new CheckBox(this);
			tick.setText(type);
			tick.setTextColor(Color.WHITE);
			targetList.addView(tick);
			targets.put(tick, new PelreRoFactory(this, type, this).getInstance());
			tick.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
				public void onCheckedChanged(CompoundButton button, boolean checked) {
					PelreRo target = targets.get(button);
					// Unticking, or ticking a target that is already configured, starts nothing.
					if (checked && !target.didConfiguration()) {
						pendingLogin = (CheckBox) button;
						target.login(SKMainActivity.this);
					}
				}
			});
		}

		findViewById(R.id.sk_share).setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				share();
			}
		});
	}

	private void share() {
		List<String> types = new ArrayList<String>();
		for (CheckBox tick : targets.keySet()) {
			if (tick.isChecked()) {
				// The tick's label, which is the share type, names the target to SKSharer.
				types.add(tick.getText().toString());
			}
		}
		// With nothing ticked, the screen stays open and nothing is queued.
		if (types.isEmpty()) {
			return;
		}
		SKSharer.SKShareInfo shareInfo = new SKSharer.SKShareInfo();
		shareInfo.setTitle(titleEdit.getText().toString());
		shareInfo.setShareTypes(types);
		shareInfo.setPhotoPath(photoPath);
		SKSharer.getInstance(this).addSharer(shareInfo);
		finish();
	}

	/**
	 * The login screen of the target being logged in has answered.
	 */
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Ignores results when no login is pending.
		if (pendingLogin == null) {
			return;
		}
		if (resultCode == RESULT_OK) {
			// On success the result goes to the pending target's authorizeCallback; the tick stays
			// unless onLoginComplete reports a failure.
			targets.get(pendingLogin).authorizeCallback(requestCode, resultCode, data);
		} else {
			loginFailed();
		}
	}

	private void loginFailed() {
		CheckBox tick = pendingLogin;
		// Cleared before unticking, so any later callback for this login finds nothing pending;
		// the unticking itself starts no login, because the listener acts only when a box becomes
		// checked.
		pendingLogin = null;
		tick.setChecked(false);
	}

	@Override
	public void onLoginComplete(int loginStatus, String shareType, Bundle userInfo) {
		if (pendingLogin == null) {
			return;
		}
		// Status 0 keeps the tick; any other status unticks it.
		if (loginStatus == 0) {
			pendingLogin = null;
		} else {
			loginFailed();
		}
	}

	@Override
	public void onLogoutComplete(int logoutStatus, String shareType) {
	}

	@Override
	public void onUploadComplete(String response, String shareType, int uploadStatus) {
	}

	@Override
	public void onFriendFriendsListSuccess(String response, String shareType) {
	}

	@Override
	public void onFriendFriendsListFail(String response, String shareType) {
	}

	@Override
	public void onUploadStatus(String response, String shareType, int uploadStatus) {
	}
}
