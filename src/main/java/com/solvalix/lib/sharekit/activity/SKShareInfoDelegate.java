/*
 * One callback that hands the finished job's SKSharer.SKShareInfo to the listener.
 */
package com.solvalix.lib.sharekit.activity;

/**
 * Told when a share job has posted to all its targets.
 */
public interface SKShareInfoDelegate {

	public void didAllShared(SKSharer.SKShareInfo shareInfo);
}
