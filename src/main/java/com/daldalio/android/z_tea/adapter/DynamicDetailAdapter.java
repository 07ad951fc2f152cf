/*
 * Binds a timeline post's comments into list rows and handles taps on each row: opening a
 * commenter's profile, replying, deleting one's own comment, or reporting someone else's. getView
 * fills each row from a CommentInfo and attaches MyOnClick listeners. Those listeners route taps
 * by view id into the dialog and network methods below. Deleting goes through a confirm dialog and
 * then a POST, whose success notifies the host through the Handler and through EventBus. Reporting
 * goes through two dialogs and then a POST. An empty or null comment list is replaced by one blank
 * row, and the pinglunCount flag turns that row into the "no comment" view.
 */
package com.daldalio.android.z_tea.adapter;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Handler;
import android.os.Message;
import android.support.v7.app.AlertDialog;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.facebook.drawee.view.SimpleDraweeView;
import com.daldalio.android.R;
import com.daldalio.android.app.MyApp;
import com.daldalio.android.bean.CommentInfo;
import com.daldalio.android.bean.UserInfo;
import com.daldalio.android.eventbus.MyEventBusForTeacherZoneTimeline;
import com.daldalio.android.net.HttpAction;
import com.daldalio.android.net.MyRequestCallBack;
import com.daldalio.android.net.RequestType;
import com.daldalio.android.net.XHttpsClient;
import com.daldalio.android.util.LoginWindow;
import com.daldalio.android.util.PreferenceUtils;
import com.daldalio.android.z_tea.activity.DynamaicActivity;
import com.daldalio.android.z_tea.activity.DynamicDetailActivity;
import com.daldalio.android.z_tea.activity.PingLunDynamicActivity;
import com.daldalio.android.z_tea.eventbus.MyEventBusForDynamic;
import com.daldalio.android.z_tea.eventbus.MyEventBusForRemindDeleteComment;
import com.daldalio.android.z_tea.utils.TimeUtils;
import com.daldalio.android.z_tea.utils.ViewUtils;
import com.daldalio.android.z_tea.view.Dialog_Comment;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

public class DynamicDetailAdapter extends BaseAdapter {

    Context mContext;
    private List<CommentInfo> comments;
    /**
     * Read once from preferences at construction, where an empty value means not logged in; a
     * login made later is not seen until a new adapter is built.
     */
    private final String token;
    /**
     * Stays -1 only until the constructor runs, which sets it to 0 for the placeholder row or to
     * the real comment count; getView only tests whether it equals 0.
     */
    private int pinglunCount = -1;
    private String timelineId;

    Handler mHandler;
    /**
     * Total shown in the header; it comes from the caller and can differ from the number of rows
     * held here.
     */
    private int commentCount;
    /**
     * Same object as mContext after the cast; it is used for closeVideo and for
     * startActivityForResult so the reply result returns to that activity.
     */
    DynamicDetailActivity activity;
    private String fromWhere;
    /**
     * Shared field that each getView call overwrites, so it only refers to the row being bound in
     * the current call.
     */
    private FamilyTypeHolder holder;


    /**
     * The context must be a DynamicDetailActivity, or the cast on the next line throws
     * ClassCastException. A non-empty list is kept by reference rather than copied.
     */
    public DynamicDetailAdapter(Context context, List<CommentInfo> comments, String timelineId, int commentCount, Handler mHandler, String fromWhere) {
        this.activity = (DynamicDetailActivity) context;
        this.mContext = context;
        this.comments = comments;
        this.timelineId = timelineId;
        this.mHandler = mHandler;
        this.commentCount = commentCount;
        this.fromWhere = fromWhere;
        token = PreferenceUtils.getPrefString(mContext, "token", "");
        if (comments == null || comments.size() == 0) {
            // one placeholder row so the "no comment" view gets shown
            this.comments = new ArrayList<CommentInfo>();
            pinglunCount = 0;
            CommentInfo ci = new CommentInfo();
            this.comments.add(ci);

        } else {
            // For example, 3 comments give pinglunCount 3 and three rows, each showing real
            // content.
            pinglunCount = comments.size();
        }

    }

    @Override
    public int getCount() {

        // Never less than 1 for an adapter built from a null or empty list, because of the
        // placeholder row.
        return comments.size();
    }

    @Override
    public Object getItem(int position) {
        return comments.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }


    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {

        // A new row is inflated without a parent and its view lookups are cached in a holder
        // stored as the tag; a recycled row reuses that holder.
        if (convertView == null) {
            holder = new FamilyTypeHolder();
            convertView = LayoutInflater.from(mContext).inflate(R.layout.dynamic_item, null);
            holder.ima_photo = (SimpleDraweeView) convertView.findViewById(R.id.ima_photo);
            holder.txt_time = (TextView) convertView.findViewById(R.id.txt_time);
            holder.txt_name = (TextView) convertView.findViewById(R.id.txt_name);
            holder.txt_identity = (TextView) convertView.findViewById(R.id.txt_identity);
            holder.txt_content = (TextView) convertView.findViewById(R.id.txt_content);
            holder.txt_respond = (TextView) convertView.findViewById(R.id.txt_respond);
            holder.txt_jubao = (TextView) convertView.findViewById(R.id.txt_jubao);
            holder.txt_no_comment = (TextView) convertView.findViewById(R.id.txt_no_comment);
            holder.txt_before_person = (TextView) convertView.findViewById(R.id.txt_before_person);
            holder.txt_pinglun_num = (TextView) convertView.findViewById(R.id.txt_pinglun_num);
            holder.rela = (RelativeLayout) convertView.findViewById(R.id.rela);
            holder.rela_all_pinglun = (RelativeLayout) convertView.findViewById(R.id.rela_all_pinglun);
            holder.relate = (RelativeLayout) convertView.findViewById(R.id.relate);
            holder.rela_no_comment = (RelativeLayout) convertView.findViewById(R.id.rela_no_comment);

            convertView.setTag(holder);
        } else {
            holder = (FamilyTypeHolder) convertView.getTag();
        }
        if (holder != null) {
            // The "all comments" header block appears only above the first row.
            if (position == 0) {
                holder.rela_all_pinglun.setVisibility(View.VISIBLE);
            } else {
                holder.rela_all_pinglun.setVisibility(View.GONE);
            }
            // The count is followed by "条", so commentCount 12 shows "12条".
            holder.txt_pinglun_num.setText(commentCount + "条");
            // Placeholder case: the comment body is hidden and only the empty-state views are
            // shown.
            if (pinglunCount == 0) {
                holder.relate.setVisibility(View.GONE);
                holder.txt_no_comment.setVisibility(View.VISIBLE);
                holder.rela_no_comment.setVisibility(View.VISIBLE);
            } else {
                holder.relate.setVisibility(View.VISIBLE);
                holder.rela_no_comment.setVisibility(View.GONE);
                UserInfo userInfo = comments.get(position).getUser();
                // A null type hides the identity tag. Only type "1" shows the identity
                // tag.
                if (userInfo != null && "1".equals(userInfo.getType())) {
                    holder.txt_identity.setVisibility(View.VISIBLE);
                } else {
                    holder.txt_identity.setVisibility(View.GONE);
                }
                if (userInfo != null && userInfo.getAvatar() != null && !userInfo.getAvatar().equals("")) {
                    holder.ima_photo.setImageURI(Uri.parse(userInfo.getAvatar()));
                } else {
                    holder.ima_photo.setImageURI(Uri.parse("res://com.daldalio.android/" + R.drawable.morenpic));
                }
                // The display name falls back in order: name, then nick, then masked mobile. If
                // all are missing, the name is cleared.
                if (userInfo != null && userInfo.getName() != null && !userInfo.getName().equals("")) {
                    holder.txt_name.setText(userInfo.getName());
                } else if (userInfo != null && userInfo.getNick() != null && !userInfo.getNick().equals("")) {
                    holder.txt_name.setText(userInfo.getNick());
                } else if (userInfo != null && userInfo.getMobile() != null && !userInfo.getMobile().equals("")) {
                    // The mobile number is masked to its first 3 and last 4 digits, so
                    // "12345678901" becomes "123***8901". This needs at least 11 characters.
                    holder.txt_name.setText(userInfo.getMobile().substring(0, 3) + "***" + userInfo.getMobile().substring(7, 11));
                } else {
                    holder.txt_name.setText("");
                }
                if (comments.get(position).getCreated() != null && !comments.get(position).getCreated().equals("")) {
                    // created must parse as a long. It is passed along with the current time in
                    // milliseconds to build the relative time text.
                    holder.txt_time.setText(TimeUtils.getMinutesOrDays(System.currentTimeMillis(), Long.parseLong(comments.get(position).getCreated())));
                } else {
                    holder.txt_time.setText("");
                }
                if (comments.get(position).getContent() != null && !comments.get(position).getContent().equals("")) {
                    holder.txt_content.setText(comments.get(position).getContent());
                } else {
                    holder.txt_content.setText("");
                }
                // The quoted block is used only when this comment replies to another user.
                UserInfo replyUserinfo = comments.get(position).getReplyUser();
                if (replyUserinfo == null) {
                    holder.rela.setVisibility(View.GONE);
                } else {
                    // removeSource must be numeric when it is non-empty. The value 0 shows the
                    // quoted reply. A null, empty or any other value shows the "deleted" notice
                    // instead.
                    if (comments.get(position) != null && comments.get(position).getRemoveSource()!= null && !comments.get(position).getRemoveSource().equals("") && Integer.parseInt(comments.get(position).getRemoveSource()) == 0) {
                        holder.rela.setVisibility(View.VISIBLE);
                        String replyUserName = null;
                        if (replyUserinfo.getName() != null && !replyUserinfo.getName().equals("")) {
                            replyUserName = replyUserinfo.getName();
                        } else if (replyUserinfo.getNick() != null && !replyUserinfo.getNick().equals("")) {
                            replyUserName = replyUserinfo.getNick();
                        } else if (replyUserinfo.getMobile() != null && !replyUserinfo.getMobile().equals("")) {
                            replyUserName = replyUserinfo.getMobile().substring(0, 3) + "***" + replyUserinfo.getMobile().substring(7, 11);
                        }
                        // replyUserName stays null when the replied-to user has no name, nick or
                        // mobile.
                        ViewUtils.setPersonContentColor(replyUserName, comments.get(position).getReplyContent(), holder.txt_before_person);
                    } else {
                        holder.rela.setVisibility(View.VISIBLE);
                        holder.txt_before_person.setText("该评论已被删除");
                    }

                }
            }

            // New listeners are made on each bind so the captured position matches the row now
            // shown, including recycled rows.
            holder.txt_before_person.setOnClickListener(new MyOnClick(position));
            holder.ima_photo.setOnClickListener(new MyOnClick(position));
            holder.txt_jubao.setOnClickListener(new MyOnClick(position));
            holder.txt_respond.setOnClickListener(new MyOnClick(position));
        }
        return convertView;
    }

    /**
     * Handles the four tappable views of a row by view id. pos indexes into comments at the time
     * of the tap.
     */
    public class MyOnClick implements View.OnClickListener {
        int pos;
        TextView textView;

        public MyOnClick(int pos) {
            this.pos = pos;
        }

        public MyOnClick(int pos, TextView view) {
            this.pos = pos;
            this.textView = view;
        }

        @Override
        public void onClick(View v) {
            switch (v.getId()) {
                case R.id.ima_photo:
                    // The activity's video is closed before leaving for another screen.
                    activity.closeVideo();
                  final  UserInfo userinfo = comments.get(pos).getUser();
                    Intent it = new Intent(mContext, DynamaicActivity.class);
                    it.putExtra("userInfo", userinfo);
                    mContext.startActivity(it);
                    break;
                case R.id.txt_before_person:
                    activity.closeVideo();
                    final  UserInfo use=comments.get(pos).getReplyUser();
                    Intent itent = new Intent(mContext, DynamaicActivity.class);
                    itent.putExtra("userInfo", use);
                    mContext.startActivity(itent);
                    break;
                case R.id.txt_jubao:
                    // With no token, a login window opens instead of delete or report.
                    if (token == null || token.equals("")) {
                        new LoginWindow(mContext);
                    } else {
                        UserInfo touxiang = comments.get(pos).getUser();
                        // The author of the comment gets a delete confirmation. Anyone else gets
                        // the report flow, which runs only when the comment has a user.
                        if (touxiang != null && MyApp.getInstance().getUserInfo() != null && MyApp.getInstance().getUserInfo().getId() == touxiang.getId()) {
                            openDialogDeleteComment(token, timelineId, pos);
                        } else {
                            if (comments.get(pos).getUser() != null) {
                                openReportWindow(token, timelineId, comments.get(pos).getId(), comments.get(pos).getUser().getId() + "");
                            }
                        }
                    }
                    break;
                case R.id.txt_respond:
                    if (token == null || token.equals("")) {
                        new LoginWindow(mContext);

                    } else {
                        // The reply target name uses the same name, nick, then masked-mobile
                        // fallback as the row. replyUserid stays empty when the comment has no
                        // user.
                        String replyName = "";
                        UserInfo userInfo = comments.get(pos).getUser();
                        String replyUserid = "";
                        if (userInfo != null && userInfo.getName() != null && !userInfo.getName().equals("")) {
                            replyName = userInfo.getName();

                        } else if (userInfo != null && userInfo.getNick() != null && !userInfo.getNick().equals("")) {
                            replyName = userInfo.getNick();

                        } else if (userInfo != null && userInfo.getMobile() != null && !userInfo.getMobile().equals("")) {
                            replyName = userInfo.getMobile().substring(0, 3) + "***" + userInfo.getMobile().substring(7, 11);
                        }
                        if (userInfo != null) {
                            replyUserid = userInfo.getId() + "";
                        }
                        activity.closeVideo();
                        String replyContent = comments.get(pos).getContent();
                        // A null or empty created gives an empty time; otherwise it must parse as a long.
                        String created = comments.get(pos).getCreated();
                        String creatTime = (created == null || created.equals("")) ? "" : TimeUtils.getDate(Long.parseLong(created));
                        Intent intent = new Intent(mContext, PingLunDynamicActivity.class);
                        intent.putExtra("from", "dynamicDetail");
                        intent.putExtra("timelineId", timelineId);
                        intent.putExtra("replyName", replyName);
                        intent.putExtra("replyId", comments.get(pos).getId());
                        intent.putExtra("replyUserid", replyUserid);
                        intent.putExtra("replyContent", replyContent);
                        // The first five characters of the formatted date are dropped before it is
                        // passed as replyTime.
                        intent.putExtra("replyTime", creatTime.equals("") ? "" : creatTime.substring(5, creatTime.length()));
                        intent.putExtra("isFromDetail", true);
                        // This replaces the "from" extra set above: fromWhere when it is
                        // non-empty, otherwise "dynamicDetail".
                        if (fromWhere == null || fromWhere.equals("")) {
                            intent.putExtra("from", "dynamicDetail");
                        } else {
                            intent.putExtra("from", fromWhere);
                        }
                        // Request code 1. The result is delivered to DynamicDetailActivity, not to
                        // this adapter.
                        activity.startActivityForResult(intent,1);
                    }
                    break;
            }
        }
    }

    /**
     * First step of reporting: a dialog with a single report button. Tapping it dismisses this
     * dialog and opens the reason picker.
     */
    private void openReportWindow(final String token, final String timelineId, final String commentId, final String commentUserId) {
        View mview = LayoutInflater.from(mContext).inflate(R.layout.report_dialog, null);
        TextView txt_report = (TextView) mview.findViewById(R.id.txt_report);
        final AlertDialog reportDialog = new AlertDialog.Builder(mContext).create();
        reportDialog.setView(mview);
        reportDialog.show();
        txt_report.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The guard means the tap acts only while the dialog is still visible.
                if (reportDialog != null && reportDialog.isShowing()) {
                    reportDialog.dismiss();
                    startReportWindow(token, timelineId, commentId, commentUserId);
                }
            }
        });


    }

    /**
     * Second step of reporting: each of the three choices sends the report with its own type code,
     * "0", "1" or "2", and then closes the dialog. The request is sent before the dismiss.
     */
    private void startReportWindow(final String token, final String timelineId, final String commentId, final String commentUserId) {
        View mview = LayoutInflater.from(mContext).inflate(R.layout.report_content_dialog, null);
        final AlertDialog startReportDialog = new AlertDialog.Builder(mContext).create();
        TextView txt_rail = (TextView) mview.findViewById(R.id.txt_rail);
        TextView txt_ad = (TextView) mview.findViewById(R.id.txt_ad);
        TextView txt_other = (TextView) mview.findViewById(R.id.txt_other);
        startReportDialog.setView(mview);
        startReportDialog.show();
        txt_rail.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                reportComment(token, timelineId, commentId, commentUserId, "0");
                if (startReportDialog != null && startReportDialog.isShowing()) {
                    startReportDialog.dismiss();
                }
            }
        });
        txt_ad.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                reportComment(token, timelineId, commentId, commentUserId, "1");
                if (startReportDialog != null && startReportDialog.isShowing()) {
                    startReportDialog.dismiss();
                }
            }
        });
        txt_other.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                reportComment(token, timelineId, commentId, commentUserId, "2");
                if (startReportDialog != null && startReportDialog.isShowing()) {
                    startReportDialog.dismiss();
                }
            }
        });


    }

    /**
     * Asks for confirmation. The comment id is read from comments at the moment of confirming,
     * using the position captured when the row was bound.
     */
    private void openDialogDeleteComment(final String token, final String timelineId, final int pos) {
        Dialog_Comment.showDialog(mContext, "提示", "确认删除这条评论吗?", new Dialog_Comment.Click() {
            @Override
            public void getIsConfirm(boolean isConfirm) {
                if (isConfirm) {
                    deletComment(token, timelineId, comments.get(pos).getId(), pos);
                }
            }
        });
    }

    /**
     * Posts the delete. On success it sends what=1 to the host Handler and posts "update" events
     * of three EventBus types; this method does not change the rows held by the adapter. Failure
     * is left to the base callback.
     */
    private void deletComment(final String token, final String timelineId, final String commentId, int pos) {
        XHttpsClient.getInstance(mContext).doPost(HttpAction.deleteComment(token, timelineId, commentId), new MyRequestCallBack(mContext, RequestType.DELETCOMMENT, false) {
            @Override
            public void OnDataSuccess(Object obj) {
                super.OnDataSuccess(obj);
                Message msg = new Message();
                msg.what = 1;
                mHandler.sendMessage(msg);
                EventBus.getDefault().post(new MyEventBusForRemindDeleteComment("update"));
                EventBus.getDefault().post(new MyEventBusForDynamic("update"));
                EventBus.getDefault().post(new MyEventBusForTeacherZoneTimeline("update"));
            }

            @Override
            public void OnDataFail(String code) {
                super.OnDataFail(code);
            }
        });
    }

    /**
     * Posts the report with the chosen type. On success a long toast shows "举报成功"; failure is left
     * to the base callback.
     */
    private void reportComment(final String token, final String timelineId, final String commentId, final String commentUserId, final String type) {
        XHttpsClient.getInstance(mContext).doPost(HttpAction.reportTimeline(token, timelineId, commentId, commentUserId, type), new MyRequestCallBack(mContext, RequestType.REPORTCOMMENT, false) {
            @Override
            public void OnDataSuccess(Object obj) {
                super.OnDataSuccess(obj);
                Toast.makeText(mContext, "举报成功", Toast.LENGTH_LONG).show();
            }

            @Override
            public void OnDataFail(String code) {
                super.OnDataFail(code);
            }
        });
    }

    /**
     * Caches a row's view lookups so a recycled row does not search its views again.
     */
    private class FamilyTypeHolder {
        public SimpleDraweeView ima_photo;
        public TextView txt_name, txt_time, txt_content, txt_respond, txt_no_comment, txt_identity, txt_before_person, txt_pinglun_num, txt_jubao;
        public RelativeLayout rela, rela_all_pinglun, relate, rela_no_comment;

    }
}
