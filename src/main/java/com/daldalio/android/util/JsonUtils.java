/*
 * Turns server JSON into objects with a Gson that registers DateDeserializerUtils for Date, and
 * checks the common code/msg reply. Each parseJson call builds a new Gson and returns null when
 * parsing fails. jsonDefault only shows the msg of a non-200 reply and returns nothing.
 */
package com.daldalio.android.util;

import android.content.Context;
import android.util.Log;
import android.widget.Toast;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;

import java.text.DateFormat;
import java.util.Date;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * json解析工具类
 */
public class JsonUtils {
    /**
     * On failure this logs the target class name and shows a Toast, so call it on a thread with a
     * Looper, normally the main thread.
     */
    public static <T> T parseJson(Context context, String mResult, Class<T> _class) {

        T obj = null;

        try {
            GsonBuilder builder = new GsonBuilder();
            Gson gson = builder
                    .registerTypeAdapter(Date.class, new DateDeserializerUtils())
                    .setDateFormat(DateFormat.LONG)
                    .create();

            obj = gson.fromJson(mResult, _class);
        } catch (Exception e) {
            e.printStackTrace();
            Log.e("jsonUtils",_class.getName());
            Toast.makeText(context, "数据解析失败", Toast.LENGTH_SHORT).show();

        }
        return obj;
    }


    public static <T> T parseJson(String mResult, Class<T> _class) {

        T obj = null;

        try {
            GsonBuilder builder = new GsonBuilder();
            Gson gson = builder
                    .registerTypeAdapter(Date.class, new DateDeserializerUtils())
                    .setDateFormat(DateFormat.LONG)
                    .create();

            obj = gson.fromJson(mResult, _class);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return obj;
    }
    public static void jsonDefault(String mResult,Context context){

        try {

            JSONObject jsonObject = new JSONObject(mResult);
            int code = jsonObject.getInt("code");
            // For example {"code":401,"msg":"x"} toasts x, while {"code":200} shows nothing;
            // invalid JSON or a missing code or msg key throws JSONException, which is printed,
            // and no Toast appears.
            if(code!=200){
                Toast.makeText(context,jsonObject.getString("msg"),Toast.LENGTH_SHORT).show();
            }

        } catch (JSONException e) {
            e.printStackTrace();
        }




    }
}
