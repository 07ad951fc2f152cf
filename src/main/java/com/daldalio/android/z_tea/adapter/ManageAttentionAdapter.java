/*
 * Lists the users the current account follows, each row showing a display name, avatar, optional
 * identity badge and an unfollow button. Tapping the button opens a confirmation dialog, and on
 * confirmation unfavourite posts a request with that row's user id and the token read from
 * preferences at construction. On success the user is removed from the shared list and an update
 * event goes out on the EventBus. The adapter then either refreshes itself or, when the list has
 * become empty, sends message 1 to the Handler supplied by the host.
 */
package com.daldalio.android.z_tea.adapter;

import android.content.Context;
import android.net.Uri;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.daldalio.android.R;
import com.daldalio.android.bean.UserInfo;
import com.daldalio.android.net.HttpAction;
import com.daldalio.android.net.MyRequestCallBack;
import com.daldalio.android.net.RequestType;
import com.daldalio.android.net.XHttpsClient;
import com.daldalio.android.util.PreferenceUtils;
import com.daldalio.android.z_tea.eventbus.MyEventBusForDynamic;
import com.daldalio.android.z_tea.view.Dialog_Comment;

import java.util.List;

import org.greenrobot.eventbus.EventBus;

public class ManageAttentionAdapter extends BaseAdapter {
    /**
     * Backing list, held by reference and shrunk in place when an unfollow succeeds.
     */
    List<UserInfo> userLists;
    MyFamilyHolder holder;
    /**
     * Receives message what=1 once the last followed user has been removed, because at that point
     * the adapter no longer refreshes itself.
     */
    Handler mHandler;
    Context mContext;
    /**
     * Session token read once from preferences with an empty-string default, then sent with every
     * unfollow request this adapter makes.
     */
    private final String token;

    public ManageAttentionAdapter(List<UserInfo> userLists, Context mContext,
                                  Handler mHandler) {
        this.userLists = userLists;
        this.mHandler = mHandler;
        this.mContext = mContext;
        token = PreferenceUtils.getPrefString(mContext, "token", "");
    }

    @Override
    public int getCount() {
        return userLists.size();
    }

    @Override
    public Object getItem(int position) {
        return userLists.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        holder = null;
        if (convertView == null) {
            holder = new MyFamilyHolder();
            convertView = LayoutInflater.from(mContext).inflate(
                    R.layout.favors_item, null);
            holder.ima_photo = (SimpleDraweeView) convertView.findViewById(R.id.ima_photo);
            holder.txt_name = (TextView) convertView.findViewById(R.id.txt_name);
            holder.txt_fgx = (TextView) convertView.findViewById(R.id.txt_fgx);
            holder.txt_alreay_attention = (TextView) convertView
                    .findViewById(R.id.already_attention);
            holder.txt_identity = (TextView) convertView.findViewById(R.id.txt_identity);
            convertView.setTag(holder);
        } else {
            holder = (MyFamilyHolder) convertView.getTag();
        }
        if (holder != null) {
            holder.txt_alreay_attention.setVisibility(View.VISIBLE);
            UserInfo userInfo = userLists.get(position);
            // Display name falls back from name to nickname to masked mobile, skipping null or
            // empty values; if all three are missing, the row keeps whatever name a recycled view
            // held. Masking keeps characters 0–2 and 7–10, so "12345678901" shows as "123***8901".
            if (userInfo != null && userInfo.getName() != null && !userInfo.getName().equals("")) {
                holder.txt_name.setText(userInfo.getName());
            } else if (userInfo != null && userInfo.getNick() != null
                    && !userInfo.getNick().equals("")) {
                holder.txt_name.setText(userInfo.getNick());
            } else if (userInfo != null && userInfo.getMobile() != null
                    && !userInfo.getMobile().equals("")) {
                holder.txt_name.setText(userInfo.getMobile().substring(0, 3)
                        + "***" + userInfo.getMobile().substring(7, 11));
            }

            // Without an avatar the URI is cleared, so a recycled row does not keep a previous
            // user's picture, and the default drawable is set as background.
            if (userInfo != null && userInfo.getAvatar() != null
                    && !userInfo.getAvatar().equals("")) {
                holder.ima_photo.setImageURI(Uri.parse(userInfo.getAvatar()));
            } else {
                holder.ima_photo.setImageURI((Uri) null);
                holder.ima_photo
                        .setBackgroundResource(R.drawable.morenpic);
            }
            //根据用户类型显示身份标识
            if (userInfo != null && "1".equals(userInfo.getType())) {
                holder.txt_identity.setVisibility(View.VISIBLE);
            } else {
                holder.txt_identity.setVisibility(View.GONE);
            }

            // The separator appears only above the first row.
            if (position == 0) {
                holder.txt_fgx.setVisibility(View.VISIBLE);
            } else {
                holder.txt_fgx.setVisibility(View.GONE);
            }
            // A new listener is attached on every bind so it captures the current position, not
            // the one the recycled view was first built for.
            holder.txt_alreay_attention
                    .setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            openDialogDeletAttention(position);
                        }
                    });
        }
        return convertView;
    }

    /**
     * Only a confirming answer leads to the request, and a null entry at that position is skipped.
     */
    private void openDialogDeletAttention(final int position) {
        Dialog_Comment.showDialog(mContext, "提示", "确定取消关注吗?",
                new Dialog_Comment.Click() {
                    @Override
                    public void getIsConfirm(boolean isconfirm) {
                        if(isconfirm) {
                            if (userLists.get(position) != null) {
                                unfavourite("" + userLists.get(position).getId(), token, position);
                            }
                        }
                    }
                });
    }

    /**
     * On success the entry is removed by the index captured when the row was bound, and the update
     * event is posted before the adapter redraws. With at least one user left,
     * notifyDataSetChanged refreshes the list; otherwise the Handler gets message 1. On failure
     * only the base callback runs and the list stays unchanged.
     */
    private void unfavourite(String teacherid, String token, final int pos) {
        XHttpsClient.getInstance(mContext).doPost(
                HttpAction.unfavourite(teacherid, token),
                new MyRequestCallBack(mContext, RequestType.UNFAVOURITE, false) {
                    @Override
                    public void OnDataSuccess(Object obj) {
                        super.OnDataSuccess(obj);
                        userLists.remove(pos);
                        EventBus.getDefault().post(new MyEventBusForDynamic("update"));
                        if (userLists.size() >= 1) {
                            notifyDataSetChanged();
                        } else {
                            Message msg = new Message();
                            msg.what = 1;
                            mHandler.sendMessage(msg);
                        }
                    }

                    @Override
                    public void OnDataFail(String string) {
                        super.OnDataFail(string);
                    }
                });
    }


    public class MyFamilyHolder {
        TextView txt_name, txt_fgx, txt_alreay_attention, txt_identity;
        SimpleDraweeView ima_photo;
    }
}
