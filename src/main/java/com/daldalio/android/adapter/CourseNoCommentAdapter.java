/*
 * Turns a list of ReviewInfo homework records into list rows, or into a single empty-state row
 * that fills the rest of the screen when the caller passes anything other than "have". getView
 * binds each row from its ReviewInfo and attaches a MyOclick listener. That listener opens
 * CommitHomeWorkActivity to submit homework or UpdateHomeWorkActivity to edit it. showdialog and
 * addwork post typed homework text with the token cached at construction, then send message 0 to
 * the caller's Handler on success.
 */
package com.daldalio.android.adapter;

import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.daldalio.android.R;
import com.daldalio.android.activity.CommitHomeWorkActivity;
import com.daldalio.android.activity.UpdateHomeWorkActivity;
import com.daldalio.android.app.MyApp;
import com.daldalio.android.bean.ClassTimeInfo;
import com.daldalio.android.bean.CourseInfo;
import com.daldalio.android.bean.ReviewInfo;
import com.daldalio.android.net.HttpAction;
import com.daldalio.android.net.MyRequestCallBack;
import com.daldalio.android.net.RequestType;
import com.daldalio.android.net.XHttpsClient;
import com.daldalio.android.util.GennerUtils;
import com.daldalio.android.util.JsonUtils;
import com.daldalio.android.util.PreferenceUtils;

import java.util.List;

public class CourseNoCommentAdapter extends BaseAdapter {

    Context mContext;
    /**
     * This is the caller's own list, not a copy, so the placeholder the constructor adds also
     * appears in the caller's list.
     */
    List<ReviewInfo> reviewInfoList;

    /**
     * Mode flag: only "have" renders real rows; "noHave" also makes the constructor append a
     * placeholder. The constructor calls equals on it, so it must not be null.
     */
    private String str;
    /**
     * "JPush" makes the empty-state height leave out the main tab bar height; any other value,
     * including null, subtracts it.
     */
    private String fromWhere;
    private Handler mHandler = null;

    /**
     * Pixel height the caller may set for its title and tab area. While it is 0, getView subtracts
     * a fixed 100dp estimate instead, so it must be set before the rows are drawn to take effect.
     */
    public int titleAddTabshei = 0;

    String token;
    /**
     * Kept as a field so the success callback in addwork can dismiss the dialog that showdialog
     * opened.
     */
    private AlertDialog myDialog;

    public CourseNoCommentAdapter(Context mContext, List<ReviewInfo> mContacList, Handler handler, String str,
                                  String fromWhere) {
        this.reviewInfoList = mContacList;
        this.mContext = mContext;
        this.fromWhere = fromWhere;
        // The placeholder gives getCount a value of 1, so the list asks getView for exactly one
        // row, which then draws the empty state.
        this.str = str;
        //这里加上一个多余的元素仅仅为了占位
        if (str.equals("noHave")) {
            reviewInfoList.add(new ReviewInfo());
        }

        this.mHandler = handler;

        // Read once, so a token stored later is not seen by this adapter; it defaults to an empty
        // string.
        token = PreferenceUtils.getPrefString(mContext, "token", "");
    }

    @Override
    public int getCount() {
        return reviewInfoList.size();
    }

    @Override
    public Object getItem(int position) {
        return reviewInfoList.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        final FamilyTypeHolder holder;
        // Standard view recycling: the holder is built once per inflated row and stored as the
        // tag, so later binds skip findViewById.
        if (convertView == null) {
            holder = new FamilyTypeHolder();
            convertView = LayoutInflater.from(mContext).inflate(R.layout.coursefm_nocomment, null);
            holder.txt_top_title = (TextView) convertView.findViewById(R.id.txt_top_title);
            holder.txt_nextnum = (TextView) convertView.findViewById(R.id.txt_nextnum);
            holder.txt_courseName = (TextView) convertView.findViewById(R.id.course_name);

            holder.txt_time = (TextView) convertView.findViewById(R.id.txt_time);
            holder.txt_editor = (TextView) convertView.findViewById(R.id.txt_edi);
            holder.ima_add = (ImageView) convertView.findViewById(R.id.ima_add);

            holder.ima_end = (ImageView) convertView.findViewById(R.id.ima_end);
            holder.ima_fgx = (ImageView) convertView.findViewById(R.id.ima_fgx);
            holder.lieanr_no_comment = (LinearLayout) convertView.findViewById(R.id.lieanr_no_comment);
            holder.student_name = (TextView) convertView.findViewById(R.id.student_name);
            holder.rela_all = (RelativeLayout) convertView.findViewById(R.id.rela_all);
            convertView.setTag(holder);
        } else {
            holder = (FamilyTypeHolder) convertView.getTag();
        }


        // Every branch below sets visibility, text and listeners explicitly, because a recycled
        // view still carries the state of the row it last showed.
        if (str.equals("have")) {
            holder.ima_fgx.setVisibility(View.VISIBLE);//分割线
            holder.rela_all.setVisibility(View.VISIBLE);
            holder.lieanr_no_comment.setVisibility(View.GONE);
            ReviewInfo reviewinfo = reviewInfoList.get(position);
            holder.txt_nextnum.setText(GennerUtils.lessonSeq(reviewinfo.getClassTime().getSeq()));
            // The end marker shows only under the last row; the else branch hides it again on
            // views recycled from a former last row.
            if (position == reviewInfoList.size() - 1) {
                holder.ima_end.setVisibility(View.VISIBLE);
            } else {
                holder.ima_end.setVisibility(View.GONE);
            }
            // Only status 0 shows "not submitted" with the add icon. Status 1 and every other
            // value show the same submitted style with the edit button.
            if (reviewinfo.getStatus() == 1) {
                holder.txt_top_title.setText("已提交作业");
                holder.txt_top_title.setTextColor(mContext.getResources().getColor(R.color.green));
                holder.txt_top_title.setBackgroundResource(R.drawable.homework_have_commit);
                holder.ima_add.setVisibility(View.GONE);
                holder.txt_editor.setVisibility(View.VISIBLE);
                holder.txt_editor.setBackgroundResource(R.drawable.homework_edior);
            } else if (reviewinfo.getStatus() == 0) {
                holder.txt_top_title.setText("作业未提交");
                holder.txt_top_title.setTextColor(mContext.getResources().getColor(R.color.white));
                holder.txt_top_title.setBackgroundResource(R.drawable.homework_no_commit);
                holder.ima_add.setVisibility(View.VISIBLE);
                holder.txt_editor.setVisibility(View.GONE);
            } else {
                holder.txt_top_title.setText("已提交作业");
                holder.txt_top_title.setTextColor(mContext.getResources().getColor(R.color.green));
                holder.txt_top_title.setBackgroundResource(R.drawable.homework_have_commit);
                holder.ima_add.setVisibility(View.GONE);
                holder.txt_editor.setVisibility(View.VISIBLE);
                holder.txt_editor.setBackgroundResource(R.drawable.homework_edior);
            }
            CourseInfo course = reviewinfo.getClassTime().getCourse();
            holder.txt_courseName.setText(course.getTitle());
            // Shows the student name, falls back to the mobile number, then to an empty string.
            // The empty string clears any text left by a recycled row.
            if (reviewinfo.getClassTime().getOrder() != null &&
                    reviewinfo.getClassTime().getOrder().getStudentName() != null) {
                holder.student_name.setText(reviewinfo.getClassTime().getOrder().getStudentName());
            } else if (reviewinfo.getClassTime().getOrder() != null &&
                    reviewinfo.getClassTime().getOrder().getStudentMobile() != null) {
                holder.student_name.setText(reviewinfo.getClassTime().getOrder().getStudentMobile());
            } else {
                holder.student_name.setText("");
            }
            // Assumes the form "yyyy-MM-dd HH:mm:ss": substring(0, 10) keeps the date, and
            // substring(11, length - 3) drops ":ss" to give "HH:mm". A string shorter than 14
            // characters throws StringIndexOutOfBoundsException.
            String mstarttime = reviewinfo.getClassTime().getStartTime();
            String mdate = mstarttime.substring(0, 10);
            String hours = mstarttime.substring(11, mstarttime.length() - 3);
            String weekday = GennerUtils.getweekday(GennerUtils.getDayofweek(mdate));
            holder.txt_time.setText(weekday + " " + hours + "   " + mdate);

            // New listeners are made on each bind so a recycled view always points at the current
            // position, not the one it was first built for.
            holder.ima_add.setOnClickListener(new MyOclick(position));
            holder.txt_editor.setOnClickListener(new MyOclick(position));

        } else {
            holder.lieanr_no_comment.setVisibility(View.VISIBLE);
            holder.ima_fgx.setVisibility(View.GONE);
            holder.rela_all.setVisibility(View.GONE);

            // 空状态占满剩余的屏幕高度
            int windowHei = MyApp.getInstance().getWindowHei();
            // Fallback for the title area when titleAddTabshei is 0. Example: window 1920, dip2px
            // returning 300, tabs 150, status bar 60 gives 1920 - 300 - 150 - 60 = 1410 pixels in
            // the non-JPush case.
            int hei2 = GennerUtils.dip2px(mContext, 100);
            ViewGroup.LayoutParams lp = holder.lieanr_no_comment.getLayoutParams();

            // A titleAddTabshei value replaces the 100dp estimate and also subtracts a further
            // 10dp margin; the JPush branch never subtracts the main tab height.
            if (fromWhere != null && fromWhere.equals("JPush")) {
                if (titleAddTabshei != 0) {
                    int maginhei = GennerUtils.dip2px(mContext, 10);
                    lp.height = windowHei - titleAddTabshei - MyApp.getInstance().getStatusBarHeight() - maginhei;
                } else {
                    lp.height = windowHei - hei2 - MyApp.getInstance().getStatusBarHeight();
                }
            } else {
                if (titleAddTabshei != 0) {
                    int maginhei = GennerUtils.dip2px(mContext, 10);
                    lp.height = windowHei - titleAddTabshei - MyApp.getInstance().getMainTabsHei() - MyApp.getInstance().getStatusBarHeight() - maginhei;
                } else {
                    lp.height = windowHei - hei2 - MyApp.getInstance().getMainTabsHei() - MyApp.getInstance().getStatusBarHeight();
                }
            }
            // Setting the params back is what makes the view request a new layout with the
            // computed height.
            holder.lieanr_no_comment.setLayoutParams(lp);
        }
        return convertView;
    }

    /**
     * Holds the row's child views so binding does not repeat findViewById on recycled rows.
     */
    private class FamilyTypeHolder {
        TextView txt_top_title, txt_nextnum, txt_courseName, txt_editor, txt_time, student_name;
        ImageView ima_add, ima_end, ima_fgx;
        LinearLayout lieanr_no_comment;
        RelativeLayout rela_all;
    }

    /**
     * One listener class serves both the add icon and the edit button; onClick tells them apart by
     * view id and uses the list index captured at bind time.
     */
    private class MyOclick implements View.OnClickListener {
        private int pos;

        public MyOclick(int pos) {
            this.pos = pos;
        }

        @Override
        public void onClick(View v) {
            switch (v.getId()) {
                case R.id.ima_add:
                    // Always passes the class time id. Title and description fall back to fixed
                    // Chinese text when the class time, course or field is null or empty.
                    Intent intent = new Intent(mContext, CommitHomeWorkActivity.class);
                    String classtimeId = reviewInfoList.get(pos).getClasstimeId();
                    ClassTimeInfo classTimeInfo = reviewInfoList.get(pos).getClassTime();
                    intent.putExtra("classtimeId", classtimeId);
                    if (classTimeInfo != null && classTimeInfo.getCourse() != null &&
                            classTimeInfo.getCourse().getTitle() != null && !classTimeInfo.getCourse().getTitle().equals("")) {
                        intent.putExtra("title", reviewInfoList.get(pos).getClassTime().getCourse().getTitle());
                    } else {
                        intent.putExtra("title", "作业视频");
                    }
                    if (classTimeInfo != null && classTimeInfo.getCourse() != null &&
                            classTimeInfo.getCourse().getDescription() != null && !classTimeInfo.getCourse().getDescription().equals("")) {
                        intent.putExtra("description", reviewInfoList.get(pos).getClassTime().getCourse().getDescription());
                    } else {
                        intent.putExtra("description", "作业描述");
                    }
                    mContext.startActivity(intent);
                    break;
                case R.id.txt_edi:
                    Intent intent1 = new Intent(mContext, UpdateHomeWorkActivity.class);
                    String classtimeId1 = reviewInfoList.get(pos).getClasstimeId();
                    ReviewInfo reviewInfo = reviewInfoList.get(pos);
                    // Data reaches UpdateHomeWorkActivity through this static setter, not through
                    // intent extras, so it must be called before startActivity.
                    UpdateHomeWorkActivity.setReviewInfo(classtimeId1, reviewInfo);
                    mContext.startActivity(intent1);
                    break;

                default:
                    break;
            }
        }
    }

    /**
     * Opens a dialog for typed homework; each tap on the commit text with non-blank input posts it
     * through addwork. Blank or whitespace-only input does nothing.
     */
    private void showdialog(final int pos) {
        View mview = LayoutInflater.from(mContext).inflate(R.layout.upwork, null);
        myDialog = new AlertDialog.Builder(mContext).create();
        myDialog.setView(mview);
        ReviewInfo reviewinfo = reviewInfoList.get(pos);
        final String classtimeId = reviewinfo.getClasstimeId();
        final TextView txt_commit = (TextView) mview.findViewById(R.id.txt_work);
        final EditText edi_textwork = (EditText) mview.findViewById(R.id.edi_work);
        myDialog.show();
        txt_commit.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                if (edi_textwork.getText().toString().trim() != null &&
                        !edi_textwork.getText().toString().trim().equals("")) {
                    // Text-only submission, so no video id is sent.
                    String vid = "";
                    //向服务器提交作业
                    addwork(vid, token, classtimeId, edi_textwork.getText().toString().trim());
                }

            }
        });
    }

    /**
     * Posts the homework through XHttpsClient. On success it dismisses the dialog, shows a toast
     * and sends what = 0 so the owner of mHandler can react. On failure the result goes to
     * JsonUtils.jsonDefault and a failure toast is shown.
     */
    private void addwork(String vid, String token, String classtimed, String worktext) {
        XHttpsClient.getInstance(mContext).doPost(
                HttpAction.classreviewaddwork(vid, token, classtimed, worktext),
                new MyRequestCallBack(mContext, RequestType.CLASSREVIEWADDWORK) {
                    @Override
                    public void OnDataSuccess(Object obj) {
                        super.OnDataSuccess(obj);
                        // The user may have closed the dialog before the response arrived, so it
                        // is dismissed only while still showing.
                        if (myDialog.isShowing()) {
                            myDialog.dismiss();
                        }
                        Toast.makeText(mContext, "作业提交成功", Toast.LENGTH_SHORT).show();
                        Message msg = new Message();
                        msg.what = 0;
                        mHandler.sendMessage(msg);

                    }

                    @Override
                    public void OnDataFail(String result) {
                        super.OnDataFail(result);
                        JsonUtils.jsonDefault(result, mContext);
                        Toast.makeText(mContext, "作业上传未成功", Toast.LENGTH_SHORT).show();
                    }
                });
    }


}
