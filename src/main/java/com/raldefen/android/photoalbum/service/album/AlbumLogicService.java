/*
 * Wraps AlbumDBService calls for the album screens. Each method opens its own AlbumDBService and
 * closes it in a finally block, so the database is released even when a call throws IOException.
 */
package com.raldefen.android.photoalbum.service.album;

import android.content.Context;

import com.raldefen.android.common.service.BaseService;
import com.raldefen.android.photoalbum.dataobject.album.AlbumEventBean;
import com.raldefen.android.photoalbum.dataobject.album.AlbumPhotoBean;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

/**
 * What the album screens ask of the local album database; each call opens it and closes it again.
 */
public class AlbumLogicService extends BaseService {

	public AlbumLogicService(Context ctx) {
		super(ctx);
	}

	/**
	 * The event albums in their sort order, each with its photos when withPhotos is set. An empty
	 * list when there are none.
	 */
	public List<AlbumEventBean> getAllEvents(boolean withPhotos, boolean isASC) throws IOException {
		AlbumDBService db = new AlbumDBService(ctx);
		try {
			List<AlbumEventBean> events = db.getAllEvents();
			// A null from the database becomes an empty list, so callers never get null.
			if (events == null) {
				return new ArrayList<AlbumEventBean>();
			}
			if (withPhotos) {
				for (AlbumEventBean event : events) {
					// The return value is not used.
					db.getAllPhotosOfEvent(event, isASC);
				}
			}
			return events;
		} finally {
			db.close();
		}
	}

	/**
	 * Adds the photo, whose files are in place, to the album: it gets the next photo id.
	 */
	public void addPhotoToEvent(AlbumPhotoBean photo, AlbumEventBean event) throws IOException {
		AlbumDBService db = new AlbumDBService(ctx);
		try {
			// The id comes from the current maximum: with 41 as the highest stored id, the photo
			// gets 42. The id and event are set on the caller's bean before the insert, so the
			// bean keeps them afterwards.
			photo.setpID(db.getMaxPhotoID() + 1);
			photo.setpEId(event.geteId());
			db.insertPhoto(photo);
		} finally {
			db.close();
		}
	}

	public void updatePhoto(AlbumPhotoBean photo) throws IOException {
		AlbumDBService db = new AlbumDBService(ctx);
		try {
			db.updatePhoto(photo);
		} finally {
			db.close();
		}
	}
}
