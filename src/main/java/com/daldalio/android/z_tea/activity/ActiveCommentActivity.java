/*
 * Supplies the TwoTabActivity base with the page title, the two tab labels and one fragment per
 * tab in the same order, and picks the tab that opens first.
 */
package com.daldalio.android.z_tea.activity;

import android.support.v4.app.Fragment;

import com.daldalio.android.activity.TwoTabActivity;
import com.daldalio.android.z_tea.fragment.comment.CommentFromMeFragment;
import com.daldalio.android.z_tea.fragment.comment.CommentToMeFragment;

/**
 * 艺术圈的评论提醒: 两个标签页, 评论我的和我评论的。回复完评论 (PingLunDynamicActivity, from="PingLun")
 * 回到这里时打开"我评论的"
 */
public class ActiveCommentActivity extends TwoTabActivity {

    public ActiveCommentActivity() {
        super("评论", "评论我的", "我评论的");
    }

    @Override
    protected Fragment[] pages() {
        return new Fragment[]{new CommentToMeFragment(), new CommentFromMeFragment()};
    }

    @Override
    protected int firstPage() {
        // Index 1 is CommentFromMeFragment because of the order in pages(). A missing or different
        // "from" opens tab 0.
        return "PingLun".equals(getIntent().getStringExtra("from")) ? 1 : 0;
    }
}
