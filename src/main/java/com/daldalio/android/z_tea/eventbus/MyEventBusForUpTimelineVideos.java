/*
 * Event carrying an int progress and a bitmap path; it has no setters, but both fields are public
 * and can be written directly.
 */
package com.daldalio.android.z_tea.eventbus;

public class MyEventBusForUpTimelineVideos {
    public String getBitmapPath() {
        return bitmapPath;
    }

    public MyEventBusForUpTimelineVideos(int progress, String bitmapPath) {
        this.progress = progress;
        this.bitmapPath = bitmapPath;
    }

    public String bitmapPath ;

    public int getProgress() {
        return progress;
    }
    public int progress;
}
