package com.daldalio.android.bean;

/**
 * Answer of the new order count request (NEWORDERCOUNT): only code and msg are read.
 */
public class NewOrderCountInfo extends ResponseResult {
}
