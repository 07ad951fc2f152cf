/*
 * Plays one video, given as a URI string in the videoUri extra, in a VideoView with a play button
 * over it. Tapping play calls loadData, which hides the button and starts playback. When the video
 * completes, the button is shown again so it can be replayed, and the back text finishes the
 * screen.
 */
package com.daldalio.android.z_tea.activity;

import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.VideoView;

import com.daldalio.android.R;
import com.daldalio.android.app.MyActivityManager;
import com.daldalio.android.z_tea.BaseActivity;

public class PreviewActivity extends BaseActivity {

	private VideoView videoView;
	private ImageView ima_play;
	private TextView txt_back;
	private String videoUri = "" ;
	@Override
	protected int getLayoutId() {
		return R.layout.activity_preview;
	}
	@Override
	protected void initVariable() {
		videoUri = getIntent().getStringExtra("videoUri");

	}
	@Override
	protected void initViews(Bundle savedInstanceState) {
		txt_back = (TextView)findViewById(R.id.txt_back);
		videoView = (VideoView)findViewById(R.id.videoView) ;
		ima_play = (ImageView)findViewById(R.id.play);
	}
	@Override
	protected void initListener() {
		txt_back.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View arg0) {  
				MyActivityManager.getAppManager().finishActivity(PreviewActivity.this);
			}
		});
		ima_play.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View arg0) {
				loadData();
			}
		});
		videoView.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
            @Override
            public void onCompletion(MediaPlayer mp) {
                
                // Showing the button again lets the user replay, because each tap sets the URI
                // again and restarts playback.
                ima_play.setVisibility(View.VISIBLE);
            }
        });
	}

	@Override
	protected void setViewData() {
	}

	@Override
	protected void loadData() {
		// A missing or empty URI does nothing and leaves the play button visible.
		if(videoUri != null&&!videoUri.equals("")){
			videoView.setVideoURI(Uri.parse(videoUri));  
			ima_play.setVisibility(View.GONE);
			videoView.start();  
		}
	}

}
