/*
 * Fills one comment row from the CommentInfo its model wraps: author name, avatar, comment text,
 * star rating and a relative time. Each missing field is set to an empty or default value rather
 * than skipped. When the CommentInfo itself is null, no view is touched.
 */
package com.daldalio.android.z_tea.adapter.multi_comment_list.holder;

import android.content.Context;
import android.net.Uri;
import android.view.View;
import android.widget.RatingBar;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.daldalio.android.R;
import com.daldalio.android.bean.CommentInfo;
import com.daldalio.android.z_tea.adapter.multi_comment_list.CourseCommentAdapter;
import com.daldalio.android.z_tea.adapter.multi_comment_list.model.CourseCommentsInfoType;
import com.daldalio.android.z_tea.utils.TimeUtils;

public class CourseCommentsInfoViewHolder extends CourseCommentsBaseViewHolder<CourseCommentsInfoType> {
    public CourseCommentsInfoViewHolder(View view) {
        super(view);
    }

    @Override
    public void setViewsData(CourseCommentsInfoType module, int position, CourseCommentAdapter adapter, Context context) {
        TextView user_name = (TextView) getViewById(R.id.user_name);
        TextView comment_time = (TextView) getViewById(R.id.comment_time);
        TextView comment_context = (TextView) getViewById(R.id.comment_context);
        SimpleDraweeView user_photo = (SimpleDraweeView) getViewById(R.id.user_photo);
        RatingBar ratingBar = (RatingBar) getViewById(R.id.ratingBar);

        CommentInfo c = module.getCommentInfo();
        if(c != null){
            if(c.getStudent() != null){
                // The real name is used before the nick. If both are null, the name is cleared.
                if(c.getStudent().getName() != null){
                    user_name.setText(c.getStudent().getName());
                }else{
                    if(c.getStudent().getNick() != null){
                        user_name.setText(c.getStudent().getNick());
                    }else{
                        user_name.setText("");
                    }
                }
                if(c.getStudent().getAvatar() != null){
                    user_photo.setImageURI(Uri.parse(c.getStudent().getAvatar()));
                }else{
                    user_photo.setImageURI(Uri.parse("res://com.daldalio.android/" + R.drawable.morenpic));

                }
            }else{
                // With no student at all, both the name and the photo are cleared.
                user_name.setText("");
                user_photo.setImageURI((Uri) null);
            }
            if(c.getContent() != null)
                comment_context.setText(c.getContent());
            else
                comment_context.setText("");
            // Both branches end in a rating of zero when stars is zero, so the bar shows empty.
            if(c.getStars() != 0){
                ratingBar.setRating(c.getStars());
            }else{
                ratingBar.setRating(0.0f);
            }
            // updated must be a numeric string. Long.parseLong turns it into a time that is
            // compared with the current time in milliseconds, and a non-numeric value throws
            // NumberFormatException.
            if(c.getUpdated() != null)
                comment_time.setText(TimeUtils.getMinutesOrDays(System.currentTimeMillis(),Long.parseLong(c.getUpdated())));
            else
                comment_time.setText("");
        }
    }
}
