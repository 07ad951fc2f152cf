/*
 * Types an answer's data as a list of comments.
 */
package com.daldalio.android.bean;

import java.util.List;

public class CommentInfoResult extends ResponseResult {

	private List<CommentInfo> data;

	public List<CommentInfo> getData() {
		return data;
	}
}
