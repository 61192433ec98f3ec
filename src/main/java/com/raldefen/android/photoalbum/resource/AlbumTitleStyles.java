/*
 * Maps a title style index from 0 to 2 to its title bar background drawable; any other index is
 * out of range.
 */
package com.raldefen.android.photoalbum.resource;

import com.raldefen.android.PSSolvalix.R;

/**
 * The backgrounds of an album's title bar, by title style.
 */
public class AlbumTitleStyles {

	public static final int[] titleBackgrounds = { R.drawable.album_title_bg0,
			R.drawable.album_title_bg1, R.drawable.album_title_bg2 };
}
