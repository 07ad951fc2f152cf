package com.daldalio.android.bean;

/**
 * A row of PicInfo's list. No screen reads its fields yet.
 */
public class PicHelp {
}
