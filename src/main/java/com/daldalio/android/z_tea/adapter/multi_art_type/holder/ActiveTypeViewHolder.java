/*
 * Binds one activity entry into a list row: its picture, title, browse and like counts, and the
 * favourite icon. Taps on the picture, share and favourite buttons all go to the single onClick.
 * The holder keeps the most recently bound ActiveBean and context in fields, so setViewsData must
 * run before any click. A favourite tap reads the stored token. With no token it opens a
 * LoginWindow; otherwise updateCare or cancelUpdateCare posts to the server. On success the
 * callback updates the bean, and updates the count and icon only if the row still shows that bean.
 * Counts of 1000 or more are shown in whole thousands ("千"), while the bean keeps the raw number.
 */
package com.daldalio.android.z_tea.adapter.multi_art_type.holder;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.bumptech.glide.Glide;
import com.daldalio.android.R;
import com.daldalio.android.app.MyApp;
import com.daldalio.android.bean.ActiveBean;
import com.daldalio.android.net.HttpAction;
import com.daldalio.android.net.MyRequestCallBack;
import com.daldalio.android.net.RequestType;
import com.daldalio.android.net.XHttpsClient;
import com.daldalio.android.util.LoginWindow;
import com.daldalio.android.util.PreferenceUtils;
import com.daldalio.android.view.UmengShareDialog;
import com.daldalio.android.z_tea.activity.ActiveDetailActivity;
import com.daldalio.android.z_tea.adapter.multi_art_type.MultiTypeArtSearchAdapter;
import com.daldalio.android.z_tea.adapter.multi_art_type.model.ActiveType;

public class ActiveTypeViewHolder extends BaseViewHolder<ActiveType> implements View.OnClickListener {

    TextView active_title;                          //活动标题
    TextView read_number;                           //浏览数量
    TextView care_number;                           //收藏数量
    ImageView shoucang;                             //收藏按钮
    ImageView share;                                //分享按钮
    ImageView image;                                //主图像

    /**
     * Built once per holder on the first bind that has a picture, then reused. It is window width
     * minus 18 wide and width*540/1024 tall. For example, a 1080 window gives 1062 x 569, since
     * 583200/1024 rounds down to 569.
     */
    RelativeLayout.LayoutParams layoutParams;       //布局参数

    /**
     * Re-read from preferences on every click, then used by updateCare and cancelUpdateCare when
     * they build their requests.
     */
    String token;                            //用户token
    /**
     * Holds the last bound item; clicks act on whichever item was bound most recently.
     */
    ActiveBean activeBean;                          //活动详情
    /**
     * Replaced on every bind. The click handling and the network callbacks use it for preferences,
     * toasts, dialogs and starting activities.
     */
    Context context;                                //上下文

    public ActiveTypeViewHolder(View itemView) {
        super(itemView);
    }

    @Override
    public void setViewsData(ActiveType data, int position, MultiTypeArtSearchAdapter multiTypeAdapter,final Context context) {

        active_title=getViewById(R.id.active_title);
        read_number=getViewById(R.id.read_number);
        shoucang=getViewById(R.id.shoucang);
        care_number=getViewById(R.id.care_number);
        share=getViewById(R.id.share);
        image=getViewById(R.id.image);

        this.context=context;

        // Replaces the bean on every bind. The pending favourite callbacks compare against this
        // field to tell whether the row still shows their item.
        activeBean=data.getActiveBean();


        // The layout size is applied only when a picture URL exists. Without one, the image falls
        // back to the launcher icon.
        if (activeBean.getPicUrl()!=null&&!activeBean.getPicUrl().equals("")){

            if (layoutParams==null){
                layoutParams=new RelativeLayout.LayoutParams(MyApp.getInstance().getWindowWid()-18,MyApp.getInstance().getWindowWid()*540/1024);
            }
            image.setLayoutParams(layoutParams);
            Glide.with(context)
                    .load(activeBean.getPicUrl())
                    .centerCrop()
                    .into(image);
        }else{
            image.setImageResource(R.drawable.ic_launcher);
        }


        if (activeBean.getName()!=null&&!activeBean.getName().equals("")){
            active_title.setText(activeBean.getName());
        }else{
            active_title.setText("");
        }

        // Below 1000 the raw text is shown. Otherwise integer division gives thousands, so "2500"
        // becomes "浏览数2千次". A value that does not parse is caught and shown as 0.
        if (activeBean.getBrowseCount()!=null&&!activeBean.getBrowseCount().equals("")){
            try {
                if (Integer.parseInt(activeBean.getBrowseCount())<1000){
                    read_number.setText("浏览数"+activeBean.getBrowseCount()+"次");
                }else{
                    read_number.setText("浏览数"+Integer.parseInt(activeBean.getBrowseCount())/1000+"千次");
                }
            } catch (Exception e) {
                read_number.setText("浏览数0次");
            }


        }else{
            read_number.setText("浏览数0次");
        }


        if (activeBean.isFavourite()){
            shoucang.setImageResource(R.drawable.attention_active);
        }else{
            shoucang.setImageResource(R.drawable.unattention_active);
        }

        // Same thousands rule as the browse count: "1999" shows "1千", "340" shows "340", and null
        // or empty shows "0".
        if (activeBean.getLikeCount()!=null&&!activeBean.getLikeCount().equals("")){
            if (Integer.parseInt(activeBean.getLikeCount())<1000){
                care_number.setText(activeBean.getLikeCount());
            }else{
                care_number.setText((Integer.parseInt(activeBean.getLikeCount())/1000)+"千");
            }
        }else{
            care_number.setText("0");
        }

        // The listeners are re-attached on each bind and all point to this holder, so onClick acts
        // on the fields set above.
        image.setOnClickListener(this);
        share.setOnClickListener(this);
        shoucang.setOnClickListener(this);
    }


    @Override
    public void onClick(View v) {
        // Reading the token at click time means a login done after the row was bound is picked up.
        token= PreferenceUtils.getPrefString(context, "token", "");
        switch (v.getId()){
            case R.id.shoucang:
                if (token==null||token.equals("")){
                    new LoginWindow(context);
                }else{
                 if (token!=null&&!token.equals("")){
                     token= PreferenceUtils.getPrefString(context, "token", "");

                     // A request is sent only when the bean has a non-empty id. The bean's current
                     // favourite flag decides whether the tap adds or cancels.
                     if (token!=null&&!token.equals("")&&activeBean.getId()!=null&&!activeBean.getId().equals("")){
                         if (!activeBean.isFavourite()) {
                             updateCare();
                         } else {
                             cancelUpdateCare();
                         }

                     }
                 }
                }


                break;
            case R.id.share:   //分享按钮

                // A missing name, share URL or picture URL is passed to the share dialog as an
                // empty string rather than null.
                String title="";
                if (activeBean.getName()!=null&&!activeBean.getName().equals("")){
                    title=activeBean.getName();
                }

                String shareUrl="";
                if (activeBean.getShareUrl()!=null&&!activeBean.getShareUrl().equals("")){
                    shareUrl=activeBean.getShareUrl();
                }

                String shareBitmapUrl="";
                if (activeBean.getPicUrl()!=null&&!activeBean.getPicUrl().equals("")){
                    shareBitmapUrl=activeBean.getPicUrl();
                }

                new UmengShareDialog(context, context.getString(R.string.learn_art_find),title,shareUrl,shareBitmapUrl,"active");

                break;
            case R.id.image:
              if (activeBean!=null){

                  // The detail screen opens only when there is a detail URL; otherwise a toast is
                  // shown. Extras guarded by a check are left out when their value is missing, so
                  // the receiver must allow them to be absent.
                  if (activeBean.getDetailUrl()!=null&&!activeBean.getDetailUrl().equals("")){

                    Intent intent=new Intent(context, ActiveDetailActivity.class);
                    if (activeBean.getType()!=null){
                        intent.putExtra("type",activeBean.getType());
                    }

                    if (activeBean.getIsExistTime()!=null){
                        intent.putExtra("isExistTime",activeBean.getIsExistTime());                               //是否已经发布过活动时间
                    }

                      // These counts, the address and the date are put in as returned by the bean,
                      // with no check.
                      intent.putExtra("totalApply",activeBean.getTotalApply());//总参与人数
                      intent.putExtra("applyCount",activeBean.getApplyCount());//报名人数

                      intent.putExtra("url",activeBean.getDetailUrl());
                      intent.putExtra("addr",activeBean.getActivityAddr());
                      intent.putExtra("date",activeBean.getActivityDate());                             //活动时间
                      if (activeBean.getName()!=null){
                        intent.putExtra("title",activeBean.getName());
                      }
                      if (activeBean.getPicUrl()!=null&&!activeBean.getPicUrl().equals("")){
                        intent.putExtra("pic_url",activeBean.getPicUrl());           //活动图片
                      }
                      if (activeBean.getShareUrl()!=null&&!activeBean.getShareUrl().equals("")){
                        intent.putExtra("share_url",activeBean.getShareUrl());        //分享链接
                      }
                      intent.putExtra("isFavor",activeBean.isFavourite());           //是否已经收藏
                      if (activeBean.getId()!=null&&!activeBean.getId().equals("")){
                        intent.putExtra("activityId",activeBean.getId());
                      }
                      context.startActivity(intent);

                  }else{
                      Toast.makeText(context,"获取链接失败",Toast.LENGTH_SHORT).show();
                  }
              }else{
                  Toast.makeText(context,"获取链接失败",Toast.LENGTH_SHORT).show();
              }
                break;
        }
    }

    /**
     * 取消收藏
     */
    private void cancelUpdateCare() {

        // Captures the bean at request time. The row may be rebound to another item before the
        // reply arrives, so the bean itself is always updated but the views only when it is still
        // the bound one.
        final ActiveBean bean=activeBean;
        XHttpsClient.getInstance(context).doPost(HttpAction.cancelActiveFavourite(token, bean.getId()), new MyRequestCallBack(context, RequestType.CANCLE_ACTIVE_FA, false) {
            @Override
            public void OnDataSuccess(Object obj) {
                super.OnDataSuccess(obj);
                boolean shown=bean==activeBean;
                if (shown&&bean.getLikeCount()!=null&&!bean.getLikeCount().equals("")){
                    // The shown count drops by one: 1000 shows "999", 1500 shows 1499/1000 = "1千",
                    // and 500 shows "499".
                    if (Integer.parseInt(bean.getLikeCount())>=1000){
                        if (Integer.parseInt(bean.getLikeCount())==1000){
                            care_number.setText("999");
                        }else{
                            care_number.setText(((Integer.parseInt(bean.getLikeCount())-1)/1000)+"千");
                        }

                    }else{
                        care_number.setText((Integer.parseInt(bean.getLikeCount())-1)+"");
                    }

                }
                if (shown){
                    shoucang.setImageResource(R.drawable.unattention_active);
                }
                bean.setFavourite(false);
                // 保存原始数字，避免重新绑定时解析"千"失败
                if (bean.getLikeCount()!=null&&!bean.getLikeCount().equals("")){
                    // The stored count is decremented as a raw number, so the next bind formats it
                    // afresh. If the count was missing, the text in care_number is copied into the
                    // bean instead.
                    bean.setLikeCount(String.valueOf(Integer.parseInt(bean.getLikeCount())-1));
                }else if (shown){
                    bean.setLikeCount(care_number.getText().toString());
                }
            }

            // This only delegates to the base callback, so on failure the icon, count and bean
            // stay as they were.
            @Override
            public void OnDataFail(String msg) {
                super.OnDataFail(msg);
            }
        });
    }

    /**
     * 收藏
     */
    private void updateCare() {

        // Same capture as in cancelUpdateCare, so a reply arriving after the row was rebound
        // updates only the original bean.
        final ActiveBean bean=activeBean;
        XHttpsClient.getInstance(context).doPost(HttpAction.addActiveFavourite(token, bean.getId()), new MyRequestCallBack(context, RequestType.ADD_ACTIVE_FA, false) {
            @Override
            public void OnDataSuccess(Object obj) {
                super.OnDataSuccess(obj);

               boolean shown=bean==activeBean;
               if (shown&&bean.getLikeCount()!=null&&!bean.getLikeCount().equals("")){
                    if (Integer.parseInt(bean.getLikeCount())<1000){
                        // 999 goes to "1千", 1999 goes to 2000/1000 = "2千", and 42 goes to "43". A
                        // missing count on a shown row displays "1".
                        if (Integer.parseInt(bean.getLikeCount())==999){
                            care_number.setText("1千");
                        }else{
                            care_number.setText((Integer.parseInt(bean.getLikeCount())+1)+"");
                        }

                    }else{
                        care_number.setText(((Integer.parseInt(bean.getLikeCount())+1)/1000)+"千");
                    }

                }else if (shown){
                    care_number.setText("1");
                }
                if (shown){
                    shoucang.setImageResource(R.drawable.attention_active);
                }
                bean.setFavourite(true);
                // 保存原始数字，避免重新绑定时解析"千"失败
                if (bean.getLikeCount()!=null&&!bean.getLikeCount().equals("")){
                    // The bean stores the raw incremented number, or "1" when it had none, so a
                    // later bind can parse it.
                    bean.setLikeCount(String.valueOf(Integer.parseInt(bean.getLikeCount())+1));
                }else{
                    bean.setLikeCount("1");
                }
            }

            @Override
            public void OnDataFail(String msg) {
                super.OnDataFail(msg);
            }
        });
    }


}
