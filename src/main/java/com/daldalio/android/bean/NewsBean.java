/*
 * Holds eight news fields, but only url and text have accessors; text is read and written under
 * the title name, and toString prints all eight in declaration order.
 */
package com.daldalio.android.bean;

public class NewsBean {
	private String url;
	private String text;
	private String description;
	private boolean enabled;
	private String img;
	private String locationId;
	private String sequence;
	private String type;
	@Override
	public String toString() {
		// The fields are joined by string concatenation, so a null field prints as the text null
		// instead of throwing.
		return "NewsBean [url=" + url + ", text=" + text + ", description="
				+ description + ", enabled=" + enabled + ", img=" + img
				+ ", locationId=" + locationId + ", sequence=" + sequence
				+ ", type=" + type + "]";
	}
	public String getUrl() {
		return url;
	}
	public void setUrl(String url) {
		this.url = url;
	}
	// The title is stored in the "text" field.
	public String getTitle() {
		return text;
	}
	public void setTitle(String title) {
		this.text = title;
	}
	
	
	
}
