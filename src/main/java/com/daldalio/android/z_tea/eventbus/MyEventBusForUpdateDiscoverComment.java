/*
 * Event with an update string plus either a comment count or a favour state, chosen by the
 * constructor.
 */
package com.daldalio.android.z_tea.eventbus;

/**
 * @desc 动态详情修改评论数量
 */

public class MyEventBusForUpdateDiscoverComment {
    public String update;

    public String getUpdate() {
        return update;
    }

    public void setUpdate(String update) {
        this.update = update;
    }

    public int getCommentSize() {
        return commentSize;
    }

    public void setCommentSize(int commentSize) {
        this.commentSize = commentSize;
    }

    private int commentSize;


    /**
     * isFavour keeps its default false when this constructor is used.
     */
    public MyEventBusForUpdateDiscoverComment(String update, int commentSize) {
        this.update = update;
        this.commentSize = commentSize;
    }

    /**
     * commentSize stays 0 here, so a receiver must not read it as an updated count.
     */
    public MyEventBusForUpdateDiscoverComment(String update, boolean isFavour) {
        this.isFavour = isFavour;
        this.update = update;
    }

    public boolean isFavour() {
        return isFavour;
    }

    public void setIsFavour(boolean isFavour) {
        this.isFavour = isFavour;
    }

    public  boolean isFavour;
}
