/*
 * Lays out an editor screen and leaves the editing to subclasses, which supply the tap view,
 * title, hint and reset. onCreate asks for these in order and then wires the buttons. Reset
 * disables save again. Cancel finishes without setting a result, which Android reports as
 * RESULT_CANCELED. Save writes the tap view's image into the application's shared ImageDO before
 * finishing.
 */
package com.solvalix.activity.factory.base;

import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.raldefen.android.PSSolvalix.R;
import com.raldefen.android.common.activity.FActivity;
import com.solvalix.data.GlobalShareDO;
import com.solvalix.data.ImageDO;
import com.solvalix.view.base.TapDetectingView;

/**
 * An editor screen: title, hint, the editor's tap view over the working photo, and cancel, reset
 * and save. Save stays disabled until the picture was edited; it puts the tap view's picture into
 * the ImageDO and returns RESULT_OK.
 */
public abstract class FactoryBaseActivity extends FActivity implements TapDetectingView.Delegate {

	protected Button saveButton;
	protected TapDetectingView tapView;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Must come before setContentView, or Android throws.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.factory_base);

		((TextView) findViewById(R.id.fac_title)).setText(getFactoryTitle());
		((TextView) findViewById(R.id.fac_hint)).setText(getCurrentHintMsgId());

		// Runs inside onCreate, so a subclass's createTapView cannot rely on fields that its own
		// onCreate sets after calling super.
		tapView = createTapView();
		tapView.setViewDelegate(this);
		((RelativeLayout) findViewById(R.id.fac_pictureLayout)).addView(tapView,
				new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
						ViewGroup.LayoutParams.MATCH_PARENT));

		saveButton = (Button) findViewById(R.id.fac_saveButton);
		saveButton.setEnabled(false);
		saveButton.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				saveButtonAction();
			}
		});
		findViewById(R.id.fac_cancelButton).setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				finish();
			}
		});
		findViewById(R.id.fac_resetButton).setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				resetCurrentImage();
				// After a reset the picture counts as unedited until the next edit enables save.
				saveButton.setEnabled(false);
			}
		});
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// tapView is set in onCreate, so it is non-null here.
		tapView.releaseObjects();
	}

	public abstract TapDetectingView createTapView();

	public abstract void resetCurrentImage();

	public abstract int getCurrentHintMsgId();

	public abstract String getFactoryTitle();

	public void enableSaveButton() {
		saveButton.setEnabled(true);
	}

	public void setHasEdited() {
		enableSaveButton();
	}

	protected void saveButtonAction() {
		ImageDO imageDO = ((GlobalShareDO) getApplication()).getImageDO();
		imageDO.setModifyBitmap(tapView.saveCurrentImage());
		imageDO.setImageHaveChanged(true);
		setResult(RESULT_OK);
		finish();
	}
}
