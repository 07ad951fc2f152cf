/*
 * Collects a star rating and a written comment for a course order and posts them with the saved
 * login token. The order and course ids come from the "id" and "courseid" extras when both are
 * set, otherwise from MyApp's comment order. On success it posts MyEventBusForComment("2") on
 * EventBus, shows a toast, sets RESULT_OK and closes.
 */
package com.daldalio.android.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.RatingBar;
import android.widget.Toast;

import com.daldalio.android.R;
import com.daldalio.android.app.MyApp;
import com.daldalio.android.eventbus.MyEventBusForComment;
import com.daldalio.android.net.HttpAction;
import com.daldalio.android.net.MyRequestCallBack;
import com.daldalio.android.net.RequestType;
import com.daldalio.android.net.XHttpsClient;
import com.daldalio.android.util.PreferenceUtils;

import org.greenrobot.eventbus.EventBus;

public class CommentActivity extends HeaderActivity{
	private EditText edit_tv;
	private String token;
	private String id;
	private String courseId;
	
	/**
	 * Stays null until the rating bar changes, and is sent as is.
	 */
	private String stars=null;
	private RatingBar rating_bar;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		View layout=getLayoutInflater().inflate(R.layout.activity_comment, null);
		parentView.addView(layout);
		
		rating_bar=(RatingBar) layout.findViewById(R.id.ratingbar);
	    edit_tv=(EditText) layout.findViewById(R.id.edit_tv);
	    Button comfirm=(Button) layout.findViewById(R.id.comfirm);
	    
	    
	    setTitleTv(getString(R.string.course_after_pinglun));
	    
	    commonBack.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				comeBack(CommentActivity.this);
			}
		});
	    
	    Intent intent=getIntent();
	    if (intent !=null) {
	    	id=intent.getStringExtra("id");
	    	courseId=intent.getStringExtra("courseid");
		}
	    
	    comfirm.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// Empty text shows a prompt and sends nothing.
				if (!TextUtils.isEmpty(edit_tv.getText().toString())) {
					
					// Both extras must be present to use them; otherwise both ids come from
					// MyApp's comment order.
					if (id != null && courseId !=null) {
						comment(courseId, token, stars, edit_tv.getText().toString(), id);
					}else {
						comment(MyApp.getInstance().getCommentOrder().getCourseId()+"", token, stars, edit_tv.getText().toString(),MyApp.getInstance().getCommentOrder().getId());
					}
					
					
					
				}else {
					Toast.makeText(CommentActivity.this, getString(R.string.please_input_pinglun), Toast.LENGTH_SHORT).show();
				}
			}
		});
	    
	    rating_bar.setOnRatingBarChangeListener(new RatingBar.OnRatingBarChangeListener() {
			
			@Override
			public void onRatingChanged(RatingBar ratingBar, float rating, boolean fromUser) {
				// The rating is truncated to a whole number, e.g. 3.5 gives "3".
				int star=(int) rating_bar.getRating();
				
				stars=star+"";
				
			}
		});
	    
	    // Read once when the screen is created, defaulting to "" if no token is saved.
	    token=PreferenceUtils.getPrefString(this, "token", "");
	    
	    edit_tv.setOnClickListener(new View.OnClickListener() {
			
			@SuppressWarnings("deprecation")
			@Override
			public void onClick(View v) {
				edit_tv.setBackground(getResources().getDrawable(R.drawable.shape_comment));
			}
		});
	    
	}
	
	//评论
	private void comment(String courseId,String token,String stars,String content,String orderId){
		// On failure only the base callback runs and the screen stays open, so the user can send
		// again.
		XHttpsClient.getInstance(this).doPost(HttpAction.comment(courseId, token, stars, content, orderId), new MyRequestCallBack(this, RequestType.COMMENT) {

			@Override
			public void OnDataSuccess(Object obj) {
				super.OnDataSuccess(obj);
				EventBus.getDefault().post(new MyEventBusForComment("2"));
				Toast.makeText(CommentActivity.this, getString(R.string.pinglun_succes), Toast.LENGTH_SHORT).show();
				// This intent carries no extras; it goes back only as the RESULT_OK result.
				Intent it =new Intent(CommentActivity.this,OrderDetailNewActivity.class);
				setResult(RESULT_OK, it);
				comeBack(CommentActivity.this);
			}

			@Override
			public void OnDataFail(String message) {
				super.OnDataFail(message);
			}
		});
	}
	
	@Override
	protected void onDestroy() {
		super.onDestroy();
	}
}
