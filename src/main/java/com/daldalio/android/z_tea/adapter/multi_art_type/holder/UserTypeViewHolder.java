/*
 * Binds a user row and handles its taps: it shows the avatar, a display name, an identity badge
 * for type "1" users, and a follow toggle labelled followed or follow. setViewsData must run
 * first, because it stores the context, the views and the current UserInfo in fields that onClick
 * and the request callbacks use. A tap on the row always opens the dynamics screen for that user.
 * A tap on the toggle opens a login window when no token is stored, or posts a follow or unfollow
 * request chosen from the cached flag. The callbacks then update the captured user and repaint
 * only if this holder still shows it.
 */
package com.daldalio.android.z_tea.adapter.multi_art_type.holder;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.daldalio.android.R;
import com.daldalio.android.app.MyApp;
import com.daldalio.android.bean.UserInfo;
import com.daldalio.android.net.HttpAction;
import com.daldalio.android.net.MyRequestCallBack;
import com.daldalio.android.net.RequestType;
import com.daldalio.android.net.XHttpsClient;
import com.daldalio.android.util.LoginWindow;
import com.daldalio.android.util.PreferenceUtils;
import com.daldalio.android.z_tea.activity.DynamaicActivity;
import com.daldalio.android.z_tea.adapter.multi_art_type.MultiTypeArtSearchAdapter;
import com.daldalio.android.z_tea.adapter.multi_art_type.model.UserType;
import com.daldalio.android.z_tea.view.glide.GlideCircleTransform;

public class UserTypeViewHolder extends BaseViewHolder<UserType> implements View.OnClickListener{

    ImageView photo;
    TextView name,txt_identity,state;
    RelativeLayout parent;
    TextView top;
    Context context;

    UserInfo userInfo;

    public UserTypeViewHolder(View itemView) {
        super(itemView);
    }

    @Override
    public void setViewsData(UserType model, int position, MultiTypeArtSearchAdapter multiTypeAdapter,
                             Context context) {
        photo = getViewById(R.id.img);
        name = getViewById(R.id.name);
        txt_identity = getViewById(R.id.txt_identity);
        state = getViewById(R.id.state);
        parent = getViewById(R.id.parent);
        top = getViewById(R.id.top);

        this.context = context;

        // There is no null check here, so a model without user info throws a NullPointerException
        // at the avatar check below.
        userInfo = model.getUserInfo();

        if(userInfo.getAvatar() !=null && !userInfo.getAvatar().equals("")){
            Glide.with(context)
                    .load(userInfo.getAvatar())
                    .transform(new GlideCircleTransform(context))
                    .into(photo);
        } else {
            Glide.with(context)
                    .load(R.drawable.morenpic)
                    .transform(new GlideCircleTransform(context))
                    .into(photo);
        }
        // The name is chosen in order: a non-empty name, then a non-empty nick, then an empty
        // string. The empty case clears text left over from a recycled row.
        if(userInfo.getName() != null&&!userInfo.getName().equals("")){
            name.setText(userInfo.getName());
        }else if(userInfo.getNick()!=null&&!userInfo.getNick().equals("")){
            name.setText(userInfo.getNick());
        }else name.setText("");

        if(userInfo.getType() != null && userInfo.getType().equals("1")) {
            txt_identity.setVisibility(View.VISIBLE);
        } else {
            txt_identity.setVisibility(View.GONE);
        }

        // The viewer's own row hides the toggle entirely. Every other row sets it visible again,
        // because a recycled holder may have hidden it for a previous user.
        if(MyApp.getInstance().getUserInfo() != null && MyApp.getInstance().getUserInfo().getId() == userInfo.getId()){
            // 自己
            state.setVisibility(View.GONE);
        } else {
            // 非自己
            state.setVisibility(View.VISIBLE);
            // A followed user shows grey text on the course-type shape, and an unfollowed user
            // shows white text on the onetoone background. The callbacks below repeat exactly
            // these two styles.
            if(userInfo.isFavourite()){
                // 已关注
                state.setText("已关注");
                state.setTextColor(Color.rgb(0x99, 0x99, 0x99));
                state.setBackgroundResource(R.drawable.shape_course_type);
            } else {
                // 未关注
                state.setText("关注");
                state.setTextColor(Color.rgb(0xff, 0xff, 0xff));
                state.setBackgroundResource(R.drawable.onetoone);
            }
        }

        // The listeners are set unconditionally on each bind, so a click always refers to the user
        // of the latest bind.
        state.setOnClickListener(this);
        parent.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        String token = PreferenceUtils.getPrefString(context, "token", "");

        switch (v.getId()){
            // A row tap opens the dynamics screen whatever the user's type.
            case R.id.parent:
                // 跳转到他的互动详情
                moveOtherActive();
                break;
            case R.id.state:
                // Without a token the login window is shown, and the break skips the follow logic.
                if(token == null || token.equals("")){
                    new LoginWindow(context);
                    break;
                }
                // The request direction comes from the cached flag, which the success callbacks
                // keep in step with the server.
                if(userInfo.isFavourite()){
                    // 已经关注  有token
                    cancelFavor(userInfo.getId(), token);
                }else{
                    // 还未关注 有token
                    updateFavor(userInfo.getId(), token);
                }
                break;
        }
    }
    /*
未关注 -》已关注
 */
    private void updateFavor(int id, String token) {
        // The user is captured so the asynchronous callback can detect a rebind by comparing
        // references.
        final UserInfo user = userInfo;
        XHttpsClient.getInstance(context).doPost(
                HttpAction.favourite("" + id, token), new MyRequestCallBack(context, RequestType.UNFAVOURITE, false) {

                    @Override
                    public void OnDataSuccess(Object obj) {
                        super.OnDataSuccess(obj);
                        // The flag is updated on the captured object even after a rebind, so that
                        // user's row shows the followed state when bound again.
                        user.setFavourite(true);
                        if (user == userInfo) {
                            state.setText("已关注");
                            state.setTextColor(Color.rgb(0x99, 0x99, 0x99));
                            state.setBackgroundResource(R.drawable.shape_course_type);
                        }
                    }

                    @Override
                    public void OnDataFail(String message) {
                        super.OnDataFail(message);
                    }
                }
        );
    }
    /*
    已关注 -》未关注
     */
    private void cancelFavor(int id, String token) {
        final UserInfo user = userInfo;
        XHttpsClient.getInstance(context).doPost(HttpAction.unfavourite(id + "", token), new MyRequestCallBack(context, RequestType.UNFAVOURITE, false) {
                    @Override
                    public void OnDataSuccess(Object obj) {
                        super.OnDataSuccess(obj);
                        // After a successful unfollow the captured user is marked unfollowed, and
                        // the toggle is repainted only if this holder still shows that user.
                        user.setFavourite(false);
                        if (user == userInfo) {
                            state.setText("关注");
                            state.setTextColor(Color.rgb(0xff, 0xff, 0xff));
                            state.setBackgroundResource(R.drawable.onetoone);
                        }
                    }

                    @Override
                    public void OnDataFail(String message) {
                        super.OnDataFail(message);
                    }
                }
        );
    }
    /*
    查看用户
     */
    private void moveOtherActive() {
        // The full UserInfo object is passed as an intent extra, so it must fit a putExtra
        // overload such as Serializable or Parcelable.
        Intent intent = new Intent(context, DynamaicActivity.class);
        intent.putExtra("userInfo", userInfo);
        context.startActivity(intent);
    }

}
