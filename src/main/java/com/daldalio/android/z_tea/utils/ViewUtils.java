/*
 * Static helpers that bind the app's photo, user, teacher, course and media objects to Android
 * views. They compose styled text with spans, size content TextViews by line count, pick avatars
 * and display names, and decide when follow tags and icons show. Several methods share static
 * state: an application context taken from the first TextView styled, a lazily decoded tag bitmap,
 * and three lazily loaded like and comment drawables, so every caller gets the same instances.
 * Post text flows from delContent to setContent(int, …) to setTextHeight to setTextColor, and the
 * measured line count is stored on the PhotoInfo so later binds skip measuring. The methods touch
 * views, so they are meant for the main thread.
 */
package com.daldalio.android.z_tea.utils;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Handler;
import android.text.Editable;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.SpannableStringBuilder;
import android.text.TextPaint;
import android.text.TextWatcher;
import android.text.method.LinkMovementMethod;
import android.text.style.BackgroundColorSpan;
import android.text.style.CharacterStyle;
import android.text.style.ClickableSpan;
import android.text.style.ForegroundColorSpan;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RatingBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.facebook.drawee.view.SimpleDraweeView;
import com.daldalio.android.R;
import com.daldalio.android.app.MyApp;
import com.daldalio.android.bean.CourseInfo;
import com.daldalio.android.bean.MediaInfo;
import com.daldalio.android.bean.PhotoInfo;
import com.daldalio.android.bean.UserInfo;
import com.daldalio.android.bean.teacher.TeacherInfo;
import com.daldalio.android.view.MyImageSpan;
import com.daldalio.android.view.UmengShareDialog;
import com.daldalio.android.z_tea.activity.ActiveDetailActivity;
import com.daldalio.android.z_tea.view.video.VideoSuperplayer;

/**View 工具类
 * 设置view 的显示
 *
 */
public class ViewUtils {
    /**
     * Decoded once, on the first tagged text styled, and reused for the tag icon span in every
     * later tagged post.
     */
    private static Bitmap bitmapIcon;
    /**
     * This holds the application context of the first TextView seen. It is reused afterwards for
     * resources.
     */
    private static Context context;
    /**
     * These three drawables are loaded together by creatDrawable and then shared by every like and
     * comment TextView bound through delFavorAndComment.
     */
    private static Drawable favourDrawable;
    private static Drawable respondDrawable;
    private static Drawable unFavourDrawable;
    /**
     * The line limit that delContent passes on; only that path reads it.
     */
    private static int maxLines = 5;

    /**
     * When a tag is present, the plain tag+content text set here is replaced by setTextColor,
     * which rebuilds it with the icon, the click span and the colours. With no text and no tag,
     * the view keeps whatever it showed before.
     */
    public static void setContent(PhotoInfo photoInfo, TextView  txt_content) {
        final String content = photoInfo.getTxt();
        final String tag = photoInfo.getTag();
        if (content != null && !content.equals("")) {
            if (tag != null && !tag.equals("")) {
                txt_content.setText(tag+content);
            } else {
                txt_content.setText(content);
            }
        } else if (tag != null && !tag.equals("")) {
            if (content != null && !content.equals("")) {
                txt_content.setText(tag + content);
            } else {
                txt_content.setText(tag);
            }
        }
        if (tag != null && !tag.equals("")) {
            setTextColor(content, tag,txt_content,photoInfo);
        }
    }
    /**
     * Shows the content as exactly one line and hides any show-more view. Because the tag is null,
     * setTextHeight only sets the height here and never applies spans.
     */
    public static void setContent(String content,TextView  txt_showMore, TextView  txt_content) {
        txt_content.setText(content);
        if (txt_showMore!=null){
            txt_showMore.setVisibility(View.GONE);
        }
        txt_content.setHeight(txt_content.getLineHeight()*1);
        setTextHeight(content,null,1, txt_content,null);
    }

    //设置内容
    public static void setContent(int maxLines,TextView  txt_showMore, TextView txt_content, final PhotoInfo photoInfo) {
        final String content = photoInfo.getTxt();
        final String tag = photoInfo.getTag();
        if (content != null && !content.equals("")) {
            if (tag != null && !tag.equals("")) {
                txt_content.setText(tag+content);
            } else {
                txt_content.setText(content);
            }
        } else if (tag != null && !tag.equals("")) {
            if (content != null && !content.equals("")) {
                txt_content.setText(tag + content);
            } else {
                txt_content.setText(tag);
            }
        }
        // Sets the show-more state from the cached flag first, so a recycled row shows the right
        // state straight away before any measuring is done.
        if (photoInfo!=null&&photoInfo.isShowAll()) {
            txt_showMore.setVisibility(View.VISIBLE);
        } else {
            txt_showMore.setVisibility(View.GONE);
        }
        // A value of -1 means not yet measured. Any other value is a line count that an earlier
        // bind stored.
        if (photoInfo!=null&&photoInfo.getLines()!=-1){
            setTextHeight(content,tag,photoInfo.getLines(), txt_content,photoInfo);
        }else {
            // getLineCount is only meaningful after layout. Posting to the main-thread handler
            // runs the check in a later message, after the text just set has usually been laid out
            // and wrapped.
            Handler handler = new Handler();
            handler.post(new Runnable() {
                @Override
                public void run() {
                    Log.e("dev","handler");
                    // This is the count stored back on photoInfo. It stays 5 unless the text is
                    // shorter than maxLines, in which case the real count replaces it.
                    int lines = 5;
                    int lineCounts = txt_content.getLineCount();
                    // Example with maxLines 5: text that wraps to 3 lines gets a height of 3 lines
                    // and no show-more. Text of exactly 5 lines gets 5 lines and no show-more.
                    // Text of 7 lines is clipped to 5, showAll becomes true and the show-more view
                    // appears.
                    if (lineCounts < maxLines) {
                        lines = txt_content.getLineCount();
                        setTextHeight(content, tag, txt_content.getLineCount(), txt_content,photoInfo);
                        txt_showMore.setVisibility(View.GONE);
                        photoInfo.setShowAll(false);
                    } else if (lineCounts == maxLines) {
                        lines = 5;
                        photoInfo.setShowAll(false);
                        txt_showMore.setVisibility(View.GONE);
                        setTextHeight(content, tag, maxLines, txt_content,photoInfo);
                    } else {
                        photoInfo.setShowAll(true);
                        setTextHeight(content, tag, maxLines, txt_content,photoInfo);
                        txt_showMore.setVisibility(View.VISIBLE);
                    }
                    photoInfo.setLines(lines);
                }
            });
        }
    }
    /**
     * 设置 内容的 textview 的高度   以及 标签
     * @param content
     */
    public static void setTextHeight(String content,String tag,int lines,TextView txt_content,PhotoInfo photoInfo) {
        // The height is a whole number of lines, so anything past the last line is clipped. For
        // example, a line height of 40 px with 3 lines gives 120 px.
        txt_content.setHeight(txt_content.getLineHeight()*lines);
        if (tag != null && !tag.equals("")) {
            setTextColor(content, tag, txt_content,photoInfo);
        }
    }
    /**
     * 设置标签及内容的显示
     * @param content 内容
     * @param tag 标签
     * @param txtview
     */
    public static void setTextColor(String content,String tag, final TextView txtview, final PhotoInfo photoInfo){
        if (tag != null && !tag.equals("")) {
            if (bitmapIcon == null){
                // The first call stores the application context in the static field. Later calls
                // reuse it to read resources for every TextView.
                context = txtview.getContext().getApplicationContext();
                bitmapIcon = BitmapFactory.decodeResource(context.getResources(),
                        R.drawable.icon_tag_active);
            }

            String s = content==null?("  " + tag):("  " +tag+" "+content);
            // A ClickableSpan only receives taps when the TextView has a link movement method. The
            // custom one also passes taps that miss a span on to the parent view.
            txtview.setMovementMethod(CustomLinkMovementMethod.getInstance());
            final SpannableStringBuilder style = new SpannableStringBuilder(s);
            // The icon image span replaces the two leading spaces, so the tag text always starts
            // at index 2.
            style.setSpan(new MyImageSpan(context, bitmapIcon), 0,2, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            style.setSpan(new ClickableSpan() {
                @Override
                public void onClick(View widget) {
                    // Taps open ActiveDetailActivity only when the post carries a non-empty
                    // activity id; otherwise the tap does nothing.
                    if(photoInfo != null && photoInfo.getActivityId() != null && !photoInfo.getActivityId().equals("")){
                        if(context==null){
                            context = txtview.getContext().getApplicationContext();
                        }
                        Intent intent = new Intent(txtview.getContext(),ActiveDetailActivity.class);
                        intent.putExtra("activityId",photoInfo.getActivityId());
                        // The activity is started from the TextView's own context, not from the
                        // cached application context.
                        txtview.getContext().startActivity(intent);
                    }

                }

                @Override
                public void updateDrawState(TextPaint ds) {
                    super.updateDrawState(ds);
                    // Turns off the default link underline so the tag looks like coloured text.
                    ds.setUnderlineText(false);
                }

                @Override
                public CharacterStyle getUnderlying() {
                    return super.getUnderlying();
                }
            },0,tag.length()+2,Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            style.setSpan(new ForegroundColorSpan(context.getResources().getColor(R.color.blue_text)),2,tag.length()+2,Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            style.setSpan(new BackgroundColorSpan(0xffffffff), 0,tag.length()+2, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            txtview.setText(style);
        } else {
            // Reached only when the tag is empty. In that case the whole content turns gray, so
            // content must be non-null here.
            SpannableString style = new SpannableString(content);
            if (context==null){
                context = txtview.getContext().getApplicationContext();
            }
            style.setSpan(new ForegroundColorSpan(context.getResources().getColor(R.color.gray5)), 0,
                    content.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            txtview.setText(style);
        }
    }
    /**
     * 设置TextView
     * @param s
     * @param txtview
     */
    public static void setTextColor(String s, final TextView txtview) {
        if (s != null && !s.equals("")) {
            txtview.setVisibility(View.VISIBLE);
            if (s.contains("有") && s.contains("人")) {
                if (context==null){
                    context = txtview.getContext().getApplicationContext();
                }
                int index = s.indexOf("有");
                int index1 = s.indexOf("人");
                SpannableStringBuilder style = new SpannableStringBuilder(s);
                style.setSpan(new ForegroundColorSpan(context.getResources().getColor(R.color.sendhuang)),
                        index+1,index1,Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                txtview.setText(style);
            }
        }else {
            txtview.setVisibility(View.GONE);
        }
    }

    /**
     * 设置TextView
     * @param s
     * @param txtview
     */
    public static void setStatementTextColor(final TextView txtview,String s,int index,int index1,int color) {
        // Colours the range from index to index1 only when the string is longer than index1;
        // otherwise nothing changes.
        if (s != null&&s.length()>index1) {
            SpannableStringBuilder style = new SpannableStringBuilder(s);
            style.setSpan(new ForegroundColorSpan(color),
                    index,index1,Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            txtview.setText(style);
        }
    }

    /**
     * 设置 个人 回复  设置的颜色
     * @param name
     * @param content
     * @param txt_content
     */
    public static void setPersonContentColor(String name, String content, final TextView txt_content){
        if (name != null && !name.equals("")) {
            int pointDex = name.length();
            String str = "";
            if (content != null && !content.equals("")) {
                str = name+" ："+content;
            }else{
                str = name+"：";
            }
            if (context==null){
                context = txt_content.getContext().getApplicationContext();
            }
            SpannableStringBuilder style = new SpannableStringBuilder(str);
            style.setSpan(new ForegroundColorSpan(context.getResources().getColor(R.color.blue_text)),
                    0,pointDex,Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            txt_content.setText(style);
        }else {
            txt_content.setText("");
        }
    }


    /**
     * Limits a preview to 4 lines and 100 characters and adds a "...更多" suffix whose last two
     * characters are blue. Newlines are counted by comparing the length before and after removing
     * them. Example: "a\nb\nc\nd\ne" has 4 newlines, so the first 4 parts are kept as "a\nb\nc\nd"
     * and the text becomes "a\nb\nc\nd...更多".
     */
    public static void setContent(Context mContext,String content, TextView txt_content){
        String mTemp = content;
        String[] array = new String[]{};
        mTemp =mTemp.replaceAll("\n", "");
        int lines = content.length()- mTemp.length();//统计换行
        if (content.contains("\n")){
            array = content.split("\n");
        }
        if(lines>=4){
            content = "";
            // String.split drops trailing empty parts, so text ending in several newlines yields
            // fewer parts than newlines. The second loop adds back the missing blank lines.
            if (array.length>0&&array.length<4){
                for (int i = 0; i <array.length ; i++) {
                    content=content+array[i]+"\n";
                }
                for (int i = 0; i <lines-array.length; i++) {
                    content=content+"\n";
                }
            }else if(array.length>=4){
                for (int i = 0; i <4; i++) {
                    content = content+ array[i]+"\n";
                }
            }
            if (content.length()>2){
                // The loops above end every part with "\n", so one trailing newline is removed
                // here.
                content = content.substring(0, content.length()-1);//去掉最后一个换行
            }

        }
        if(lines>=4){
            // Text longer than 100 characters is cut to its first 100. The suffix is added in
            // either case because the text had at least 4 line breaks.
            if (content.length()>100){
                // The grey span ends at length−2, so only "更多" is blue. "..." stays grey.
                content=content.substring(0, 100)+"...更多";
                SpannableStringBuilder style = new SpannableStringBuilder(content);
                style.setSpan(new ForegroundColorSpan(mContext.getResources().getColor(R.color.gray7)),
                        0,content.length()-2,Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                style.setSpan(new ForegroundColorSpan(mContext.getResources().getColor(R.color.blue_text)),
                        content.length()-2,content.length(),Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                txt_content.setText(content);
                // The styled text replaces the plain text set on the line before.
                txt_content.setText(style);
            }else{
                content=content+"...更多";
                SpannableStringBuilder style = new SpannableStringBuilder(content);
                style.setSpan(new ForegroundColorSpan(mContext.getResources().getColor(R.color.gray7)),
                        0,content.length()-2,Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                style.setSpan(new ForegroundColorSpan(mContext.getResources().getColor(R.color.blue_text)),
                        content.length()-2,content.length(),Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                txt_content.setText(content);
                txt_content.setText(style);
            }
        }else{
            // With fewer than 4 newlines, the suffix is only added when the text is cut at 100
            // characters. Shorter text is shown whole and in grey.
            if (content.length()>100){
                content=content.substring(0, 100)+"...更多";
                SpannableStringBuilder style = new SpannableStringBuilder(content);
                style.setSpan(new ForegroundColorSpan(mContext.getResources().getColor(R.color.gray7)),
                        0,content.length()-2,Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                style.setSpan(new ForegroundColorSpan(mContext.getResources().getColor(R.color.blue_text)),
                        content.length()-2,content.length(),Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                txt_content.setText(content);
                txt_content.setText(style);
            }else{
                SpannableStringBuilder style = new SpannableStringBuilder(content);
                style.setSpan(new ForegroundColorSpan(mContext.getResources().getColor(R.color.gray7)),
                        0,content.length(),Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                txt_content.setText(content);
                txt_content.setText(style);
            }
        }


    }

    //处理 video 或图片 的显示
    public static void delVideo(int indexPostion, Context context, MediaInfo mediaInfo,
                                VideoSuperplayer mVideoViewLayout, int position, ImageView ima_video_bg,
                                ImageView ima_big, LinearLayout linar_one, RelativeLayout rela_video) {
        // A media type of "2" is treated as a video and shown with its cover image. Any other type
        // is loaded as a still image from the media URL.
        if (mediaInfo.getMediaType() != null && mediaInfo.getMediaType().equals("2")) {
            rela_video.setVisibility(View.VISIBLE);
            if (mediaInfo.getPicUrl() != null && !mediaInfo.getPicUrl().equals("")) {
                Glide.with(context).load(mediaInfo.getPicUrl())
                        .centerCrop()
                        .placeholder(R.drawable.course_no_photo)
                        .thumbnail(0.5f)
                        .into(ima_video_bg);
            }
            // Only the row whose position matches indexPostion keeps the player visible. Every
            // other row hides its player and closes it, so a recycled row does not keep playing.
            if (indexPostion == position) {
                mVideoViewLayout.setVisibility(View.VISIBLE);
            } else {
                mVideoViewLayout.setVisibility(View.GONE);
                mVideoViewLayout.close();
            }
        } else {
            linar_one.setVisibility(View.VISIBLE);
            ima_big.setVisibility(View.VISIBLE);
            Glide.with(context).load(mediaInfo.getMediaUrl())
                    .fitCenter()
                    .thumbnail(0.3f)
                    .override(500,500)
                    .into(ima_big);

        }
    }
    //根据是否有内容处理显示
    public static void delContent(PhotoInfo photo,TextView txt_content,TextView txt_show_all){
        // 显示 消息， 并且判断 是 否 全部显示
        if ((photo.getTxt() != null && !photo.getTxt().equals(""))
                || (photo.getTag() != null && !photo.getTag().equals(""))) {
            txt_content.setVisibility(View.VISIBLE);
            // Passes the static limit of 5 lines to the measuring setContent.
            setContent(maxLines, txt_show_all, txt_content, photo);
        } else {
            txt_content.setVisibility(View.GONE);
            txt_show_all.setVisibility(View.GONE);
        }
    }

    public static void setUserAvatar(UserInfo userInfo,ImageView ima_photo) {
        if (userInfo.getAvatar() != null && !userInfo.getAvatar().equals("")) {
            ima_photo.setImageURI(Uri.parse(userInfo.getAvatar()));
        } else {
            ima_photo.setImageURI(Uri.parse("res://com.daldalio.android/" + R.drawable.morenpic));
        }
    }
    public static void setUserAvatar(UserInfo userInfo,SimpleDraweeView ima_photo) {
        if (userInfo.getAvatar() != null && !userInfo.getAvatar().equals("")) {
            ima_photo.setImageURI(Uri.parse(userInfo.getAvatar()));
        } else {
            ima_photo.setImageURI(Uri.parse("res://com.daldalio.android/" + R.drawable.morenpic));
        }
    }
    public static void setTeacherAvatar(TeacherInfo userInfo,SimpleDraweeView ima_photo) {
        if (userInfo.getAvatar() != null && !userInfo.getAvatar().equals("")) {
            ima_photo.setImageURI(Uri.parse(userInfo.getAvatar()));
        } else {
            ima_photo.setImageURI(Uri.parse("res://com.daldalio.android/" + R.drawable.morenpic));
        }
    }
    /**
     * Picks the name, then the nickname, then a masked mobile number. Example: "13812345678"
     * becomes "138***5678". The mobile number needs at least 11 characters for the substrings to
     * work. If none is set, the view's text is left unchanged.
     */
    public static void setUserName(UserInfo userInfo,TextView txt_name) {
        if (userInfo != null && userInfo.getName() != null && !userInfo.getName().equals("")) {
            txt_name.setText(userInfo.getName());
        } else if (userInfo != null && userInfo.getNick() != null
                && !userInfo.getNick().equals("")) {
            txt_name.setText(userInfo.getNick());
        } else if (userInfo != null && userInfo.getMobile() != null
                && !userInfo.getMobile().equals("")) {
            txt_name.setText(userInfo.getMobile().substring(0, 3) + "***"
                    + userInfo.getMobile().substring(7, 11));
        }
    }
    /**
     * Uses the same priority as setUserName, but returns "" when nothing is available.
     */
    public static String getUserName(UserInfo userInfo) {
        String userName = "";
        if (userInfo != null && userInfo.getName() != null && !userInfo.getName().equals("")) {
            userName=userInfo.getName();
        } else if (userInfo != null && userInfo.getNick() != null
                && !userInfo.getNick().equals("")) {
            userName=userInfo.getNick();
        } else if (userInfo != null && userInfo.getMobile() != null
                && !userInfo.getMobile().equals("")) {
            userName=userInfo.getMobile().substring(0, 3) + "***"
                    + userInfo.getMobile().substring(7, 11);
        }
        return userName;
    }
    //设置老师名字
    public static void setTeacherName(TeacherInfo userInfo,TextView txt_name) {
        if (userInfo != null && userInfo.getName() != null && !userInfo.getName().equals("")) {
            txt_name.setText(userInfo.getName());
        } else if (userInfo != null && userInfo.getNick() != null
                && !userInfo.getNick().equals("")) {
            txt_name.setText(userInfo.getNick());
        } else if (userInfo != null && userInfo.getMobile() != null
                && !userInfo.getMobile().equals("")) {
            txt_name.setText(userInfo.getMobile().substring(0, 3) + "***"
                    + userInfo.getMobile().substring(7, 11));
        }

    }
    /**
     * Same fallback order as setTeacherName, with front prepended to whichever value is chosen.
     */
    public static void setTeacherName(TeacherInfo userInfo, TextView txt_name, String front) {
        if (userInfo != null && userInfo.getName() != null && !userInfo.getName().equals("")) {
            txt_name.setText(front+userInfo.getName());
        } else if (userInfo != null && userInfo.getNick() != null
                && !userInfo.getNick().equals("")) {
            txt_name.setText(front+userInfo.getNick());
        } else if (userInfo != null && userInfo.getMobile() != null
                && !userInfo.getMobile().equals("")) {
            txt_name.setText(front+userInfo.getMobile().substring(0, 3) + "***"
                    + userInfo.getMobile().substring(7, 11));
        }
    }
    public static void delFavorAndComment(Context context,PhotoInfo photo,TextView txt_zan,TextView txt_pinglun){
        // The drawables are created on first use and then reused for every row.
        if (unFavourDrawable==null||favourDrawable==null||respondDrawable==null){
            creatDrawable(context);
        }
        txt_zan.setText("" + photo.getLikeCount());
        if (photo.isFavour()) {
            // setCompoundDrawables does not size drawables itself. It relies on the bounds that
            // creatDrawable sets, and a drawable without bounds would not show.
            txt_zan.setCompoundDrawables(favourDrawable, null, null, null);
        } else {
            txt_zan.setCompoundDrawables(unFavourDrawable, null, null, null);
        }
        txt_zan.setCompoundDrawablePadding(20);
        txt_pinglun.setText("" + photo.getCommentCount());
        txt_pinglun.setCompoundDrawablePadding(20);
        txt_pinglun.setCompoundDrawables(respondDrawable, null, null, null);
    }

    /**
     * Each drawable's bounds are set to its minimum size, as setCompoundDrawables needs. Calling
     * this again replaces the shared instances for all later binds.
     */
    public static void creatDrawable(Context context){
        unFavourDrawable = context.getResources().getDrawable(R.drawable.unfavour_icon);
        unFavourDrawable.setBounds(0, 0,
                unFavourDrawable.getMinimumWidth(),
                unFavourDrawable.getMinimumHeight());
        favourDrawable = context.getResources().getDrawable(R.drawable.favour_icon);
        favourDrawable.setBounds(0, 0,
                favourDrawable.getMinimumWidth(),
                favourDrawable.getMinimumHeight());
        respondDrawable = context.getResources().getDrawable(R.drawable.respond_icon);
        respondDrawable.setBounds(0, 0,
                respondDrawable.getMinimumWidth(),
                respondDrawable.getMinimumHeight());
    }

    public static void setIdentity(UserInfo userInfo,TextView txt_identity){
        // A null userInfo or type hides the identity tag.
        if (userInfo != null && "1".equals(userInfo.getType())) {
            txt_identity.setVisibility(View.VISIBLE);
        } else {
            txt_identity.setVisibility(View.GONE);
        }
    }

    /**
     * The follow tag is hidden on lists whose type is "attention", for users already followed, and
     * for the signed-in user's own entry. It shows in every other case, including a null userInfo.
     */
    public static void setAttention(String type,UserInfo userInfo,TextView txt_attention ){
        if (type != null && type.equals("attention")) {
            txt_attention.setVisibility(View.GONE);
        } else {
            if (userInfo != null && userInfo.isFavourite()) {
                txt_attention.setVisibility(View.GONE);
            } else {
                if (userInfo != null && MyApp.getInstance().getUserInfo() != null &&
                        MyApp.getInstance().getUserInfo().getId() == (userInfo.getId())) {
                    txt_attention.setVisibility(View.GONE);
                } else {
                    txt_attention.setVisibility(View.VISIBLE);
                }
            }
        }
    }
    /**
     * Teacher ids are strings, so the signed-in user's id is turned into a string before the
     * comparison. The tag is hidden for the user's own teacher entry and for teachers already
     * followed.
     */
    public static void setTeacherAttention(TeacherInfo userInfo,TextView txt_attention ){
        if (MyApp.getInstance().getUserInfo() != null&&userInfo!=null &&
                userInfo.getId().equals(MyApp.getInstance().getUserInfo().getId()+"")) {
            txt_attention.setVisibility(View.GONE);
        } else {
            if (userInfo != null &&userInfo.isFavourite()) {
                txt_attention.setVisibility(View.GONE);
            } else {
                txt_attention.setVisibility(View.VISIBLE);
            }
        }
    }

    //设置 Drawable 在组件中的位置，间距固定为 20
    public static void setDrawable(Drawable mDrawble,TextView textView,String direction,int paddding){
        // Accepted directions are "left", "top", "right" and "buttom". Any other value sets no
        // drawable, but the padding is still applied. The drawable must already have bounds.
        if (direction!=null&&direction.equals("left")){
            textView.setCompoundDrawables(mDrawble,null,null,null);
        }else if(direction!=null&&direction.equals("top")){
            textView.setCompoundDrawables(null,mDrawble,null,null);
        }else if (direction!=null&&direction.equals("right")){
            textView.setCompoundDrawables(null,null,mDrawble,null);
        }else if (direction!=null&&direction.equals("buttom")){
            textView.setCompoundDrawables(null,null,null,mDrawble);
        }
        textView.setCompoundDrawablePadding(20);
    }
    //设置  課程的 类型 直播课 和 视频课
    public static void setCouseType(CourseInfo courseInfo,TextView txt_type){
        // Course type "2" is labelled 直播课 and "3" is labelled 视频课. Other types leave the text
        // unchanged, and the type must be non-null. Example: subject "数学" with 3 orders gives
        // "数学直播课/已有3人报名".
        if (courseInfo.getCourseType().equals("2")){
            // Only the live-course branch replaces a null subject with an empty string.
            String subject=courseInfo.getSubjectName()==null?"":courseInfo.getSubjectName();
            if (courseInfo.getOrderCount()>0){
                txt_type.setText(subject+"直播课/"+"已有"+
                        courseInfo.getOrderCount()+"人报名");
            }else{
                txt_type.setText(subject+"直播课");
            }
        }else if(courseInfo.getCourseType().equals("3")){
            if (courseInfo.getOrderCount()>0){
                txt_type.setText(courseInfo.getSubjectName()+"视频课/"+"已有"+
                        courseInfo.getOrderCount()+"人报名");
            }else{
                txt_type.setText(courseInfo.getSubjectName()+"视频课");
            }
        }
    }
    /**
     * A link movement method that hands taps not used by a span to the parent view's click
     * handler. This lets a list row stay clickable through its text.
     */
    public static class CustomLinkMovementMethod extends LinkMovementMethod {
        private static CustomLinkMovementMethod sInstance;
        @Override
        public boolean onTouchEvent(TextView widget, Spannable buffer, MotionEvent event) {
            // The superclass handles taps on ClickableSpans. It returns false when the touch
            // misses every span, and that is when the release is forwarded.
            boolean eventResult = super.onTouchEvent(widget, buffer, event);
            if (!eventResult && event.getAction() == MotionEvent.ACTION_UP) {
                ViewParent parent = widget.getParent();
                if (parent instanceof ViewGroup) {
                    eventResult = ((ViewGroup) parent).performClick();
                }
            }
            return eventResult;
        }
        /**
         * Created lazily and shared by every TextView that uses it.
         */
        public static CustomLinkMovementMethod getInstance() {
            if (sInstance == null) {
                sInstance = new CustomLinkMovementMethod();
            }
            return sInstance;
        }
    }
    /**
     * 获取底部虚拟按键的高度
     */
    public static int getNavigationBarHeight(Activity activity) {
        Resources resources = activity.getResources();
        // Looks up the platform's own dimension resource by name. If the lookup returns 0,
        // getDimensionPixelSize throws Resources.NotFoundException.
        int resourceId = resources.getIdentifier("navigation_bar_height","dimen", "android");
        int height = resources.getDimensionPixelSize(resourceId);
        return height;
    }
    /**
     * 隐藏软键盘
     */
    public static void hideSoft(Context context,EditText edit) {
        InputMethodManager imm = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
        // Hides the keyboard only when the input method reports it is active, using the EditText's
        // window token.
        if (imm.isActive()) {
            imm.hideSoftInputFromWindow(edit.getWindowToken(), 0);
        }
    }
    /**
     * 限制EidText输入两位小数
     */
    public static void max2point(EditText input) {
        input.addTextChangedListener(new TextWatcher() {
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void afterTextChanged(Editable edt) {
                // Example: "1.234" has its dot at index 1 and 3 digits after it, so the character
                // at index 4 is deleted, leaving "1.23". Each deletion changes the text and runs
                // this watcher again, so longer pasted decimals are trimmed one digit at a time.
                String temp = edt.toString();
                int posDot = temp.indexOf(".");
                if (posDot >= 0) {
                    if (temp.length() - posDot - 1 > 2) {
                        edt.delete(posDot + 3, posDot + 4);
                    }
                }

            }
        });
    }
    /**
     * 获取  状态栏的高度
     * @param activity
     * @return
     */
    public static int getStatusHeight(Activity activity) {
        Resources resources = activity.getResources();
        // Reads the status bar height from the platform's dimension resource by name, using the
        // same lookup as getNavigationBarHeight.
        int resourceId = resources.getIdentifier("status_bar_height", "dimen", "android");
        int height = resources.getDimensionPixelSize(resourceId);
        return height;
    }

    /**
     * 获取老师的名字
     *
     * @param teacherInfo
     * @return
     */
    public static String getTeacherName(TeacherInfo teacherInfo) {
        String teacherName = null;
        if (teacherInfo == null) {
            teacherName = null;
        } else {
            // A non-null name wins even when it is empty. Only a null name falls back to the
            // nickname, and a null teacher gives null.
            if (teacherInfo.getName() != null) {
                teacherName = teacherInfo.getName();
            } else {
                teacherName = teacherInfo.getNick();
            }
        }
        return teacherName;
    }

    /**
     * Rounds to the nearest half star, with cut-offs at .2 and .7. Example: 3.2 becomes 3, 3.3
     * becomes 3.5 and 4.8 becomes 5. Anything at or below 0.7, including 0 and negative values,
     * shows half a star.
     */
    public static void setRatingbarValue(RatingBar ratingbar,float value) {
        if(value <= 0.7){
            ratingbar.setRating(0.5f);
        }else if (value <= 1.2){
            ratingbar.setRating(1);
        }else if (value <= 1.7){
            ratingbar.setRating(1.5f);
        }else if (value <= 2.2){
            ratingbar.setRating(2);
        }else if (value <= 2.7){
            ratingbar.setRating(2.5f);
        }else if (value <= 3.2){
            ratingbar.setRating(3);
        }else if (value <= 3.7){
            ratingbar.setRating(3.5f);
        }else if (value <= 4.2){
            ratingbar.setRating(4);
        }else if (value <= 4.7){
            ratingbar.setRating(4.5f);
        }else{
            ratingbar.setRating(5);
        }
    }

    /**
     * 分享老师的课程信息
     *
     * @param courseInfo 分享老师的课程详细信息
     */
    public static void shareCourseDetail(Context context,CourseInfo courseInfo,String mUrl,String requestTag) {
        if (courseInfo != null) {
            String teacherName = getTeacherName(courseInfo.getTeacher());
            // The share title and message are built from the teacher's name and the course title.
            // A missing title becomes an empty string.
            String shareTitle = "分享" + teacherName + "的课程";
            String title = "";
            if (courseInfo.getTitle() != null) {
                title = courseInfo.getTitle();
            }

            String content = "给你推荐一节课：" + title;
            String share_photo_url = null;
            // The share image is the first timeline media's URL, used only when it is non-empty.
            // Otherwise the image stays null.
            if (courseInfo.getTimeline() != null && courseInfo.getTimeline().getMedias() != null
                    && courseInfo.getTimeline().getMedias().size() > 0 && courseInfo.getTimeline().getMedias().get(0).getMediaUrl() != null
                    && !courseInfo.getTimeline().getMedias().get(0).getMediaUrl().equals("")) {
                share_photo_url = courseInfo.getTimeline().getMedias().get(0).getMediaUrl();
            }
            // "id=" is added straight after mUrl, so mUrl must already end with "?" or "&". The
            // course must have a non-null teacher to read its id.
            String url = mUrl + "id=" + courseInfo.getTeacher().getId() + "&teacher_list_id=" + courseInfo.getId();
            new UmengShareDialog(context, shareTitle, content, url, share_photo_url,requestTag);
        }
    }

}
