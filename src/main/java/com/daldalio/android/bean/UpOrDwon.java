/*
 * Wraps one boolean, bl, which is set at construction and can be changed later through setBl.
 */
package com.daldalio.android.bean;

public class UpOrDwon {
	private boolean bl;

	public UpOrDwon(boolean bl) {
		super();
		this.bl = bl;
	}

	public boolean isBl() {
		return bl;
	}

	public void setBl(boolean bl) {
		this.bl = bl;
	}
	
}
