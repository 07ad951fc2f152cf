package com.daldalio.android.bean.teacher;

/**
 * 热门搜索
 * 
 */
public class ActiveSearchInfo {

}
