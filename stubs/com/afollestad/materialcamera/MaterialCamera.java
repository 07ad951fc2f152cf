// Stand-in for com.afollestad.materialcamera.MaterialCamera (video capture screen builder). There is
// no camera, so the capture is cancelled at once: start() opens nothing and, on the main looper,
// hands the activity onActivityResult(requestCode, RESULT_CANCELED, null), as the activity gets when
// the user backs out of the camera screen.
package com.afollestad.materialcamera;

import android.app.Activity;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;

import java.io.File;
import java.lang.reflect.Method;

public class MaterialCamera {

    private final Activity activity;

    public MaterialCamera(Activity activity) {
        this.activity = activity;
    }

    public MaterialCamera saveDir(File dir) {
        return this;
    }

    public MaterialCamera showPortraitWarning(boolean show) {
        return this;
    }

    public MaterialCamera allowRetry(boolean allow) {
        return this;
    }

    public MaterialCamera defaultToFrontFacing(boolean frontFacing) {
        return this;
    }

    public MaterialCamera autoSubmit(boolean autoSubmit) {
        return this;
    }

    public MaterialCamera labelConfirm(int stringRes) {
        return this;
    }

    public void start(final int requestCode, boolean showHint) {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                if (activity.isFinishing()) {
                    return;
                }
                try {
                    Method m = Activity.class.getDeclaredMethod("onActivityResult", int.class, int.class, Intent.class);
                    m.setAccessible(true);
                    m.invoke(activity, requestCode, Activity.RESULT_CANCELED, null);
                } catch (Exception e) {
                    throw new RuntimeException(e);
                }
            }
        });
    }
}
