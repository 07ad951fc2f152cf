/*
 * Pairs an int laocal with a type string; the only constructor needs both values, so the class has
 * no no-argument form.
 */
package com.daldalio.android.bean;

public class ShareBean {
	private int laocal;
	private String type;
	public ShareBean(int laocal,String type){
		this.laocal=laocal;
		this.type=type;
	}

	public int getLaocal() {
		return laocal;
	}
	public void setLaocal(int laocal) {
		this.laocal = laocal;
	}
	public String getType() {
		return type;
	}
	public void setType(String type) {
		this.type = type;
	}
	
}
