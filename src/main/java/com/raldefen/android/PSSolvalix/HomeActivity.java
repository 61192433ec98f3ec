/*
 * Keeps the working photo in the application object, so it outlives the screens opened from here.
 * onResume redraws it and enables the editor and export buttons only when a modified bitmap
 * exists. Editor buttons are mapped to their activity classes, and onClick finds the editor to
 * open by looking up the clicked view. An imported file replaces the working photo only if copying
 * it into a fresh work folder succeeds.
 */
package com.raldefen.android.PSSolvalix;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;

import com.raldefen.android.common.PubEntranceActivity;
import com.raldefen.android.common.PubExportActivity;
import com.raldefen.android.photoalbum.dataobject.album.AlbumPhotoBean;
import com.raldefen.android.photoalbum.service.pub.PubFileService;
import com.raldefen.android.photoalbum.service.pub.PubImageService;
import com.solvalix.activity.factory.clarity.ClarityLandscapeActivity;
import com.solvalix.activity.factory.clarity.ClarityMoreActivity;
import com.solvalix.activity.factory.clarity.ClarityPortraitActivity;
import com.solvalix.activity.factory.clarity.ClarityWeatherActivity;
import com.solvalix.data.GlobalShareDO;
import com.solvalix.data.ImageDO;

import java.io.File;
import java.io.IOException;
import java.util.HashMap;
import java.util.Map;

/**
 * The start: shows the working photo (the ImageDO of GlobalShareDO). Import opens the import
 * panel; the file it returns is copied into a fresh photo folder and becomes the working photo.
 * The editor buttons open the clarity editors on it once there is one, and export saves it to its
 * files and opens the export panel on them.
 */
public class HomeActivity extends Activity implements View.OnClickListener {
	/**
	 * Only REQUEST_IMPORT results are acted on; after an editor returns, onResume redraws whatever
	 * the editor stored.
	 */
	private static final int REQUEST_IMPORT = 1;
	private static final int REQUEST_EDIT = 2;

	private ImageView photoView;
	private Button importButton;
	private Button exportButton;
	/**
	 * Keyed by the button views themselves, so onClick matches the clicked view by identity.
	 */
	private Map<Button, Class<? extends Activity>> editorButtons = new HashMap<Button, Class<? extends Activity>>();

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.home);
		photoView = (ImageView) findViewById(R.id.home_photo);
		importButton = (Button) findViewById(R.id.home_import);
		importButton.setOnClickListener(this);
		addEditorButton(R.id.home_portrait, ClarityPortraitActivity.class);
		addEditorButton(R.id.home_scene, ClarityLandscapeActivity.class);
		addEditorButton(R.id.home_weather, ClarityWeatherActivity.class);
		addEditorButton(R.id.home_other, ClarityMoreActivity.class);
		exportButton = (Button) findViewById(R.id.home_export);
		exportButton.setOnClickListener(this);
	}

	private void addEditorButton(int id, Class<? extends Activity> editor) {
		Button button = (Button) findViewById(id);
		button.setOnClickListener(this);
		editorButtons.put(button, editor);
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Runs after every return from import, an editor or export, so the photo shown and the
		// button states follow GlobalShareDO.
		showPhoto();
	}

	public void onClick(View v) {
		if (v == importButton) {
			startActivityForResult(new Intent(this, PubEntranceActivity.class), REQUEST_IMPORT);
		} else if (editorButtons.containsKey(v)) {
			startActivityForResult(new Intent(this, editorButtons.get(v)), REQUEST_EDIT);
		} else if (v == exportButton) {
			ImageDO imageDO = ((GlobalShareDO) getApplication()).getImageDO();
			// The photo is saved before the export screen starts, and that screen is given the
			// photo's modified image path.
			imageDO.saveImageToDoc(true);
			startActivity(new Intent(this, PubExportActivity.class).putExtra("imagePath",
					imageDO.getPhoto().getModifyImagePath()));
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// A cancelled import, or one without a "file" extra, leaves the working photo unchanged.
		if (requestCode == REQUEST_IMPORT && resultCode == RESULT_OK) {
			File file = (File) data.getSerializableExtra("file");
			if (file != null) {
				importPhoto(file);
			}
		}
	}

	private void importPhoto(File file) {
		AlbumPhotoBean photo = new AlbumPhotoBean();
		// The current milliseconds make each import's folder name unique under work/.
		photo.setpFilepath("work/" + System.currentTimeMillis());
		PubFileService fileService = new PubFileService(this);
		fileService.createPhotoFolder(photo);
		fileService.createTmpPhotoFolder(photo);
		try {
			// If the resize returns false or throws, GlobalShareDO keeps the previous photo and
			// the folders just created remain.
			if (new PubImageService(this, photo).resizeAndSaveOriginImage(file)) {
				ImageDO imageDO = new ImageDO();
				imageDO.setPhoto(photo);
				((GlobalShareDO) getApplication()).setImageDO(imageDO);
			}
		} catch (IOException e) {
			e.printStackTrace();
		}
	}

	private void showPhoto() {
		ImageDO imageDO = ((GlobalShareDO) getApplication()).getImageDO();
		// A missing ImageDO and a missing bitmap both count as no photo: the view is cleared and
		// the editor and export buttons are disabled.
		Bitmap photo = imageDO == null ? null : imageDO.getModifyBitmap();
		photoView.setImageBitmap(photo);
		for (Button editor : editorButtons.keySet()) {
			editor.setEnabled(photo != null);
		}
		exportButton.setEnabled(photo != null);
	}
}
