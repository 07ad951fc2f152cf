/*
 * Marked deprecated and holds nothing; the private constructor prevents any instance from being
 * created.
 */
package com.daldalio.android.view;

@Deprecated
public class BitmapHelp {

	private BitmapHelp(){
		
	}

}
