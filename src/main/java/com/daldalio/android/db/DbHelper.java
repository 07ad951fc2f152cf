/*
 * Static helpers over one xUtils database: each call gets a DbManager from
 * InitializeService.getDaoConfig through x.getDb, and a DbException is printed rather than thrown.
 */
package com.daldalio.android.db;

import android.content.Context;
import android.os.Environment;

import com.daldalio.android.app.InitializeService;
import com.daldalio.android.bean.RyUserInfo;

import java.util.ArrayList;
import java.util.List;

import org.xutils.DbManager;
import org.xutils.ex.DbException;
import org.xutils.x;

/**
 * 数据库管理类
 */
public class DbHelper {
	
	/**当前的数据库名字*/
	public static final String DBNAME="mt.db";
	
	/**当前数据库放在哪个文件夹*/
	public static final String DBPath="/sdcard/mtdb/";
	
	//检查SD卡是否已挂载
	public static boolean checkSDCard(){
		// True only when the external storage state equals MEDIA_MOUNTED; any other state gives
		// false.
		if(Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)){  
	        return true;  
	    }else{  
	        return false;  
	    } 
	}
	
 	/**
 	 * Returns an empty list, never null, when no rows come back or the query fails.
 	 */
 	public static List<RyUserInfo> getUserInfo(Context mContext){
 		DbManager.DaoConfig config = InitializeService.getDaoConfig();
		List<RyUserInfo> list = new ArrayList<>();
		try {
			DbManager db =  x.getDb(config);
			List<RyUserInfo> found = db.findAll(RyUserInfo.class);
			if (found != null) {
				list = found;
			}
		} catch (DbException e) {
			e.printStackTrace();
		}
		return list;
	}
	
	/**
	 * Unlike getUserInfo, this returns null after a DbException, and otherwise whatever findAll
	 * returns for rows whose userid matches.
	 */
	public static List<RyUserInfo> getUserInfoById(Context mContext,String userid){
		DbManager.DaoConfig config = InitializeService.getDaoConfig();
		List<RyUserInfo> list = null;
		try {
			DbManager db =  x.getDb(config);
			list = db.selector(RyUserInfo.class).where("userid","=",userid).findAll();
		} catch (DbException e1) {
			e1.printStackTrace();
		}
		return list;
	}
	

	public static void delUserInfo(Context mContext,Object o){
		DbManager.DaoConfig config = InitializeService.getDaoConfig();
		try {
			DbManager db =  x.getDb(config);
			db.delete(o);
		} catch (DbException e) {
			e.printStackTrace();
		}
	}
	
	public static void addUserInfo(Context context,Object info){
		DbManager.DaoConfig config = InitializeService.getDaoConfig();
		try {
			DbManager db =  x.getDb(config);
			// Inserts info through saveBindingId; failures are only printed, so the caller gets no
			// signal.
			db.saveBindingId(info);
		} catch (DbException e) {
			e.printStackTrace();
		}
	}
	
	public static void delAllUserInfos(Context mContext,List<RyUserInfo> list){
		DbManager.DaoConfig config = InitializeService.getDaoConfig();
		try {
			DbManager db =  x.getDb(config);
			// dropDb removes the whole database's tables, whatever list is passed.
			db.dropDb();
		} catch (DbException e) {
			e.printStackTrace();
		}
	}
}
