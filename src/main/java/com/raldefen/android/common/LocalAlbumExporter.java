/*
 * Creates a photo folder under album/ named by the current milliseconds and has PubImageService
 * resize and save the image into it. Only when that succeeds is the photo added to the given album
 * through AlbumLogicService. Either way a toast reports the result, naming the album on success.
 */
package com.raldefen.android.common;

import android.app.Activity;
import android.widget.Toast;

import com.raldefen.android.PSSolvalix.R;
import com.raldefen.android.photoalbum.dataobject.album.AlbumEventBean;
import com.raldefen.android.photoalbum.dataobject.album.AlbumPhotoBean;
import com.raldefen.android.photoalbum.service.album.AlbumLogicService;
import com.raldefen.android.photoalbum.service.pub.PubFileService;
import com.raldefen.android.photoalbum.service.pub.PubImageService;

import java.io.File;
import java.io.IOException;

/**
 * Copies an image into an album of the local album database, with its preview and icon, and says
 * so.
 */
public class LocalAlbumExporter {
	private Activity activity;

	public LocalAlbumExporter(Activity activity) {
		this.activity = activity;
	}

	public void exportToAlbum(String imagePath, AlbumEventBean album) {
		AlbumPhotoBean photo = new AlbumPhotoBean();
		photo.setpFilepath("album/" + System.currentTimeMillis());
		new PubFileService(activity).createPhotoFolder(photo);
		// Stays false when resizeAndSaveOriginImage returns false or throws, so the failure toast
		// is shown.
		boolean exported = false;
		try {
			if (new PubImageService(activity, photo).resizeAndSaveOriginImage(new File(imagePath))) {
				new AlbumLogicService(activity).addPhotoToEvent(photo, album);
				exported = true;
			}
		} catch (IOException e) {
			e.printStackTrace();
		}
		Toast.makeText(activity, exported ? activity.getString(R.string.export_local_done,
				album.geteName()) : activity.getString(R.string.export_failed),
				Toast.LENGTH_SHORT).show();
	}
}
