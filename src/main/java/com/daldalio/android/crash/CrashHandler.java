/*
 * Takes over as the default uncaught-exception handler for every thread that has none of its own.
 * On a crash with a non-null throwable, it shows a toast from a helper looper thread and fills the
 * shared info map with the app version and each readable Build field. It then writes a log file
 * under external storage when both storage permissions are granted, finishes all activities and
 * kills the process. init must run before any crash, because it stores the context and the
 * previous handler that the other methods read.
 */
package com.daldalio.android.crash;

import android.Manifest;
import android.app.ActivityManager;
import android.app.ActivityManager.RunningTaskInfo;
import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Environment;
import android.os.Looper;
import android.support.v4.content.ContextCompat;
import android.util.Log;
import android.widget.Toast;

import com.daldalio.android.app.MyActivityManager;
import com.daldalio.android.app.MyApp;
import com.daldalio.android.util.FileUtils;
import com.daldalio.android.z_tea.utils.TimeUtils;

import java.io.File;
import java.io.PrintWriter;
import java.io.StringWriter;
import java.io.Writer;
import java.lang.Thread.UncaughtExceptionHandler;
import java.lang.reflect.Field;
import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.HashMap;
import java.util.Map;

/**
 * UncaughtException处理类,当程序发生Uncaught异常的时候，有该类来接管程序,并记录错误日志.
 */
public class CrashHandler implements UncaughtExceptionHandler {
    public static final String TAG = "CrashHandler";

    // 系统默认的UncaughtException处理类
    private UncaughtExceptionHandler mDefaultHandler;

    // CrashHandler实例
    private static CrashHandler INSTANCE = new CrashHandler();

    // 程序的Context对象
    private Context mContext;

    //用来存储设备信息和异常信息
    private Map<String, String> info = new HashMap<String, String>();

    //用于格式化日期,作为日志文件名的一部分
    private DateFormat formatter = new SimpleDateFormat("yyyy-MM-dd_HH-mm-ss");
    /**
     * Set by handleException from saveCrashInfo2File, which yields an empty string when the write
     * fails; left unchanged when a storage permission is missing.
     */
    private String filePath;
    private String nameString;

    /**
     * 保证只有一个CrashHandler实例
     */
    private CrashHandler() {
    }

    /**
     * 获取CrashHandler实例 ,单例模式
     */
    public static CrashHandler getInstance() {
        // Created when the class loads, so all callers share one handler, one context and one info
        // map.
        return INSTANCE;
    }

    /**
     * 初始化
     *
     * @param context
     */
    public void init(Context context) {
        mContext = context;
        // Read before the replacement below so the earlier handler can still be reached; init
        // should run once, because a second call would store this handler as its own predecessor.
        mDefaultHandler = Thread.getDefaultUncaughtExceptionHandler();
        Thread.setDefaultUncaughtExceptionHandler(this);
    }

    /**
     * 当UncaughtException发生时会转入该重写的方法来处理
     */
    @Override
    public void uncaughtException(Thread thread, Throwable ex) {
        Log.e("app_crash", "出bug了");
        // handleException returns false only for a null throwable. Only then does the previous
        // handler run; every other crash ends by finishing all activities and ending the process.
        if (!handleException(ex) && mDefaultHandler != null) {
            //如果用户没有处理则让系统默认的异常处理器来处理
            mDefaultHandler.uncaughtException(thread, ex);
        } else {
            //全部退出
            MyActivityManager.getAppManager().finishAllActivity();
            // Runs after finishAllActivity so activities are closed before the process, including
            // the toast thread, is ended.
            android.os.Process.killProcess(android.os.Process.myPid());
        }
    }

    /**
     * 自定义错误处理,收集错误信息并保存日志文件.
     *
     * @param ex
     * @return true:如果处理了该异常信息;否则返回false.
     */
    private boolean handleException(Throwable ex) {
        if (ex == null) {
            return false;
        }
        //使用Toast来显示提示信息
        new Thread() {
            @Override
            public void run() {
                // Toast.show needs a Looper on its thread, so this fresh thread prepares one and
                // then loops to process the toast; the loop does not return, so the thread lasts
                // until the process is killed.
                Looper.prepare();
                Toast.makeText(mContext, "很抱歉,程序出现异常,正在收集日志，即将退出", Toast.LENGTH_LONG).show();
                Looper.loop();
            }
        }.start();
        //收集设备参数信息
        collectDeviceInfo(mContext);
        //保存日志文件
        if (ContextCompat.checkSelfPermission(mContext, Manifest.permission.READ_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED &&
                ContextCompat.checkSelfPermission(mContext, Manifest.permission.WRITE_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED) {
            // When either permission is missing no file is written, but true is still returned, so
            // the process is ended anyway.
            filePath = saveCrashInfo2File(ex);
        }
        return true;
    }

    /**
     * 收集设备参数信息
     *
     * @param ctx
     */
    public void collectDeviceInfo(Context ctx) {
        // A failed package lookup is logged and skipped; the Build fields below are still
        // collected.
        try {
            PackageManager pm = ctx.getPackageManager();
            PackageInfo pi = pm.getPackageInfo(ctx.getPackageName(), PackageManager.GET_ACTIVITIES);
            if (pi != null) {
                String versionName = pi.versionName;
                // Concatenation turns the int code into text, e.g. 12 becomes "12".
                String versionCode = pi.versionCode + "";
                info.put("versionName", versionName);
                info.put("versionCode", versionCode);
            }

        } catch (PackageManager.NameNotFoundException e) {
            Log.e(TAG, "an error occured when collect package info, e");
        }
        // Fields are read with a null receiver, which works for static fields; keys are field
        // names such as MODEL, so a second call overwrites entries instead of duplicating them,
        // and a field whose read or toString throws is logged and skipped.
        Field[] fields = Build.class.getDeclaredFields();
        for (Field field : fields) {
            try {
                field.setAccessible(true);
                info.put(field.getName(), field.get(null).toString());
                Log.d(TAG, field.getName() + ":" + field.get(null));

            } catch (Exception e) {
                Log.e(TAG, "an error occured when collect crash info, e");
            }
        }
    }

    /**
     * Builds the report as an optional user line, one line per info entry, then stack traces, and
     * returns the path from FileUtils.writeSDFile, or an empty string when the write block throws.
     */
    private String saveCrashInfo2File(Throwable ex) {
        String path = "";
        StringBuilder sb = new StringBuilder();

        // The user line is added only for type "1" (teacher label) or "2" (student label) with a
        // non-null mobile; an exception while reading user data is printed and the report goes on
        // without it.
        if (MyApp.getInstance().getUserInfo() != null) {
            try {
                //标准化的id和msdn 放在异常信息的首位，以便快速查找该用户
                if (MyApp.getInstance().getUserInfo().getType() != null && MyApp.getInstance().getUserInfo().getType().equals("1") && MyApp.getInstance().getUserInfo().getMobile() != null) {
                    sb.append("教师端  ").append(MyApp.getInstance().getUserInfo().getId()).append("  电话 ").append(MyApp.getInstance().getUserInfo().getMobile()).append("\r\n");
                }

                if (MyApp.getInstance().getUserInfo().getType() != null && MyApp.getInstance().getUserInfo().getType().equals("2") && MyApp.getInstance().getUserInfo().getMobile() != null) {
                    sb.append("学生端  ").append(MyApp.getInstance().getUserInfo().getId()).append("  电话 ").append(MyApp.getInstance().getUserInfo().getMobile()).append("\r\n");
                }


            } catch (Exception e) {
                e.printStackTrace();
            }
        }


        // HashMap order is unspecified, so the key lines may appear in any order.
        for (Map.Entry<String, String> entry : info.entrySet()) {
            String key = entry.getKey();
            String value = entry.getValue();
            sb.append("  key= " + key + "     and value= " + value + "\r\n");
        }
        Writer writer = new StringWriter();
        PrintWriter printWriter = new PrintWriter(writer);
        // printStackTrace already appends the cause chain as Caused by sections; the loop then
        // adds each cause's own full trace after it.
        ex.printStackTrace(printWriter);
        Throwable cause = ex.getCause();
        while (cause != null) {
            cause.printStackTrace(printWriter);
            cause = cause.getCause();
        }
        printWriter.close();
        String result = writer.toString();
        sb.append(result).append("\r\n");
        try {
            String reporString = sb.toString();            //崩溃信息
            ActivityManager am = (ActivityManager) mContext.getSystemService(Context.ACTIVITY_SERVICE);
            // The top activity of the first running task is recorded as context; an empty list
            // makes get(0) throw, which the catch below turns into no file and an empty path.
            RunningTaskInfo taskinfo = am.getRunningTasks(1).get(0);
            String className = taskinfo.topActivity.getClassName();
            String sdcardPath = Environment.getExternalStorageDirectory().getPath();
            String logFilePath = sdcardPath + "/xgjlog";
            File file = new File(logFilePath);
            if (!file.exists()) {
                file.mkdirs();
            }
            // The header holds versionName, versionCode, epoch-millisecond time and top activity;
            // the name joins model, versionName and TimeUtils.getTime(), e.g. model M1 and version
            // 1.2 give xgjlog/M1 - 1.2 - <time>.log, and a missing version reads as null.
            path = FileUtils.writeSDFile("versionName :" + info.get("versionName") + "\r\n" + "versionCode:" + info.get("versionCode") + "\r\n" + "time :" + System.currentTimeMillis() + "\r\n" + "有关的上下文: " + className + "\r\n" + reporString, sdcardPath + "/xgjlog/" + Build.MODEL + " - " + info.get("versionName") + " - " + TimeUtils.getTime() + ".log");

        } catch (Exception e) {
            Log.e(TAG, "an error occured while writing file..., " + e.getMessage());
        }
        return path;
    }
}
