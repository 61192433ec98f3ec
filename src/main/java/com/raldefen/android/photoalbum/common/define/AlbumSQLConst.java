package com.raldefen.android.photoalbum.common.define;

/**
 * SQL fragments indexed by enum ordinal.
 */
public class AlbumSQLConst {

	/**
	 * The photo column each AlbumSortType sorts on.
	 */
	public static final String[] AlbumSortTypeDBAttributes = {
			"p_title", "p_star", "p_create_date", "p_modify_date" };

	/**
	 * Index 0 ascending, index 1 descending.
	 */
	public static final String[] AlbumSortTypeAD = { "ASC", "DESC" };
}
