/*
 * Fills the course-wide summary row: the comment count with a 条 suffix, a percentage with a %
 * sign, and the star number shown both as text and on the rating bar. With no summary object,
 * every view keeps whatever it showed before.
 */
package com.daldalio.android.z_tea.adapter.multi_comment_list.holder;

import android.content.Context;
import android.view.View;
import android.widget.RatingBar;
import android.widget.TextView;

import com.daldalio.android.R;
import com.daldalio.android.bean.CourseCommentsTotalInfo;
import com.daldalio.android.z_tea.adapter.multi_comment_list.CourseCommentAdapter;
import com.daldalio.android.z_tea.adapter.multi_comment_list.model.CourseCommentsTotalInfoType;

public class CourseCommentsTotalInfoViewHolder extends CourseCommentsBaseViewHolder<CourseCommentsTotalInfoType>{
    public CourseCommentsTotalInfoViewHolder(View view) {
        super(view);
    }

    @Override
    public void setViewsData(CourseCommentsTotalInfoType module, int position, CourseCommentAdapter adapter, Context context) {
        TextView count = (TextView) getViewById(R.id.count);
        TextView present = (TextView) getViewById(R.id.present);
        RatingBar ratingBar = (RatingBar) getViewById(R.id.ratingBar);
        TextView number = (TextView) getViewById(R.id.number);

        CourseCommentsTotalInfo info = module.getCourseCommentsTotalInfo();

        if(info != null){
            count.setText(info.getTotal() + "条");
            present.setText(info.getPercentage() + "%");
            // Concatenating with an empty string yields a CharSequence. This makes setText show
            // the number itself, since a bare int would be read as a string resource id.
            number.setText(info.getStartNumber() + "");
            ratingBar.setRating(info.getStartNumber());
        }
    }
}
