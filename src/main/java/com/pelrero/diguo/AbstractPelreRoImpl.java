package com.pelrero.diguo;

import android.content.Context;

/**
 * Base of the share targets: the context they work in and the callback they report to.
 */
public abstract class AbstractPelreRoImpl implements PelreRo {
	protected Context context;
	public PelreRoCallback callback;

	public AbstractPelreRoImpl(Context context, PelreRoCallback callback) {
		this.context = context;
		this.callback = callback;
	}

	/**
	 * Nothing is held here beyond what the target itself releases.
	 */
	public void doSomethingLast() {
	}
}
