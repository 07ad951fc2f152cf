/*
 * Shows a teacher's review of one homework submission, read from a static ReviewInfo that a caller
 * must hand over through setReviewInfo before this activity starts. onCreate inflates the layout
 * into the inherited parentView container and wires the back button. setData then fills the title,
 * review text, teacher line, lesson number, video state and the student's own text. Tapping the
 * parent layout plays the submitted video, using the URL that setData stored.
 */
package com.daldalio.android.activity;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.daldalio.android.R;
import com.daldalio.android.bean.ReviewInfo;
import com.daldalio.android.z_tea.utils.VideoUtils;

public class CheckCommentActivity extends HeaderActivity implements View.OnClickListener {
    private ImageView ima_in, ima_media;//缩略图的视屏图标、是否有缩略图
    private TextView txt_title, txt_nextnum, txt_content, txt_no_media, txt_media_type, txt_no_comment;//左右名字/课次、是否完成评论文字、是否有视屏文字
    private TextView stu_txt;
    /**
     * Stays empty when the homework has no video; onClick checks for this and shows a toast
     * instead of playing.
     */
    private String video_url = "";
    /**
     * Static, so the value is shared by all instances and stays after the activity closes; if
     * nothing was set, setData leaves every view at its layout default.
     */
    private static ReviewInfo reviewInfo;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        View view = LayoutInflater.from(this).inflate(R.layout.activity_check_commnet, null);
        txt_title = (TextView) view.findViewById(R.id.txt_title);
        txt_nextnum = (TextView) view.findViewById(R.id.txt_nextnum);
        txt_no_comment = (TextView) view.findViewById(R.id.txt_no_comment);
        txt_content = (TextView) view.findViewById(R.id.txt_content);
        txt_no_media = (TextView) view.findViewById(R.id.txt_no_media);
        txt_media_type = (TextView) view.findViewById(R.id.txt_media_type);
        ima_in = (ImageView) view.findViewById(R.id.ima_in);
        ima_media = (ImageView) view.findViewById(R.id.ima_media);
        stu_txt = (TextView) view.findViewById(R.id.stu_txt);
        parentView.addView(view);
        RelativeLayout parent = (RelativeLayout) findViewById(R.id.parent);

        commonBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                comeBack(CheckCommentActivity.this);
            }
        });

        // Must run before any tap can reach onClick, because it is the only place that fills
        // video_url.
        setData();
        parent.setOnClickListener(this);
    }

    /**
     * Call this before launching the activity, since onCreate reads the field straight away.
     */
    public static void setReviewInfo(ReviewInfo reviewIn) {
        reviewInfo = reviewIn;
    }


    /**
     * 根据课后作业信息的不同情况设置相应的文本标题等信息。
     */
    private void setData() {
        if (reviewInfo != null) {
            titleTv.setText("老师评语");

            // A null or empty review hides the text view completely rather than showing a blank
            // block.
            if (reviewInfo.getReviewText() == null || reviewInfo.getReviewText().equals("")) {
                txt_content.setVisibility(View.GONE);
            } else {
                txt_content.setText(reviewInfo.getReviewText());
            }
            // If any link in the chain is null or the name is empty, the line falls back to the
            // text without a teacher name.
            if (reviewInfo.getClassTime() != null && reviewInfo.getClassTime().getTeacher() != null && reviewInfo.getClassTime().getTeacher().getName() != null && !reviewInfo.getClassTime().getTeacher().getName().equals("")) {
                txt_no_comment.setText(reviewInfo.getClassTime().getTeacher().getName() + "老师已点评");
            } else {
                txt_no_comment.setText("老师已点评");
            }
            if (reviewInfo.getClassTime() != null && reviewInfo.getClassTime().getCourse() != null && reviewInfo.getClassTime().getCourse().getTitle() != null) {
                txt_title.setText(reviewInfo.getClassTime().getCourse().getTitle());
            }
            if (reviewInfo.getClassTime() != null) {
                // For example, a seq of 3 gives "第3课时"; when classTime is null the layout's
                // default text stays.
                txt_nextnum.setText("第" + reviewInfo.getClassTime().getSeq() + "课时");
            }

            // With no video, a placeholder icon and the no-media label are shown, and the type
            // label and overlay icon are hidden.
            if (reviewInfo.getWorkVid() == null || reviewInfo.getWorkVid().equals("")) {
                ima_media.setImageResource(R.drawable.no_media);
                txt_no_media.setVisibility(View.VISIBLE);
                txt_media_type.setVisibility(View.GONE);
                ima_in.setVisibility(View.GONE);
            } else {
                ima_media.setImageResource(R.drawable.video_icon1);
                txt_media_type.setText("已上传视频作业");
                video_url = reviewInfo.getWorkVid();

                ima_in.setVisibility(View.VISIBLE);
                txt_no_media.setVisibility(View.GONE);
                txt_media_type.setVisibility(View.VISIBLE);
                txt_media_type.setTextColor(getResources().getColor(R.color.gray5));
            }
            // TextUtils.isEmpty treats both null and "" as empty.
            if (!TextUtils.isEmpty(reviewInfo.getWorkText())) {
                stu_txt.setVisibility(View.VISIBLE);
                stu_txt.setText(reviewInfo.getWorkText());
            } else {
                stu_txt.setVisibility(View.GONE);
            }
        }


    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.parent:
                // Null or empty URL means nothing to play.
                if (video_url != null && !video_url.equals("")) {
                    VideoUtils.playVideo(video_url, this, 0);
                } else {
                    Toast.makeText(this, "视频不存在", Toast.LENGTH_SHORT).show();
                }
                break;
        }
    }
}
