/*
 * Names the regions of an element's frame that decide which gesture a touch starts.
 */
package com.solvalix.view.imageElement;

public enum ZoomRotateEditType {
	Non, Move, Up, Down, Left, Right, UpLeft, UpRight, DownLeft, DownRight, Rotate,Delete,Edit
}
