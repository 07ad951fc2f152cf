/*
 * Event carrying an update string, a user id and an int position, all public and also reachable
 * through accessors.
 */
package com.daldalio.android.z_tea.eventbus;

public class MyEventBusForUpdateItem {
    public String update;
    public String usrId;
    public int postion;
    /**
     * All three values are stored as given; the position is not range-checked, so it may be
     * negative or past a list's end.
     */
    public MyEventBusForUpdateItem(String update, String usrId, int postion) {
        this.update = update;
        this.usrId = usrId;
        this.postion = postion;
    }

    public int getPostion() {
        return postion;
    }

    public void setPostion(int postion) {
        this.postion = postion;
    }

    public String getUsrId() {
        return usrId;
    }

    public void setUsrId(String usrId) {
        this.usrId = usrId;
    }

    public String getUpdate() {
        return update;
    }

    public void setUpdate(String update) {
        this.update = update;
    }
}
