/*
 * A plain mutable pair of float width and height. makeSize does the same as the constructor, and
 * TPImageSize adds no fields, only a separate type for image sizes.
 */
package com.raldefen.android.common.struct;

/**
 * A width and height in pixels.
 */
public class TPSize {
	public float width;
	public float height;

	public TPSize(float _width, float _height) {
		width = _width;
		height = _height;
	}

	public static TPSize makeSize(float width, float height) {
		return new TPSize(width, height);
	}

	/**
	 * The size of an image.
	 */
	public static class TPImageSize extends TPSize {
		public TPImageSize(float _width, float _height) {
			super(_width, _height);
		}
	}
}
