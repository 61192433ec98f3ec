/*
 * Names the touch states of the crop frame; CropView checks only MOVING_BACKGROUND.
 */
package com.solvalix.view.quick;

public enum CropFingerStation {
	Default,

	MOVING,

	SCALE_UP,
	SCALE_DOWN,
	SCALE_LEFT,
	SCALE_RIGHT,
	ROTATE,
	MOVING_BACKGROUND,
	SCALE_LEFT_UP,
	SCALE_RIGHT_UP,
	SCALE_LEFT_DOWN,
	SCALE_RIGHT_DOWN
}
