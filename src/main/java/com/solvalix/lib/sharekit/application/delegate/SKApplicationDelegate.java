/*
 * A single yes-or-no question the share kit puts to the application object about location.
 */
package com.solvalix.lib.sharekit.application.delegate;

/**
 * Implemented by the application object; the share kit asks it whether shares may carry the
 * device location.
 */
public interface SKApplicationDelegate {

	public boolean isLocationable();
}
