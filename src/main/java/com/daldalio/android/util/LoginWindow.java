/*
 * Opens the login screen as a side effect of construction: both constructors store their arguments
 * and call init, which starts LoginActivity from the given context. A tag containing "switch" adds
 * the isSwitchStudent extra set to true.
 */
package com.daldalio.android.util;

import android.content.Context;
import android.content.Intent;

import com.daldalio.android.activity.LoginActivity;

public class LoginWindow {

	private Context context;
	private String sth;
	public LoginWindow(Context context) {
		this.context=context;
		this.sth=null;
		init();
	}
	public LoginWindow(Context context,String sth){
		this.context=context;
		this.sth=sth;
		init();
	}
	
	private void  init(){
		Intent intent=new Intent(context, LoginActivity.class);
		if(sth!=null&&sth.contains("switch")) {
			intent.putExtra("isSwitchStudent",true);
		}
		context.startActivity(intent);
	}
	
}
