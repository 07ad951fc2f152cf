/*
 * Feeds a list of UserInfo items into an adapter view as rows showing an avatar, a display name, a
 * teacher badge and a follow button. getView binds each row through a FansViewHolder cached in the
 * row's tag. It attaches one MyFansListOnClickListener per bind, which the follow button and the
 * row container share. Tapping the button posts a follow or unfollow request with the stored
 * token. On success the callback flips the item's favourite flag in the shared list, and restyles
 * the button only if the holder still shows that position. Tapping the row opens DynamaicActivity,
 * passing the user along only when it is not the logged-in user.
 */
package com.daldalio.android.z_tea.adapter;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.daldalio.android.R;
import com.daldalio.android.app.MyApp;
import com.daldalio.android.bean.UserInfo;
import com.daldalio.android.net.HttpAction;
import com.daldalio.android.net.MyRequestCallBack;
import com.daldalio.android.net.RequestType;
import com.daldalio.android.net.XHttpsClient;
import com.daldalio.android.util.PreferenceUtils;
import com.daldalio.android.z_tea.activity.DynamaicActivity;

import java.util.List;

public class FansListAdapter extends BaseAdapter {

    private Context context;
    /**
     * Backing items are held by reference, so changes made by the caller or by the follow
     * callbacks show on the next bind. A null entry skips all binding, so its row keeps whatever a
     * recycled view last showed.
     */
    private List<UserInfo> list;

    public FansListAdapter(Context mContext, List<UserInfo> beans) {
        this.context = mContext;
        this.list = beans;
    }

    @Override
    public int getCount() {
        return list.size();
    }

    @Override
    public Object getItem(int position) {
        return list.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        FansViewHolder holder;

        // Inflates the layout and caches child lookups only for new rows; recycled rows reuse the
        // holder stored in their tag.
        if (convertView == null) {
            holder = new FansViewHolder();
            convertView = LayoutInflater.from(context).inflate(R.layout.fans_list_item, null);
            holder.photo = (SimpleDraweeView) convertView.findViewById(R.id.img);
            holder.name = (TextView) convertView.findViewById(R.id.name);
            holder.txt_identity = (TextView) convertView.findViewById(R.id.txt_identity);
            holder.state = (TextView) convertView.findViewById(R.id.state);
            holder.parent = (RelativeLayout) convertView.findViewById(R.id.parent);
            holder.top = (TextView) convertView.findViewById(R.id.top);
            convertView.setTag(holder);
        } else {
            holder = (FansViewHolder) convertView.getTag();
        }

        if (list.get(position) != null) {
            // Only the first row shows the top view. Every other row hides it explicitly, which
            // also resets recycled rows.
            if(position == 0){
                holder.top.setVisibility(View.VISIBLE);
            }else{
                holder.top.setVisibility(View.GONE);
            }
            if(list.get(position).getAvatar()==null || list.get(position).getAvatar().equals(""))
            {
                holder.photo.setImageURI(Uri.parse("res://com.daldalio.android/" + R.drawable.morenpic));
            }else{
                holder.photo.setImageURI(Uri.parse(list.get(position).getAvatar()));
            }

            // The display name prefers name, then nick, and is otherwise blank. Setting the blank
            // is needed so a recycled row doesn't keep an earlier user's name.
            if (list.get(position).getName()==null || list.get(position).getName().equals("")) {
                if (list.get(position).getNick()==null || list.get(position).getNick().equals("")){
                    holder.name.setText("");
                }else{
                    holder.name.setText(list.get(position).getNick());
                }
            } else {
                holder.name.setText(list.get(position).getName());
            }

            //老师身份标识
            if(list.get(position)!=null && "1".equals(list.get(position).getType())){
                // Only type "1" gets the badge; any other value, including null, hides it.
                holder.txt_identity.setVisibility(View.VISIBLE);
            }else{
                holder.txt_identity.setVisibility(View.GONE);
            }

            //设置关注状态
            try {
                // The button style follows the favourite flag: grey text with the followed label
                // when the flag is set, white text with the follow label otherwise.
                if(list.get(position).isFavourite()){
                    holder.state.setBackgroundResource(R.drawable.shape_guanzhu);
                    holder.state.setTextColor(Color.rgb(153, 153, 153));
                    holder.state.setText("已关注");
                }else{
                    holder.state.setBackgroundResource(R.drawable.onetoone);
                    holder.state.setTextColor(Color.rgb(255, 255, 255));
                    holder.state.setText("关注");
                }
            } catch (Exception e) {
                // If reading the flag throws, the item is forced to not-followed, so a later tap
                // sends a follow request, and the button is styled to match.
                list.get(position).setFavourite(false);
                holder.state.setBackgroundResource(R.drawable.onetoone);
                holder.state.setTextColor(Color.rgb(255, 255, 255));
                holder.state.setText("关注");
            }
            // A fresh listener per bind captures this position and holder. The position written
            // into the button's tag below lets the network callbacks tell whether the holder has
            // since been rebound to another row.
            MyFansListOnClickListener onClickListener = new MyFansListOnClickListener(position,holder);
            holder.state.setOnClickListener(onClickListener);
            holder.state.setTag(position);
            holder.parent.setOnClickListener(onClickListener);
        }
        return convertView;
    }


    /**
     * Routes clicks by view id: the follow button toggles the follow state on the server, and the
     * row container opens the user's timeline screen.
     */
    class MyFansListOnClickListener implements android.view.View.OnClickListener {
        private int position;
        private FansViewHolder holder;

        public MyFansListOnClickListener(int position,FansViewHolder holder) {
            this.position = position;
            this.holder = holder;
        }

        @Override
        public void onClick(View v) {
            switch (v.getId()) {
                case R.id.state :
                    // The token is read from preferences at click time and defaults to an empty
                    // string when none is stored.
                    String token = PreferenceUtils.getPrefString(context, "token", "");
                    // The current flag decides which request is sent, so a tap on a followed user
                    // unfollows, and a tap on any other user follows.
                    if(list.get(position).isFavourite()){
                        cancelFavor(list.get(position).getId(),token);
                    }else {
                        updateFavor(list.get(position).getId(),token);
                    }
                    break;
                case R.id.parent:
                    moveOtherActive(position);
                    break;
            }
        }

        /** 进入点击的用户名下的所有动态*/
        private void moveOtherActive(int position) {
            UserInfo userInfo = list.get(position);
            Intent intent = null;
            // For the logged-in user, the activity opens without extras, and only for type "1" or
            // "2"; any other type leaves intent null, so nothing starts. Any other non-null user
            // is passed as the "userInfo" extra.
            if(userInfo!=null && MyApp.getInstance().getUserInfo()!=null && MyApp.getInstance().getUserInfo().getId() == userInfo.getId()){
                if(userInfo.getType()!=null && userInfo.getType().equals("1")){
                    //老师身份
                    intent = new Intent(context, DynamaicActivity.class);
                }else if(userInfo.getType()!=null && userInfo.getType().equals("2")){
                    //学生身份
                    intent = new Intent(context, DynamaicActivity.class);
                }
            }else if(userInfo!=null){
                intent = new Intent(context, DynamaicActivity.class);
                intent.putExtra("userInfo",userInfo);
            }
            if(intent!=null){
                context.startActivity(intent);
            }
        }

        /**关注*/
        private void updateFavor(int id, String token) {
            XHttpsClient xHttpsClient = XHttpsClient.getInstance(context);
            // The list flag changes only after the server reports success, so a failed request
            // leaves both the row and the data unchanged.
            xHttpsClient.doPost(HttpAction.favourite(id + "", token), new MyRequestCallBack(context, RequestType.UNFAVOURITE, false) {
                @Override
                public void OnDataSuccess(Object obj) {
                    super.OnDataSuccess(obj);
                    list.get(position).setFavourite(true);
                    // Example: a request sent from row 3 returns after the holder was rebound to
                    // row 9, so its tag is 9. Item 3's flag still updates, but the visible button
                    // is left alone.
                    if (Integer.valueOf(position).equals(holder.state.getTag())) {
                        holder.state.setBackgroundResource(R.drawable.shape_guanzhu);
                        holder.state.setTextColor(Color.rgb(153, 153, 153));
                        holder.state.setText("已关注");
                    }
                }
                @Override
                public void OnDataFail(String string) {
                    super.OnDataFail(string);
                }
            });
        }

        /**取消关注*/
        private void cancelFavor(int id, String token) {
            XHttpsClient xHttpsClient = XHttpsClient.getInstance(context);
            xHttpsClient.doPost(HttpAction.unfavourite(id + "", token), new MyRequestCallBack(context, RequestType.UNFAVOURITE, false) {
                @Override
                public void OnDataSuccess(Object obj) {
                    super.OnDataSuccess(obj);
                    // Mirrors the follow callback: it clears the flag, and restyles the button
                    // only if the holder still shows this position.
                    list.get(position).setFavourite(false);
                    if (Integer.valueOf(position).equals(holder.state.getTag())) {
                        holder.state.setBackgroundResource(R.drawable.onetoone);
                        holder.state.setTextColor(Color.rgb(255, 255, 255));
                        holder.state.setText("关注");
                    }
                }
                @Override
                public void OnDataFail(String string) {
                    super.OnDataFail(string);
                }
            });
        }
    }


    /**
     * Caches one row's child views so that binding a recycled row needs no further findViewById
     * calls.
     */
    class FansViewHolder {
        // 昵称
        TextView name;
        // 关注
        TextView state;
        // 头像
        SimpleDraweeView photo;
        // 老师的提示
        TextView txt_identity;

        RelativeLayout parent;

        TextView top;
    }


}
