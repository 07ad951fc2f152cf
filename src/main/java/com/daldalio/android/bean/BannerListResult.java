/*
 * Types an answer's data as a list of BannerInfo from the teacher package.
 */
package com.daldalio.android.bean;

import com.daldalio.android.bean.teacher.BannerInfo;

import java.util.List;

public class BannerListResult extends ResponseResult {

	private List<BannerInfo> data;

	public List<BannerInfo> getData() {
		return data;
	}
}
