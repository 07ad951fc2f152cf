package com.daldalio.android.z_tea.activity;

import com.daldalio.android.activity.WapActivity;

/**
 * 预约教室: 老师首页"预约教室"打开的网页, 地址为 extra "url" (配置里的 teachPointUrl)
 */
public class PlanClassRoomAcitivity extends WapActivity {

    @Override
    protected void initVariable() {
        super.initVariable();
        title = "预约教室";
    }
}
