/*
 * Binds one row of a two-column course grid. Each item gives an optional left and right
 * LiveCourse, and setViewsData fills one card per side with a status badge, subject label, title,
 * teacher name, price and a cover image loaded through Glide. A side with no course is set to
 * INVISIBLE, which keeps its space in the layout. The cover size is fixed per holder at half the
 * window width, and each Glide success callback applies that size to the image and may widen the
 * card's container. The helper getDay turns a start-time string into a day label for the badge,
 * and tapping a card opens LiveCourseDetailActivity with the course id.
 */
package com.daldalio.android.z_tea.adapter.multi_first_pager.holder;

import android.content.Context;
import android.graphics.Color;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.drawable.GlideDrawable;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.target.Target;
import com.daldalio.android.R;
import com.daldalio.android.app.MyApp;
import com.daldalio.android.bean.LiveCourse;
import com.daldalio.android.bean.TimeLineInfo;
import com.daldalio.android.util.GennerUtils;
import com.daldalio.android.util.ToActivityUtil;
import com.daldalio.android.z_tea.activity.LiveCourseDetailActivity;
import com.daldalio.android.z_tea.adapter.multi_first_pager.FirstPagerMultiTypeAdapter;
import com.daldalio.android.z_tea.adapter.multi_first_pager.model.FirstPagerItemVideoType;
import com.daldalio.android.z_tea.view.glide.GlideRoundTransform;

import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * The type parameter ties this holder to FirstPagerItemVideoType items, whose getLeft and getRight
 * each give one course card or null.
 */
public class FirstPagerItemVideoViewHolder extends FirstPagerBaseViewHolder<FirstPagerItemVideoType> {

    /**
     * Read from the application singleton when the holder is created, so holders that already
     * exist keep the width they read then.
     */
    private int windowWid = MyApp.getInstance().getWindowWid();
    /**
     * Target cover width in pixels, half the window so two cards fit side by side: a window width
     * of 1080 gives 540, and integer division makes 1081 give 540 too.
     */
    private int width = windowWid / 2;
    /**
     * Cover height is 0.55 of the width, truncated toward zero: a width of 540 gives 297.0, then
     * 297.
     */
    private int height = (int) (width * 0.55);

    /**
     * The size fields above are set by their initialisers right after the superclass constructor
     * returns, so they are ready before any bind.
     */
    public FirstPagerItemVideoViewHolder(View itemView) {
        super(itemView);

    }

    /**
     * Fills both cards for one row, each in the same order: badge, subject, title, teacher, price,
     * cover image, click listener. Most branches write their field explicitly, empty strings
     * included, so text from an earlier bind of the same views is overwritten. The position and
     * adapter parameters are not read here.
     */
    @Override
    public void setViewsData(final FirstPagerItemVideoType item, final int position, FirstPagerMultiTypeAdapter adapter, final Context context) {

        // Views are looked up through the base class on every bind. The cover view is final
        // because the Glide listeners below read it after this method returns.
        RelativeLayout left = getViewById(R.id.left);
        final ImageView left_course_background = getViewById(R.id.left_course_background);
        TextView left_course_name = getViewById(R.id.left_course_name);
        TextView left_course_price = getViewById(R.id.left_course_price);
        TextView left_course_state = getViewById(R.id.left_course_state);
        TextView left_course_subject = getViewById(R.id.left_course_subject);
        TextView left_teacher_name = getViewById(R.id.left_teacher_name);

        // The same set of views for the right card, with the cover view again final for use inside
        // the listeners.
        RelativeLayout right = getViewById(R.id.right);
        final ImageView right_course_background = getViewById(R.id.right_course_background);
        TextView right_course_name = getViewById(R.id.right_course_name);
        TextView right_course_price = getViewById(R.id.right_course_price);
        TextView right_course_state = getViewById(R.id.right_course_state);
        TextView right_course_subject = getViewById(R.id.right_course_subject);
        TextView right_teacher_name = getViewById(R.id.right_teacher_name);

        // Final so the click listener can still read the course when a tap arrives after binding
        // has finished.
        final LiveCourse left_course = item.getLeft();
        if (left_course != null){
            // Set back to VISIBLE because a bind with a null left course makes the container
            // INVISIBLE.
            left.setVisibility(View.VISIBLE);
            // The status badge is shown only for live courses (isVideo "0"). For video courses
            // it stays hidden.
            left_course_state.setVisibility(View.GONE);
            // Putting the literal first means a null isVideo fails the test instead of throwing.
            if("0".equals(left_course.getIsVideo())){
                if (left_course.getStatus() != null){
                    // Status "1" shows a green in-progress badge and "4" a blue replay badge. "2"
                    // shows a yellow badge with a day label. "3" and any other value hide the
                    // badge. A null status keeps the badge hidden.
                    switch (left_course.getStatus()){
                        case "1":
                            left_course_state.setVisibility(View.VISIBLE);
                            left_course_state.setBackgroundResource(R.drawable.shape_course_green);
                            left_course_state.setText("进行中");
                            break;
                        case "2":
                            // Status "2" needs a start time. Without one, the badge is hidden and
                            // its text cleared.
                            if (left_course.getStartTime() != null){
                                left_course_state.setBackgroundResource(R.drawable.shape_course_yellow);
                                // The yellow background is already set at this point, so when
                                // getDay returns null the badge is hidden with that background
                                // still applied.
                                String content = getDay(left_course.getStartTime());
                                if (content!=null){
                                    left_course_state.setVisibility(View.VISIBLE);
                                    left_course_state.setText(content);
                                }else {
                                    left_course_state.setVisibility(View.GONE);
                                }
                            }else{
                                left_course_state.setVisibility(View.GONE);
                                left_course_state.setText("");
                            }
                            break;
                        case "3":
                            left_course_state.setVisibility(View.GONE);
                            left_course_state.setText("");
                            break;
                        case "4":
                            left_course_state.setVisibility(View.VISIBLE);
                            left_course_state.setBackgroundResource(R.drawable.shape_course_blue);
                            left_course_state.setText("回放");
                            break;
                        default:
                            left_course_state.setVisibility(View.GONE);
                            left_course_state.setText("");
                            break;
                    }
                }
            }
            /*isvideo:0直播课;1视频课*/
            if (left_course.getCourse() != null){
                // A null isVideo leaves the subject text as it was. "1" adds the video-course
                // suffix and any other value adds the live-course suffix.
                if (left_course.getIsVideo() != null){
                    if (left_course.getIsVideo().equals("1")){
                        // Only getSubject is checked here. getSubjectName is concatenated as
                        // returned, and Java string concatenation renders a null there as the word
                        // null.
                        if (left_course.getCourse().getSubject() != null){
                            left_course_subject.setText(left_course.getCourse().getSubjectName()+"视频课");
                        }else{
                            left_course_subject.setText("");
                        }
                    }else{
                        if (left_course.getCourse().getSubject() != null){
                            left_course_subject.setText(left_course.getCourse().getSubjectName()+"直播课");
                        }else{
                            left_course_subject.setText("");
                        }
                    }
                }

                // A missing title shows as empty text.
                if (left_course.getCourse().getTitle() != null){
                    left_course_name.setText(left_course.getCourse().getTitle());
                }else{
                    left_course_name.setText("");
                }


                // Teacher text prefers getName, then getNick, then empty text. A null teacher also
                // gives empty text.
                if (left_course.getCourse().getTeacher() != null){
                    if (left_course.getCourse().getTeacher().getName() != null){
                        left_teacher_name.setText(left_course.getCourse().getTeacher().getName());
                    }else if (left_course.getCourse().getTeacher().getNick() != null){
                        left_teacher_name.setText(left_course.getCourse().getTeacher().getNick());
                    }else{
                        left_teacher_name.setText("");
                    }
                }else{
                    left_teacher_name.setText("");
                }


                // A price is shown only when one exists and the lesson count is non-zero.
                // Otherwise the text is cleared and the colour is left as an earlier bind set it.
                if(left_course.getCourse().getPrice() != null && left_course.getCourse().getLessonCount() != 0){
                    // The price is unboxed and compared with zero. A zero price shows the free
                    // label with the lesson count instead of an amount.
                    if(left_course.getCourse().getPrice() != 0){
                        left_course_price.setTextColor(Color.rgb(244,131,99));
                        // The amount is the price times the lesson count, computed as a double. A
                        // price of 30 with 10 lessons prints ￥300.0/10节, because a double's string
                        // form adds .0 to whole amounts.
                        left_course_price.setText("￥"+String.valueOf(Double.valueOf(left_course.getCourse().getPrice())*left_course.getCourse().getLessonCount())
                                +"/"+String.valueOf(left_course.getCourse().getLessonCount())+"节");
                    }else{
                        left_course_price.setTextColor(Color.rgb(244,131,99));
                        left_course_price.setText("免费"+"/"+String.valueOf(left_course.getCourse().getLessonCount())+"节");
                    }
                }else{
                    left_course_price.setText("");
                }
                //图片设置
                if(left_course.getCourse().getTimeline() != null){
                    // The first media entry decides the cover. It must exist and be non-null, have
                    // media type "1" and have a non-null URL to be loaded from the network. Each
                    // other case below loads the bundled default image with the same sizing logic.
                    if(left_course.getCourse().getTimeline().getMedias() != null &&
                            left_course.getCourse().getTimeline().getMedias().size() > 0 &&
                            left_course.getCourse().getTimeline().getMedias().get(0)!= null){
                        if(left_course.getCourse().getTimeline().getMedias().get(0).getMediaType() != null
                                && left_course.getCourse().getTimeline().getMedias().get(0).getMediaType().equals("1")){
                            if(left_course.getCourse().getTimeline().getMedias().get(0).getMediaUrl() != null){
                                // Remote cover load with the rounded transform. Sizing waits for
                                // the success callback, so the view keeps its previous params
                                // until an image is ready.
                                Glide.with(context)
                                        .load(left_course.getCourse().getTimeline().getMedias().get(0).getMediaUrl())
                                        .transform(new GlideRoundTransform(context,2))
                                        .listener(new RequestListener<String, GlideDrawable>() {
                                            // Returning false leaves failure handling to Glide's
                                            // normal path for the target.
                                            @Override
                                            public boolean onException(Exception e, String model, Target<GlideDrawable> target, boolean isFirstResource) {
                                                return false;
                                            }

                                            // Returning false at the end leaves it to Glide to put
                                            // the drawable into the view. This callback only
                                            // adjusts scale type and layout.
                                            @Override
                                            public boolean onResourceReady(GlideDrawable resource, String model, Target<GlideDrawable> target, boolean isFromMemoryCache, boolean isFirstResource) {
                                                // The resize runs on each successful load, so a
                                                // recycled view is brought back to the fixed size
                                                // each time.
                                                if (left_course_background != null){
                                                    // CENTER_CROP fills the fixed box and crops any
                                                    // overflow, whatever the aspect ratio of the loaded
                                                    // image.
                                                    if( !(left_course_background.getScaleType() == ImageView.ScaleType.CENTER_CROP )){
                                                        left_course_background.setScaleType(ImageView.ScaleType.CENTER_CROP);
                                                    }
                                                    // The existing params object is changed in place.
                                                    // The change takes effect when setLayoutParams is
                                                    // called below.
                                                    ViewGroup.LayoutParams params = left_course_background.getLayoutParams();
                                                    params.height = height;
                                                    params.width = width;
                                                    // MATCH_PARENT and WRAP_CONTENT are negative
                                                    // constants, so a container declared with either, or
                                                    // with width 0, always counts as narrower than width
                                                    // and is replaced. The new LinearLayout params keep
                                                    // no weight or margins from the old ones.
                                                    if (left.getLayoutParams().width < width){
                                                        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(
                                                                width, ViewGroup.LayoutParams.WRAP_CONTENT);
                                                        left.setLayoutParams(layoutParams);
                                                    }
                                                    // Applied after the container check, so the cover
                                                    // gets its fixed size in the widened container.
                                                    left_course_background.setLayoutParams(params);
                                                }
                                                return false;
                                            }
                                        })
                                        .into(left_course_background);
                            }else{
                                // The media URL is null, so the default drawable is loaded
                                // instead. The same listener gives the placeholder the same crop
                                // and size as a real cover.
                                Glide.with(context)
                                        .load(R.drawable.coursedetail_default)
                                        .transform(new GlideRoundTransform(context,2))
                                        .listener(new RequestListener<Integer, GlideDrawable>() {
                                            @Override
                                            public boolean onException(Exception e, Integer model, Target<GlideDrawable> target, boolean isFirstResource) {
                                                return false;
                                            }

                                            @Override
                                            public boolean onResourceReady(GlideDrawable resource, Integer model, Target<GlideDrawable> target, boolean isFromMemoryCache, boolean isFirstResource) {
                                                if (left_course_background != null){
                                                    if( !(left_course_background.getScaleType() == ImageView.ScaleType.CENTER_CROP )){
                                                        left_course_background.setScaleType(ImageView.ScaleType.CENTER_CROP);
                                                    }
                                                    ViewGroup.LayoutParams params = left_course_background.getLayoutParams();
                                                    params.height = height;
                                                    params.width = width;
                                                    if (left.getLayoutParams().width < width){
                                                        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(
                                                                width, ViewGroup.LayoutParams.WRAP_CONTENT);
                                                        left.setLayoutParams(layoutParams);
                                                    }
                                                    left_course_background.setLayoutParams(params);
                                                }
                                                return false;
                                            }
                                        })
                                        .into(left_course_background);
                            }
                        }else{
                            // The first media type is missing or is not "1", so the default cover
                            // is used with the same sizing.
                            Glide.with(context)
                                    .load(R.drawable.coursedetail_default)
                                    .transform(new GlideRoundTransform(context,2))
                                    .listener(new RequestListener<Integer, GlideDrawable>() {
                                        @Override
                                        public boolean onException(Exception e, Integer model, Target<GlideDrawable> target, boolean isFirstResource) {
                                            return false;
                                        }

                                        @Override
                                        public boolean onResourceReady(GlideDrawable resource, Integer model, Target<GlideDrawable> target, boolean isFromMemoryCache, boolean isFirstResource) {
                                            if (left_course_background != null){
                                                if( !(left_course_background.getScaleType() == ImageView.ScaleType.CENTER_CROP )){
                                                    left_course_background.setScaleType(ImageView.ScaleType.CENTER_CROP);
                                                }
                                                ViewGroup.LayoutParams params = left_course_background.getLayoutParams();
                                                params.height = height;
                                                params.width = width;
                                                if (left.getLayoutParams().width < width){
                                                    LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(
                                                            width, ViewGroup.LayoutParams.WRAP_CONTENT);
                                                    left.setLayoutParams(layoutParams);
                                                }
                                                left_course_background.setLayoutParams(params);
                                            }
                                            return false;
                                        }
                                    })
                                    .into(left_course_background);
                        }
                    }else{
                        // There is no usable first media entry (list null, empty or first item
                        // null), so the default cover is used.
                        Glide.with(context).load(R.drawable.coursedetail_default)
                                .transform(new GlideRoundTransform(context,2))
                                .listener(new RequestListener<Integer, GlideDrawable>() {
                                    @Override
                                    public boolean onException(Exception e, Integer model, Target<GlideDrawable> target, boolean isFirstResource) {
                                        return false;
                                    }

                                    @Override
                                    public boolean onResourceReady(GlideDrawable resource, Integer model, Target<GlideDrawable> target, boolean isFromMemoryCache, boolean isFirstResource) {
                                        if (left_course_background != null){
                                            if( !(left_course_background.getScaleType() == ImageView.ScaleType.CENTER_CROP )){
                                                left_course_background.setScaleType(ImageView.ScaleType.CENTER_CROP);
                                            }
                                            ViewGroup.LayoutParams params = left_course_background.getLayoutParams();
                                            params.height = height;
                                            params.width = width;
                                            if (left.getLayoutParams().width < width){
                                                LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(
                                                        width, ViewGroup.LayoutParams.WRAP_CONTENT);
                                                left.setLayoutParams(layoutParams);
                                            }
                                            left_course_background.setLayoutParams(params);
                                        }
                                        return false;
                                    }
                                })
                                .into(left_course_background);
                    }
                }else{
                    // The course has no timeline at all, so the default cover is used.
                    Glide.with(context).load(R.drawable.coursedetail_default)
                            .transform(new GlideRoundTransform(context,2))
                            .listener(new RequestListener<Integer, GlideDrawable>() {
                                @Override
                                public boolean onException(Exception e, Integer model, Target<GlideDrawable> target, boolean isFirstResource) {
                                    return false;
                                }

                                @Override
                                public boolean onResourceReady(GlideDrawable resource, Integer model, Target<GlideDrawable> target, boolean isFromMemoryCache, boolean isFirstResource) {
                                    if (left_course_background != null){
                                        if( !(left_course_background.getScaleType() == ImageView.ScaleType.CENTER_CROP )){
                                            left_course_background.setScaleType(ImageView.ScaleType.CENTER_CROP);
                                        }
                                        ViewGroup.LayoutParams params = left_course_background.getLayoutParams();
                                        params.height = height;
                                        params.width = width;
                                        if (left.getLayoutParams().width < width){
                                            LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(
                                                    width, ViewGroup.LayoutParams.WRAP_CONTENT);
                                            left.setLayoutParams(layoutParams);
                                        }
                                        left_course_background.setLayoutParams(params);
                                    }
                                    return false;
                                }
                            })
                            .into(left_course_background);
                }

                // Set only inside the non-null-course branch. The id is turned into a string with
                // "" + and passed under the extra key courseid.
                left.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // The course is read at tap time through the captured final reference.
                        ToActivityUtil.toNextActivity(context, LiveCourseDetailActivity.class,"courseid","" + left_course.getCourse().getId());
                    }
                });
            }
        }else{
            // INVISIBLE rather than GONE, so the empty left slot still takes up its space in the
            // row.
            left.setVisibility(View.INVISIBLE);
        }


        // Final for the same reason as the left course: the click listener and image callbacks
        // read it later.
        final LiveCourse right_course = item.getRight();
        if (right_course != null){
            // Set back to VISIBLE, since a null right course makes the container INVISIBLE.
            right.setVisibility(View.VISIBLE);
            // The left badge is reset to GONE, but this one is reset to INVISIBLE, so it keeps its
            // space in the card when hidden. The same holds in each hidden branch of the switch
            // below.
            right_course_state.setVisibility(View.INVISIBLE);
            // Only live courses (isVideo "0") reach the status switch, as on the left. For a video
            // course the badge stays in the INVISIBLE state set above.
            if("0".equals(right_course.getIsVideo())){
                if (right_course.getStatus() != null){
                    // The same status mapping as the left card: "1" green, "2" yellow with a
                    // getDay label, "4" blue, and "3" or any other value hidden.
                    switch (right_course.getStatus()){
                        case "1":
                            right_course_state.setVisibility(View.VISIBLE);
                            right_course_state.setBackgroundResource(R.drawable.shape_course_green);
                            right_course_state.setText("进行中");
                            break;
                        case "2":
                            if (right_course.getStartTime() != null){
                                right_course_state.setBackgroundResource(R.drawable.shape_course_yellow);
                                String content = getDay(right_course.getStartTime());
                                if (content!=null){
                                    right_course_state.setVisibility(View.VISIBLE);
                                    right_course_state.setText(content);
                                }else {
                                    // getDay found no label for this start date, so the badge is
                                    // hidden after its yellow background was set.
                                    right_course_state.setVisibility(View.INVISIBLE);
                                }
                            }else{
                                right_course_state.setVisibility(View.INVISIBLE);
                                right_course_state.setText("");
                            }
                            break;
                        case "3":
                            right_course_state.setVisibility(View.INVISIBLE);
                            right_course_state.setText("");
                            break;
                        case "4":
                            right_course_state.setVisibility(View.VISIBLE);
                            right_course_state.setBackgroundResource(R.drawable.shape_course_blue);
                            right_course_state.setText("回放");
                            break;
                        default:
                            right_course_state.setVisibility(View.INVISIBLE);
                            right_course_state.setText("");
                            break;
                    }
                }
            }
            /*isvideo:0直播课;1视频课*/
            if (right_course.getCourse() != null){

                // The same isVideo rule as the left card. A null isVideo leaves the subject text
                // untouched.
                if (right_course.getIsVideo() != null){
                    if (right_course.getIsVideo().equals("1")){
                        if (right_course.getCourse().getSubject() != null) {
                            right_course_subject.setText(right_course.getCourse().getSubjectName()+"视频课");
                        }else{
                            right_course_subject.setText("");
                        }
                    }else {
                        if (right_course.getCourse().getSubject() != null){
                            right_course_subject.setText(right_course.getCourse().getSubjectName()+"直播课");
                        }else{
                            right_course_subject.setText("");
                        }
                    }
                }

                // A missing title shows as empty text.
                if (right_course.getCourse().getTitle() != null){
                    right_course_name.setText(right_course.getCourse().getTitle());
                }else{
                    right_course_name.setText("");
                }

                // Name first, then nick, then empty text, the same fallback order as the left
                // card.
                if (right_course.getCourse().getTeacher() != null){
                    if (right_course.getCourse().getTeacher().getName() != null){
                        right_teacher_name.setText(right_course.getCourse().getTeacher().getName());
                    }else if (right_course.getCourse().getTeacher().getNick() != null){
                        right_teacher_name.setText(right_course.getCourse().getTeacher().getNick());
                    }else{
                        right_teacher_name.setText("");
                    }
                }else{
                    right_teacher_name.setText("");
                }



                // The same price rule as the left card. For example, a price of 0 with 5 lessons
                // shows the free label followed by /5节.
                if(right_course.getCourse().getPrice() != null && right_course.getCourse().getLessonCount() != 0){

                    if(right_course.getCourse().getPrice() != 0){
                        right_course_price.setTextColor(Color.rgb(244,131,99));
                        // A price of 25 with 4 lessons shows ￥100.0/4节, because the product is
                        // formatted as a double.
                        right_course_price.setText("￥"+String.valueOf(Double.valueOf(right_course.getCourse().getPrice())*right_course.getCourse().getLessonCount())
                                +"/"+String.valueOf(right_course.getCourse().getLessonCount())+"节");
                    }else{
                        right_course_price.setTextColor(Color.rgb(244,131,99));
                        right_course_price.setText("免费"+"/"+String.valueOf(right_course.getCourse().getLessonCount())+"节");
                    }
                }else{
                    right_course_price.setText("");
                }

            }

            // Set even when the course is null. The null check runs at tap time, so a card without
            // course data ignores taps.
            right.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (right_course.getCourse() != null)
                        ToActivityUtil.toNextActivity(context, LiveCourseDetailActivity.class,"courseid","" + right_course.getCourse().getId());
                }
            });
            //图片设置
            TimeLineInfo timeLineInfo = right_course.getCourse() != null ? right_course.getCourse().getTimeline() : null;

            // Unlike on the left, this image step also runs when the course is null: timeLineInfo
            // is then null, the condition fails and the default cover is loaded. The checks are
            // joined with &&, so they short-circuit left to right and no getter is called on a
            // null.
            if(timeLineInfo != null && timeLineInfo.getMedias() != null &&
                    timeLineInfo.getMedias().size() > 0 &&
                    timeLineInfo.getMedias().get(0)!= null &&
                    timeLineInfo.getMedias().get(0).getMediaType() != null
                    && timeLineInfo.getMedias().get(0).getMediaType().equals("1")
                    && timeLineInfo.getMedias().get(0).getMediaUrl() != null){

                // The URL chain is read again from the course. The condition above has already
                // shown each link to be non-null.
                Glide.with(context).load(right_course.getCourse().getTimeline()
                        .getMedias().get(0).getMediaUrl())
                        .transform(new GlideRoundTransform(context,2))
                        .listener(new RequestListener<String, GlideDrawable>() {
                            @Override
                            public boolean onException(Exception e, String model, Target<GlideDrawable> target, boolean isFirstResource) {
                                return false;
                            }

                            @Override
                            public boolean onResourceReady(GlideDrawable resource, String model, Target<GlideDrawable> target, boolean isFromMemoryCache, boolean isFirstResource) {
                                // Same sizing as the left cover: CENTER_CROP, a fixed width and
                                // height, and a wider container if needed.
                                if (right_course_background != null){
                                    if( !(right_course_background.getScaleType() == ImageView.ScaleType.CENTER_CROP )){
                                        right_course_background.setScaleType(ImageView.ScaleType.CENTER_CROP);
                                    }
                                    ViewGroup.LayoutParams params = right_course_background.getLayoutParams();
                                    params.height = height;
                                    params.width = width;
                                    // The same width test and LinearLayout replacement as on the
                                    // left. Negative MATCH_PARENT or WRAP_CONTENT widths always
                                    // trigger it.
                                    if (right.getLayoutParams().width < width){
                                        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(
                                                width, ViewGroup.LayoutParams.WRAP_CONTENT);
                                        right.setLayoutParams(layoutParams);
                                    }
                                    // Writes the container's layout params to the log at error
                                    // level on every successful right-cover load.
                                    Log.e("lzf_right_param",right.getLayoutParams().toString());
                                    right_course_background.setLayoutParams(params);
                                }
                                return false;
                            }
                        })
                        .into(right_course_background);
            }else{
                // Default cover for the right card: no course, no timeline, or an unusable first
                // media entry. It is sized the same way once ready.
                Glide.with(context).load(R.drawable.coursedetail_default)
                        .transform(new GlideRoundTransform(context,2))
                        .listener(new RequestListener<Integer, GlideDrawable>() {
                            @Override
                            public boolean onException(Exception e, Integer model, Target<GlideDrawable> target, boolean isFirstResource) {
                                return false;
                            }

                            @Override
                            public boolean onResourceReady(GlideDrawable resource, Integer model, Target<GlideDrawable> target, boolean isFromMemoryCache, boolean isFirstResource) {
                                if (right_course_background != null){
                                    if( !(right_course_background.getScaleType() == ImageView.ScaleType.CENTER_CROP )){
                                        right_course_background.setScaleType(ImageView.ScaleType.CENTER_CROP);
                                    }
                                    ViewGroup.LayoutParams params = right_course_background.getLayoutParams();
                                    params.height = height;
                                    params.width = width;
                                    // Container check for the default cover. When it passes, the
                                    // container gets a fixed width and wrap-content height.
                                    if ((right.getLayoutParams().width < width)){
                                        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(
                                                width, ViewGroup.LayoutParams.WRAP_CONTENT);
                                        right.setLayoutParams(layoutParams);
                                    }
                                    params.height = height;
                                    params.width = width;
                                    right_course_background.setLayoutParams(params);
                                }
                                return false;
                            }
                        })
                        .into(right_course_background);
            }
        }else{
            // An absent right course leaves its slot INVISIBLE, so the row keeps two columns.
            right.setVisibility(View.INVISIBLE);
        }

    }

    // Labels a start time as today / tomorrow / the day after, or returns null for other days
    private String getDay(String time){
        // Current device time. It is formatted below in the formatter's default time zone.
        Date date = new Date();
        // A new formatter on each call, with the same yyyy-MM-dd shape that the first ten
        // characters of time are compared against.
        SimpleDateFormat matter1 = new SimpleDateFormat("yyyy-MM-dd");
        // Today's date in the yyyy-MM-dd shape. It is passed to GennerUtils.daytime as the second
        // argument.
        String toTime = matter1.format(date);
        // time must start with a ten-character date part. A shorter string makes substring throw
        // StringIndexOutOfBoundsException.
        String fromTime = time.substring(0,10);
        // Stays null only until a case below assigns a label. The default case returns before it
        // is read.
        String day = null;
        // Writes both date strings to the log at error level on every call.
        Log.e("lzf_video_course",fromTime+"    "+toTime);
        // Switches on the int that GennerUtils.daytime returns for the start date and today. Only
        // 0, 1 and 2 produce a label.
        switch (GennerUtils.daytime(fromTime,toTime)){
            case 0:
                day = "今天";
                break;
            case 1:
                day = "明天";
                break;
            case 2:
                day = "后天";
                break;
            // Any other result returns null at once, and the caller then hides the badge.
            default:
                return null;
        }
        // Appends everything from index 11 on, skipping the one separator character after the
        // date. A value shaped yyyy-MM-dd HH:mm becomes the label, a space and HH:mm. A time
        // exactly ten characters long throws here, because index 11 is past the end.
        day = day +" "+time.substring(11);
        return day;
    }

}
