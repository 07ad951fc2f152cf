/*
 * Shows a menu screen that routes the user to one of two course-opening screens. Each option is
 * bound in initListener to start its target screen, and the back button asks the app's activity
 * manager to finish this screen. The remaining setup hooks are empty since the screen has no data
 * or dynamic views.
 */
package com.daldalio.android.z_tea.activity;

import android.os.Bundle;
import android.view.View;

import com.daldalio.android.R;
import com.daldalio.android.app.MyActivityManager;
import com.daldalio.android.util.ToActivityUtil;
import com.daldalio.android.z_tea.BaseActivity;

public class OpenCoursesActivity extends BaseActivity {

    @Override
    protected int getLayoutId() {
        return R.layout.activity_open_video_course;
    }

    @Override
    protected void initVariable() {

    }

    @Override
    protected void initViews(Bundle savedInstanceState) {

    }

    @Override
    protected void initListener() {
        // Views are looked up inline when binding listeners, so none are kept as fields.
        findViewById(R.id.back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                MyActivityManager.getAppManager().finishActivity(OpenCoursesActivity.this);
            }
        });
        findViewById(R.id.txt_live_course).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // One option leads to OpenLiveCourseActivity and the other to
                // OpenDwonCourseActivity; this screen stays open beneath either of them.
                ToActivityUtil.toNextActivity(OpenCoursesActivity.this, OpenLiveCourseActivity.class);
            }
        });
        findViewById(R.id.txt_down_course).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                ToActivityUtil.toNextActivity(OpenCoursesActivity.this, OpenDwonCourseActivity.class);
            }
        });
    }

    @Override
    protected void setViewData() {

    }

    @Override
    protected void loadData() {

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // After the framework teardown this instance is passed to the app's activity manager as
        // well, the same call the back button makes.
        MyActivityManager.getAppManager().finishActivity(OpenCoursesActivity.this);
    }
}
