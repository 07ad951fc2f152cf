/*
 * Event carrying a photo path and an addOrDecres string as public fields with matching getters and
 * setters.
 */
package com.daldalio.android.z_tea.eventbus;

public class  MyEventBusForPhotoCreat {
    public String path;
    public String getPath() {
        return path;
    }

    /**
     * Both strings are stored unchanged and may be null.
     */
    public MyEventBusForPhotoCreat(String path, String addOrDecres) {
        this.path = path;
        this.addOrDecres = addOrDecres;
    }

    public void setPath(String path) {
        this.path = path;
    }

    public String getAddOrDecres() {
        return addOrDecres;
    }

    public void setAddOrDecres(String addOrDecres) {
        this.addOrDecres = addOrDecres;
    }

    public String addOrDecres;
}
