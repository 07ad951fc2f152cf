/*
 * Shows one lesson review from the static reviewInfo, which callers must set through setReviewInfo
 * before starting this screen. A non-empty "text" extra turns the screen read-only: the keyboard
 * stays hidden, the comment box cannot take focus and the save button is hidden. Otherwise the
 * teacher can edit the comment and save it. Saving posts the text with the stored token and the
 * review's classtime id. On success the screen closes and a TeacherCommentEventBus "update" event
 * is posted so that other screens can refresh. Tapping the layout plays the student's uploaded
 * video when the review has one.
 */
package com.daldalio.android.z_tea.activity;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.daldalio.android.R;
import com.daldalio.android.app.MyActivityManager;
import com.daldalio.android.app.MyApp;
import com.daldalio.android.bean.ReviewInfo;
import com.daldalio.android.net.HttpAction;
import com.daldalio.android.net.MyRequestCallBack;
import com.daldalio.android.net.RequestType;
import com.daldalio.android.net.XHttpsClient;
import com.daldalio.android.util.PreferenceUtils;
import com.daldalio.android.z_tea.BaseActivity;
import com.daldalio.android.z_tea.eventbus.TeacherCommentEventBus;
import com.daldalio.android.z_tea.utils.VideoUtils;

import java.text.SimpleDateFormat;

import org.greenrobot.eventbus.EventBus;

public class CheckHaveCommentActivity extends BaseActivity implements
		View.OnClickListener {
	private TextView header_save;
	private TextView txt_title;
	private TextView txt_nextnum;
	private EditText txt_content;

	private TextView txt_no_media;
	private TextView txt_media_type;
	private ImageView ima_title_back;
	private ImageView ima_in;
	private ImageView ima_media;
	private String text;

	private TextView txt_no_comment;
	private String video_url = "";
	private RelativeLayout parent;
	private TextView stu_txt; // 学生留言内容
	/**
	 * Static, so it outlives this activity and is shared by every instance; loadData renders
	 * whatever review was set last, and does nothing when it is null.
	 */
	private static ReviewInfo reviewInfo;

	private TextView student_name;// 上课人
	private TextView comment_time;// 评论时间


	@Override
	protected int getLayoutId() {
		return R.layout.tea_activity_check_commnet;
	}

	@Override
	protected void initVariable() {

		// text stays null for a missing or empty extra, and null means edit mode everywhere below.
		if (getIntent().getStringExtra("text") != null
				&& !getIntent().getStringExtra("text").equals("")) {// 判断保存状态
			text = getIntent().getStringExtra("text");
		}// 设置编辑框的状态

		// In read-only mode the keyboard must not open, since the comment box will not accept
		// input.
		if (text != null) {
			getWindow().setSoftInputMode(
					WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);// 不弹出软键盘
		}
	}

	/**
	 * 设置数据
	 * 
	 * @param reviewIn
	 */
	public static void setReviewInfo(ReviewInfo reviewIn) {
		// Only stores the reference; the next instance picks it up in loadData.
		reviewInfo = reviewIn;
	}

	@Override
	protected void initViews(Bundle savedInstanceState) {

		header_save = (TextView) findViewById(R.id.header_save);

		txt_title = (TextView) findViewById(R.id.txt_title);

		txt_nextnum = (TextView) findViewById(R.id.txt_nextnum);

		txt_content = (EditText) findViewById(R.id.txt_content);

		txt_no_media = (TextView) findViewById(R.id.txt_no_media);

		txt_media_type = (TextView) findViewById(R.id.txt_media_type);

		ima_title_back = (ImageView) findViewById(R.id.ima_title_back);

		ima_in = (ImageView) findViewById(R.id.ima_in);

		ima_media = (ImageView) findViewById(R.id.ima_media);
		stu_txt = (TextView) findViewById(R.id.stu_txt);

		student_name = (TextView) findViewById(R.id.student_name);

		comment_time = (TextView) findViewById(R.id.comment_time);

		parent = (RelativeLayout) findViewById(R.id.parent);
	}

	@Override
	protected void initListener() {
		txt_media_type.setOnClickListener(this);
		ima_in.setOnClickListener(this);
		ima_title_back.setOnClickListener(this);
		header_save.setOnClickListener(this);
		parent.setOnClickListener(this);
	}

	@Override
	protected void setViewData() {
		// Making the box unfocusable, together with hiding save, is what keeps a read-only review
		// from being edited or sent.
		if (text != null) {
			txt_content.setFocusable(false);

			header_save.setVisibility(View.GONE);

		} else {
			txt_content.setFocusable(true);
			header_save.setVisibility(View.VISIBLE);
		}

	}

	@Override
	protected void loadData() {
		if (reviewInfo != null) {
			// getUpdated is parsed as epoch milliseconds; SimpleDateFormat.format accepts the
			// boxed Long as a millisecond instant. A non-numeric value leaves the time blank.
			if (reviewInfo.getUpdated() != null
					&& !reviewInfo.getUpdated().equals("")) {
				try {
					long longtime = Long.parseLong(reviewInfo.getUpdated());
					SimpleDateFormat sdf = new SimpleDateFormat(
							"yyyy-MM-dd HH:mm:ss");
					comment_time.setText(sdf.format(longtime));

				} catch (NumberFormatException e) {
					e.printStackTrace();
				}

			}

			if (reviewInfo.getClassTime() != null
					&& reviewInfo.getClassTime().getStudent() != null) {
				// The label falls back from name to nick to mobile, using the first that is
				// non-null and non-empty, and is cleared when all three are missing.
				if (reviewInfo.getClassTime().getStudent().getName() != null
						&& !reviewInfo.getClassTime().getStudent().getName()
								.equals("")) {
					student_name.setText("上课人："+reviewInfo.getClassTime().getStudent().getName());
				} else if (reviewInfo.getClassTime().getStudent().getNick() != null
						&& !reviewInfo.getClassTime().getStudent().getNick()
								.equals("")) {
					student_name.setText("上课人："+reviewInfo.getClassTime().getStudent().getNick());
				} else if (reviewInfo.getClassTime().getStudent().getMobile() != null
						&& !reviewInfo.getClassTime().getStudent().getMobile()
								.equals("")) {
					student_name.setText("上课人："+reviewInfo.getClassTime().getStudent().getMobile());
				} else {
					student_name.setText("");
				}

			}

			// An empty review hides the box only in read-only mode; in edit mode it stays visible
			// and empty so a comment can be typed.
			if (reviewInfo.getReviewText() != null
					&& !reviewInfo.getReviewText().equals("")) {
				txt_content.setText(reviewInfo.getReviewText());
			} else if (text != null) {
				txt_content.setVisibility(View.GONE);
			}

			if ( reviewInfo.getClassTime() != null
					&& reviewInfo.getClassTime().getCourse() != null
					&& reviewInfo.getClassTime().getCourse().getTitle() != null) {
				txt_title.setText(reviewInfo.getClassTime().getCourse()
						.getTitle());
			}

			if (reviewInfo.getClassTime() != null) {
				// Example: seq 3 gives "第3课时".
				txt_nextnum.setText("第" + reviewInfo.getClassTime().getSeq()
						+ "课时");

			}

			// video_url is set only in this branch, so it stays "" for reviews without a video,
			// and a tap then shows the "视频不存在" toast.
			if (reviewInfo.getWorkVid() != null
					&& !reviewInfo.getWorkVid().equals("")) {
				ima_media.setImageResource(R.drawable.video_icon1);

				txt_media_type.setText("已上传视频作业");
				// 视频路径
				video_url = reviewInfo.getWorkVid();
				ima_in.setVisibility(View.VISIBLE);

				 txt_no_media.setVisibility(View.GONE);
				 txt_media_type.setVisibility(View.VISIBLE);
				 txt_media_type.setTextColor(getResources().getColor(
						 R.color.gray5));

			} else {
				ima_media.setImageResource(R.drawable.no_media);
				txt_no_media.setVisibility(View.VISIBLE);
				txt_media_type.setVisibility(View.GONE);
				ima_in.setVisibility(View.GONE);
			}

			// The student's own message row is shown only when getWorkText has non-whitespace
			// content.
			if (!TextUtils.isEmpty(reviewInfo.getWorkText())) {
				stu_txt.setVisibility(View.VISIBLE);
				stu_txt.setText(reviewInfo.getWorkText());
			} else {
				stu_txt.setVisibility(View.GONE);
			}
		}

	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		// The tap target is the whole parent layout, so a tap anywhere outside child views that
		// take their own clicks tries to play the video.
		case R.id.parent:// 点击播放视频
			if (video_url != null && !video_url.equals("")) {
				VideoUtils.playVideo(video_url,
						CheckHaveCommentActivity.this, 0);
			} else {
				Toast toast = Toast.makeText(
						CheckHaveCommentActivity.this,
						"视频不存在", Toast.LENGTH_SHORT);
				toast.show();
			}
			break;

		case R.id.header_save:
			update();
			break;
		case R.id.ima_title_back:
			comeBack(CheckHaveCommentActivity.this);
			break;

		default:
			break;
		}
	}

	/**
	 * 修改评论
	 */
	private void update() {
		// The stored "token" preference wins; the logged-in user's token is only the fallback when
		// none is stored.
		String mToken = PreferenceUtils
				.getPrefString(CheckHaveCommentActivity.this, "token",
						MyApp.getInstance().getUserInfo().getToken());

		String timeId = null;
		// timeId stays null when the review or its classtime id is missing or empty; then the
		// check below sends nothing and shows no message.
		if (reviewInfo != null && reviewInfo.getClasstimeId() != null
				&& !reviewInfo.getClasstimeId().equals("")) {
			timeId = reviewInfo.getClasstimeId();
		}

		// Text is trimmed before the check, so a comment made only of spaces is rejected with a
		// prompt.
		if (txt_content.getText() == null
				|| txt_content.getText().toString().trim().equals("")) {
			Toast.makeText(CheckHaveCommentActivity.this, "请输入评论内容",
					Toast.LENGTH_SHORT).show();
		} else {

			if (mToken != null && timeId != null) {
				XHttpsClient
						.getInstance(CheckHaveCommentActivity.this)
						.doPost(
								HttpAction.classreviewaddreview(mToken, timeId,
										txt_content.getText().toString()),
								new MyRequestCallBack(
										CheckHaveCommentActivity.this,
										RequestType.CLASSREVIEWADDREVIEW) {

									@Override
									public void OnDataSuccess(Object bean) {
										super.OnDataSuccess(bean);
										Toast.makeText(
												CheckHaveCommentActivity.this,
												"评论成功", Toast.LENGTH_SHORT)
												.show();

										// The activity is closed before the event is posted;
										// screens receiving the event can then reload without this
										// one in the stack.
										MyActivityManager.getAppManager()
												.finishActivity(
														CheckHaveCommentActivity.this);
										EventBus.getDefault().post(
												new TeacherCommentEventBus(
														"update"));
									}

									@Override
									public void OnDataFail(String msg) {
										super.OnDataFail(msg);
									}

								});
			}
		}
	}
}
