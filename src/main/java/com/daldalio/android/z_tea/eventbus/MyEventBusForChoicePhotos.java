/*
 * Event carrying a photo path plus an addOrDecres string, both public and also readable and
 * replaceable through accessors.
 */
package com.daldalio.android.z_tea.eventbus;

public class MyEventBusForChoicePhotos {
    public String path;
    public String getPath() {
        return path;
    }

    /**
     * Both values are stored as given, and neither is checked for null.
     */
    public MyEventBusForChoicePhotos(String path, String addOrDecres) {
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
