/*
 * Carries one boolean in a public, non-final field, so any holder of the object can overwrite it.
 */
package com.daldalio.android.z_tea.eventbus;

/**
 * 直播课程详情需要刷新; 订阅方直接读 isUpdate
 */
public class MyEventBusForLiveDetail {
    public boolean isUpdate;

    public MyEventBusForLiveDetail(boolean isUpdate) {
        this.isUpdate = isUpdate;
    }
}
