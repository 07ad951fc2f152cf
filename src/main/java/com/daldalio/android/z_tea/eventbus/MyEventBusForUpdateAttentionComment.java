/*
 * Event with an update string plus either a comment count or a favour state, chosen by the
 * constructor.
 */
package com.daldalio.android.z_tea.eventbus;

public class MyEventBusForUpdateAttentionComment {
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
     * isFvour keeps its default false in this form.
     */
    public MyEventBusForUpdateAttentionComment(String update, int commentSize) {
        this.update = update;
        this.commentSize = commentSize;
    }

    /**
     * commentSize keeps its default 0 in this form, so it does not mean the comment count dropped
     * to zero.
     */
    public MyEventBusForUpdateAttentionComment(String update, boolean isFvour) {
        this.update = update;
        this.isFvour = isFvour;
    }

    private boolean isFvour;

    public boolean isFvour() {
        return isFvour;
    }

    public void setIsFvour(boolean isFvour) {
        this.isFvour = isFvour;
    }


}
