/*
 * Shows a screen whose join button opens SWCodecCameraStreamingActivity with a publish address in
 * the intent. BaseActivity drives the lifecycle hooks; only initListener does any work here, and
 * the other hooks are empty.
 */
package com.ixderel.live_room;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.daldalio.android.R;
import com.daldalio.android.z_tea.BaseActivity;
import com.ixderel.live_many.Config;
import com.ixderel.live_many.SWCodecCameraStreamingActivity;

public class JoinLiveActivity extends BaseActivity {


    @Override
    protected int getLayoutId() {
        return R.layout.join_live_activity;
    }

    @Override
    protected void initVariable() {

    }

    @Override
    protected void initViews(Bundle savedInstanceState) {

    }

    @Override
    protected void initListener() {
        findViewById(R.id.txt_join).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A fixed stream path; fakeLogin prepends Config.EXTRA_PUBLISH_URL_PREFIX, so the
                // extra holds that prefix followed directly by this text.
                String pulish1 = "rtmp://live-rtmp.stream.example/live/hahahah";
                fakeLogin(pulish1);
            }
        });
    }

    @Override
    protected void setViewData() {

    }

    @Override
    protected void loadData() {

    }

    private void fakeLogin(final String pulish) {
        startActivity(new Intent(this, SWCodecCameraStreamingActivity.class)
                .putExtra(Config.EXTRA_KEY_PUB_URL, Config.EXTRA_PUBLISH_URL_PREFIX + pulish));
    }
}
