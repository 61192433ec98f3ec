/*
 * The three gesture states touchBegan assigns to a ZoomAreaController.
 */
package com.solvalix.util;

public enum ZoomAreaControllerState {
	MOVING,
	ZOOMING_ROTATING,
	TOUCH_OUTSIDE
}
