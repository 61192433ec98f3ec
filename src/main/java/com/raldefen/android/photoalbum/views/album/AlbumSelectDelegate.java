/*
 * Callback receiving the album event the user picked.
 */
package com.raldefen.android.photoalbum.views.album;

import com.raldefen.android.photoalbum.dataobject.album.AlbumEventBean;

public interface AlbumSelectDelegate {

	public void albumSelected(AlbumEventBean event);

}
