/*
 * Binds one user row in the search results and handles its taps: it shows the avatar, a display
 * name, an identity badge for type "1" users and a follow control. setViewsData must run before
 * any click, because it stores the context, the views and the current UserInfo in fields that
 * onClick and the request callbacks read. A tap on the row opens a dynamics screen for type "2"
 * users or a teacher zone screen for type "1" users. A tap on the follow control either opens a
 * login window when no token is stored, or posts a follow or unfollow request. The request
 * callbacks update the UserInfo they captured and repaint the control only if this holder still
 * shows that same user.
 */
package com.daldalio.android.z_tea.adapter.multi_art_type.holder;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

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
import com.daldalio.android.z_tea.activity.TeacherZoneActivity;
import com.daldalio.android.z_tea.adapter.multi_art_type.MultiTypeArtSearchAdapter;
import com.daldalio.android.z_tea.adapter.multi_art_type.model.ComplexSearchUserType;
import com.daldalio.android.z_tea.view.glide.GlideCircleTransform;

public class ComplexSearchUserTypeViewHolder extends BaseViewHolder<ComplexSearchUserType> implements View.OnClickListener{

    ImageView photo;
    TextView name,txt_identity,state;
    RelativeLayout parent;
    Context context;

    UserInfo userInfo;

    public ComplexSearchUserTypeViewHolder(View itemView) {
        super(itemView);
    }

    @Override
    public void setViewsData(ComplexSearchUserType model, int position, MultiTypeArtSearchAdapter multiTypeAdapter,
                             Context context) {
        // Views are looked up again on every bind, and the fields are overwritten, so they always
        // refer to the row of the latest bind.
        photo = getViewById(R.id.img);
        name = getViewById(R.id.name);
        txt_identity = getViewById(R.id.txt_identity);
        state = getViewById(R.id.state);
        parent = getViewById(R.id.search_user);

        this.context = context;


        // When the model has no user info, this call binds nothing and removes the click
        // listeners, so a tap cannot act on a user bound before.
        if(model.getUserInfo() != null){
            userInfo = model.getUserInfo();

            // A null or empty avatar URL falls back to the bundled default drawable, and both
            // paths apply the same circle transform so rows look alike.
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
            // string. The empty case clears text left over from a user bound earlier in a recycled
            // row.
            if(userInfo.getName() != null&&!userInfo.getName().equals("")){
                name.setText(userInfo.getName());
            }else if(userInfo.getNick()!=null&&!userInfo.getNick().equals("")){
                name.setText(userInfo.getNick());
            }else name.setText("");

            // Only the type string "1" shows the badge; a null type or any other value hides it.
            if(userInfo.getType() != null && userInfo.getType().equals("1")) {
                txt_identity.setVisibility(View.VISIBLE);
            } else {
                txt_identity.setVisibility(View.GONE);
            }

            // getId yields an int here (it is passed as an int to updateFavor), so == compares
            // values. The viewer's own row and already-followed rows both get an empty label with
            // no background, and onClick reads that empty label as "nothing to do".
            if(MyApp.getInstance().getUserInfo() != null && MyApp.getInstance().getUserInfo().getId() == userInfo.getId()){
                // 自己
                state.setText("");
                state.setBackground(null);
            } else {
                // 非自己
                if(userInfo.isFavourite()){
                    // 已关注
                    state.setText("");
                    state.setBackground(null);
                } else {
                    // 未关注
                    state.setVisibility(View.VISIBLE);
                    // An unfollowed user gets an orange outlined "+follow" label, which is the
                    // only bind case that leaves the label non-empty.
                    state.setText("+关注");
                    state.setTextColor(Color.rgb(0xff, 0x8f, 0x17));
                    state.setBackgroundResource(R.drawable.shape_yellow_stoke_arc);
                }
            }

            // Both listeners are set on every bind, so they replace any null listener set by an
            // earlier bind without user info.
            state.setOnClickListener(this);
            parent.setOnClickListener(this);
        } else {
            userInfo = null;
            state.setOnClickListener(null);
            parent.setOnClickListener(null);
        }

    }

    @Override
    public void onClick(View v) {
        // The token is read on every click. The default "" means no login, and the follow branch
        // checks for it.
        String token = PreferenceUtils.getPrefString(context, "token", "");

        switch (v.getId()){
            case R.id.search_user:
                // A row tap on a user whose type is null or neither "1" nor "2" does nothing.
                if(userInfo != null){
                    if(userInfo.getType() !=null && userInfo.getType().equals("2")) {
                        gotoUsersDynamics();
                    }else if(userInfo.getType() !=null && userInfo.getType().equals("1")){
                        Intent intent = new Intent(context, TeacherZoneActivity.class);
                        // The teacher id is passed as a string extra, built by concatenating the
                        // int id.
                        intent.putExtra("teacherid",""+userInfo.getId());
                        context.startActivity(intent);}
                }
                break;
            case R.id.state:
                // Without a token the login window is shown, and the break skips any network call.
                if(token == null || token.equals("")){
                    new LoginWindow(context);
                    break;
                }
                if(userInfo.isFavourite()){
                    // 已经关注  有token
                    if(!state.getText().toString().equals("")){
                        cancelFavor(userInfo.getId(), token);
                    }
                }else{
                    // 还未关注 有token
                    if(!state.getText().toString().equals("")) {
                        updateFavor(userInfo.getId(), token);
                    }
                }
                break;
        }
    }
    /*
    未关注 -》已关注
     */
    private void updateFavor(int id, String token) {
        // The user is captured before the asynchronous post, so the callback can tell whether the
        // holder was rebound to someone else in the meantime.
        final UserInfo user = userInfo;
        XHttpsClient.getInstance(context).doPost(
                HttpAction.favourite("" + id, token), new MyRequestCallBack(context, RequestType.UNFAVOURITE, false) {

                    @Override
                    public void OnDataSuccess(Object obj) {
                        super.OnDataSuccess(obj);
                        Toast.makeText(context, "关注成功", Toast.LENGTH_SHORT).show();
                        // The flag is set on the captured object even if the holder now shows
                        // another user, so that user's row shows the new state when it is bound
                        // again.
                        user.setFavourite(true);
                        // This is a reference comparison: the view is repainted only when the
                        // holder still holds the same UserInfo instance.
                        if (user == userInfo) {
                            state.setText("");
                            state.setBackground(null);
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
        // The unfollow post uses the same capture-then-compare pattern as updateFavor.
        XHttpsClient.getInstance(context).doPost(HttpAction.unfavourite(id + "", token), new MyRequestCallBack(context, RequestType.UNFAVOURITE, false) {
                    @Override
                    public void OnDataSuccess(Object obj) {
                        super.OnDataSuccess(obj);
                        Toast.makeText(context, "取消关注成功", Toast.LENGTH_SHORT).show();
                        user.setFavourite(false);
                        // As in updateFavor, the label is repainted only when the holder still
                        // shows this same UserInfo instance.
                        if (user == userInfo) {
                            state.setVisibility(View.VISIBLE);
                            state.setText("+关注");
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

    /**
     * The whole UserInfo object is put into the intent, so it must match one of the
     * Intent.putExtra overloads, such as Serializable or Parcelable.
     */
    private void gotoUsersDynamics(){
        Intent intent = new Intent(context, DynamaicActivity.class);
        intent.putExtra("userInfo", userInfo);
        context.startActivity(intent);
    }

}
