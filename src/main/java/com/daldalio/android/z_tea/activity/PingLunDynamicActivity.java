/*
 * Lets the user write a comment on a timeline entry, or a reply to an existing comment when a
 * replyId extra is present, and posts it to the server. initVariable reads the intent extras and
 * the stored token, and setViewData switches the header, hint and quoted-reply panel between
 * comment and reply mode. The save button's listener rejects blank input before upComment sends
 * the request. On success, goOrBack posts event-bus updates chosen by the "from" extra and either
 * opens the detail screen or sets a result for the caller, and then the activity finishes.
 */
package com.daldalio.android.z_tea.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.daldalio.android.R;
import com.daldalio.android.app.MyActivityManager;
import com.daldalio.android.bean.ResponseResultDataString;
import com.daldalio.android.net.HttpAction;
import com.daldalio.android.net.MyRequestCallBack;
import com.daldalio.android.net.RequestType;
import com.daldalio.android.net.XHttpsClient;
import com.daldalio.android.util.PreferenceUtils;
import com.daldalio.android.z_tea.BaseActivity;
import com.daldalio.android.z_tea.eventbus.MyEventBusForDynamicCommentSizes;
import com.daldalio.android.z_tea.eventbus.MyEventBusForTeacherZoneCommentSizes;
import com.daldalio.android.z_tea.eventbus.MyEventBusForUpdateActive;
import com.daldalio.android.z_tea.eventbus.MyEventBusForUpdateAttentionComment;
import com.daldalio.android.z_tea.eventbus.MyEventBusForUpdateDiscoverComment;

import java.util.Timer;
import java.util.TimerTask;

import org.greenrobot.eventbus.EventBus;

public class PingLunDynamicActivity extends BaseActivity {
	private String timelineId;
	private String token;
	private RelativeLayout rela_reply;
	private ImageView back;
	private TextView header_save, header_tv, txt_name, txt_time, txt_replycontent;
	private EditText edit_content;
	/**
	 * Names the calling screen. goOrBack compares it with fixed strings to pick which events to
	 * post and where to go next, and a null value matches none of them.
	 */
	private String from = null;
	private String content;
	/**
	 * Set true in upComment and cleared in both callbacks, so taps on save are ignored until the
	 * server answers.
	 */
	private boolean isWaiting = false;
	/**
	 * A null replyId selects comment mode throughout: setViewData, the empty-input toast and the
	 * success toast all test it.
	 */
	private String replyId, replyUserid, replyName, replyContent, replyTime;
	/**
	 * When true, goOrBack returns RESULT_OK to the caller instead of starting a new screen.
	 */
	private boolean isFromDetail;
	@Override
	protected int getLayoutId() {
		return R.layout.activity_pinglun_denamic;
	}

	@Override
	protected void initVariable() {
		timelineId = getIntent().getStringExtra("timelineId");
		// Falls back to an empty string when no token is stored, and is sent unchanged with the
		// request.
		token = PreferenceUtils.getPrefString(PingLunDynamicActivity.this, "token", "");
		replyId = getIntent().getStringExtra("replyId");
		replyUserid = getIntent().getStringExtra("replyUserid");
		replyName = getIntent().getStringExtra("replyName");
		replyContent = getIntent().getStringExtra("replyContent");
		replyTime = getIntent().getStringExtra("replyTime");
		from = getIntent().getStringExtra("from");
		isFromDetail = getIntent().getBooleanExtra("isFromDetail", false);
		
	}

	@Override
	protected void initViews(Bundle savedInstanceState) {
		header_save = (TextView) findViewById(R.id.header_save);
		header_tv = (TextView) findViewById(R.id.header_tv);
		edit_content = (EditText) findViewById(R.id.edit_content);
		txt_name = (TextView) findViewById(R.id.txt_name);
		txt_time = (TextView) findViewById(R.id.txt_time);
		txt_replycontent = (TextView) findViewById(R.id.txt_replycontent);
		back = (ImageView) findViewById(R.id.back);
		rela_reply = (RelativeLayout) findViewById(R.id.rela_reply);
		back.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				// The keyboard is hidden before leaving so it does not stay open over the previous
				// screen.
				hintInput();
				comeBack(PingLunDynamicActivity.this);
			}
		});
	}

	private void hintInput() {
		InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
		// Asks the input method to hide the keyboard only when one is active, using the edit
		// field's window token.
		if (imm.isActive()) {
			imm.hideSoftInputFromWindow(edit_content.getWindowToken(), 0);
		}

	}
	@Override
	protected void initListener() {
		edit_content.setFocusable(true);
		edit_content.setFocusableInTouchMode(true);
		edit_content.requestFocus();

		// show the soft keyboard shortly after the screen opens
		final Timer timer = new Timer();
		// The task runs once on the Timer's own thread after 200 ms and then cancels the timer, so
		// nothing more is scheduled on it.
		timer.schedule(new TimerTask() {
			@Override 
			public void run() {
				InputMethodManager inputManager = 
						(InputMethodManager)edit_content.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
				inputManager.showSoftInput(edit_content, 0);
				timer.cancel();
			}
		}, 200);
		
		header_save.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				if (!isWaiting) {
					// Whitespace-only input counts as empty, and the toast wording differs between
					// comment and reply mode; the untrimmed text is what gets sent.
					if (edit_content.getText() == null || edit_content.getText().toString().trim().equals("")) {
						if (replyId == null) {
							Toast.makeText(PingLunDynamicActivity.this, "您还没有填写评论内容", Toast.LENGTH_LONG).show();
						} else {
							Toast.makeText(PingLunDynamicActivity.this, "您还没有填写回复内容", Toast.LENGTH_LONG).show();
						}
					} else { 
						// Stored in a field because upComment reads it when it builds the request.
						content = edit_content.getText().toString();
						hintInput();
						upComment();
					}
				}

			}
		});
	}

	@Override
	protected void setViewData() {
		if (replyId == null) {
			header_tv.setText("发表评论");
			edit_content.setHint("请输入您的评论");
			rela_reply.setVisibility(View.GONE);
		} else {
			header_tv.setText("回复");
			edit_content.setHint("请输入您的回复");
			rela_reply.setVisibility(View.VISIBLE);
			if (txt_name != null) {
				txt_name.setText(replyName);
			}
			// Reply content and time are set only when present, so otherwise the layout's own text
			// stays.
			if (replyContent != null)
				txt_replycontent.setText(replyContent);
			if (replyTime != null)
				txt_time.setText(replyTime);
		}

	}

	@Override
	protected void loadData() {

	}

	private void upComment() {
		// Set before the request goes out so a second tap on save during the round trip is
		// ignored.
		isWaiting = true;
		XHttpsClient.getInstance(PingLunDynamicActivity.this).doPost(
				HttpAction.addtimelineComment(token, timelineId, content, replyId, replyUserid, replyContent),
				new MyRequestCallBack(PingLunDynamicActivity.this, RequestType.ADDTIMELINECOMMENT, true) {

					@Override
					public void OnDataSuccess(Object data) {
						super.OnDataSuccess(data);
						if (replyId != null) {
							Toast.makeText(PingLunDynamicActivity.this, "回复成功", Toast.LENGTH_LONG).show();
						}
						// The result is cast so that goOrBack can parse its data string as the new
						// comment count.
						ResponseResultDataString mResult = (ResponseResultDataString) data;
						goOrBack(mResult);
						// Finishing here removes the editor from the back stack whether goOrBack
						// started a new screen or only set a result.
						MyActivityManager.getAppManager().finishActivity(PingLunDynamicActivity.this);
						isWaiting = false;
					}

					@Override
					public void OnDataFail(String msg) {
						super.OnDataFail(msg);
						// Clearing the flag lets the user tap save again after a failed post.
						isWaiting = false;
					}
				});
	}

	private void goOrBack(ResponseResultDataString result) {
		Intent intent = null;
		if (from != null && from.equals("remind_comment")) {
			intent = new Intent(this, ActiveCommentActivity.class);
			intent.putExtra("from", "PingLun");
		} else if (from != null && from.equals("zoneAdapter")) {
			// The data string is parsed as the new count; for example, a response data of "5"
			// posts an updateComments event carrying 5.
			EventBus.getDefault().post(new MyEventBusForTeacherZoneCommentSizes("updateComments", Integer.parseInt(result.getData())));

			intent = new Intent(this, DynamicDetailActivity.class);
			intent.putExtra("timelineId", timelineId);
			intent.putExtra("isClickPingLun", true);
		} else if (from != null && from.equals("dynamicAdapter")) {
			EventBus.getDefault().post(new MyEventBusForDynamicCommentSizes("updateComments", Integer.parseInt(result.getData())));

			intent = new Intent(this, DynamicDetailActivity.class);
			intent.putExtra("timelineId", timelineId);
			intent.putExtra("isClickPingLun", true);
		} else if (from != null && from.equals("attention")) {
			EventBus.getDefault().post(new MyEventBusForUpdateAttentionComment("updateComments", Integer.parseInt(result.getData())));

			// The attention and discover branches each send a count update for their own list and
			// a refresh signal with 0 for the other list.
			EventBus.getDefault().post(new MyEventBusForUpdateDiscoverComment("updateDiscover", 0));
			intent = new Intent(this, DynamicDetailActivity.class);
			intent.putExtra("isClickPingLun", true);
			intent.putExtra("timelineId", timelineId);
		} else if (from != null && from.equals("discover")) {
			EventBus.getDefault().post(new MyEventBusForUpdateDiscoverComment("updateComments", Integer.parseInt(result.getData())));
			EventBus.getDefault().post(new MyEventBusForUpdateAttentionComment("updateAttention", 0));
			intent = new Intent(this, DynamicDetailActivity.class);
			intent.putExtra("timelineId", timelineId);
			intent.putExtra("isClickPingLun", true);
		} else if (from != null && from.equals("activeDetail")) {
			intent = new Intent(this, DynamicDetailActivity.class);
			intent.putExtra("timelineId", timelineId);
			intent.putExtra("isClickPingLun", true);
			EventBus.getDefault().post(new MyEventBusForUpdateActive("update"));
		}

		// From the detail screen, a fresh intent is returned with RESULT_OK and the intent built
		// above is discarded. Otherwise the built intent, if any, is started with the original
		// from value, and an unrecognised from starts nothing.
		if(!isFromDetail){
			if (intent != null) {
				intent.putExtra("from", from);
				startActivity(intent);
			}
		}else{
			intent = new Intent(this, DynamicDetailActivity.class);
			setResult(RESULT_OK,intent);
		}
	}

}
