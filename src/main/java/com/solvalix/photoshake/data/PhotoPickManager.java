/*
 * A process-wide singleton, created on first use, that holds the picked photos in a list keyed by
 * path. Lookups and removals scan the whole list, so each one takes time in proportion to the
 * number of picks.
 */
package com.solvalix.photoshake.data;

import android.content.Context;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

/**
 * The photos picked so far, in pick order, shared by the import screens.
 */
public class PhotoPickManager {
	private static PhotoPickManager instance = null;
	private List<PickedPhoto> pickedPhotos = new ArrayList<PickedPhoto>();

	public static synchronized PhotoPickManager getInstance() {
		if (instance == null) {
			instance = new PhotoPickManager();
		}
		return instance;
	}

	/**
	 * Appends without checking for an existing pick, so one path can be listed twice.
	 */
	public void addPickedPhoto(String path, Context context) {
		pickedPhotos.add(new PickedPhoto(path));
	}

	/**
	 * Drops every pick of that path.
	 */
	public void removePickedPhoto(String path) {
		// Runs backwards so that removing an entry doesn't shift the indexes still to be visited.
		for (int i = pickedPhotos.size() - 1; i >= 0; i--) {
			if (pickedPhotos.get(i).getPath().equals(path)) {
				pickedPhotos.remove(i);
			}
		}
	}

	public boolean isPicked(String path) {
		for (PickedPhoto photo : pickedPhotos) {
			if (photo.getPath().equals(path)) {
				return true;
			}
		}
		return false;
	}

	/**
	 * Returns the manager's own list, not a copy, so callers see later picks and clears.
	 */
	public Collection<PickedPhoto> getPickedPhotos() {
		return pickedPhotos;
	}

	public void clearPhotos() {
		pickedPhotos.clear();
	}

	public void clear() {
		clearPhotos();
	}

	public static class PickedPhoto {
		private String path;

		PickedPhoto(String path) {
			this.path = path;
		}

		public String getPath() {
			return path;
		}
	}
}
