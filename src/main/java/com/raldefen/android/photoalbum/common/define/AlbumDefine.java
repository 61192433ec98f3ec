/*
 * Holds album enums whose ordinals double as indexes elsewhere, and the invalid-coordinate markers
 * that photos default to.
 */
package com.raldefen.android.photoalbum.common.define;

/**
 * Album enums and constants. The enums are stored in the database by ordinal, so new constants go
 * at the end.
 */
public class AlbumDefine {

	/**
	 * A photo without a GPS position carries these coordinates.
	 */
	public static final double LocationCoordinate2DInValidLatitude = -999.0;
	/**
	 * -999 lies outside every valid latitude and longitude, so it can't collide with a real
	 * position.
	 */
	public static final double LocationCoordinate2DInValidLongitude = -999.0;

	public enum AlbumConditionType {
		AlbumConditionTypeEvent,
		AlbumConditionTypeTag,
		AlbumConditionTypeCustomUnSaved
	}

	/**
	 * Same order as the sort mode entries of the settings screen: name, stars, creation date,
	 * modification date.
	 */
	public enum AlbumSortType {
		/**
		 * Ordinals index AlbumSQLConst.AlbumSortTypeDBAttributes: AlbumSortTypeStar, ordinal 1,
		 * sorts on "p_star".
		 */
		AlbumSortTypeTitle,
		AlbumSortTypeStar,
		AlbumSortTypeCreateDate,
		AlbumSortTypeModifyDate
	}

	/**
	 * Same order as the display mode entries of the settings screen: thumbnails, list.
	 */
	public enum AlbumViewStyle {
		AlbumViewStyleThumbnail,
		AlbumViewStyleList
	}
}
