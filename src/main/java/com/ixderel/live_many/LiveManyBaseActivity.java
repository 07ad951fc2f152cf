/*
 * Uses the live_push_base layout instead of the base streaming layout. It also offers a confirm
 * dialog that finishes this activity through the app's activity manager only when the user
 * confirms.
 */
package com.ixderel.live_many;

import com.daldalio.android.R;
import com.daldalio.android.app.MyActivityManager;
import com.daldalio.android.z_tea.view.Dialog_Comment;

/**
 * 班课直播（老师推流）界面基类：布局 live_push_base（预览、老师信息栏、聊天列表、发消息栏）和推流参数。
 * 子类自己创建并 prepare mMediaStreamingManager；推流开始后 isStart("start")。
 */
public class LiveManyBaseActivity extends StreamingBaseActivity {

    @Override
    protected int getLayoutId() {
        // Read by StreamingBaseActivity.onCreate before any views are looked up.
        return R.layout.live_push_base;
    }

    /** 退出直播确认框 */
    public void openDialog() {
        Dialog_Comment.showDialog(this, "友情提示", "确定要退出直播吗?", new Dialog_Comment.Click() {
            @Override
            public void getIsConfirm(boolean isConfirm) {
                if (isConfirm) {
                    MyActivityManager.getAppManager().finishActivity(LiveManyBaseActivity.this);
                }
            }
        });
    }
}
