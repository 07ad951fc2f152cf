package com.daldalio.android.bean;

/**
 * Answer of the new order count request (type 74): only code and msg are read.
 */
public class NewOrderCountInfo extends ResponseResult {
}
