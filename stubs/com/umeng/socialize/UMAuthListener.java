// Stand-in for com.umeng.socialize.UMAuthListener (Umeng share SDK): the result of a third-party
// login; action is 0 authorise, 1 delete, 2 get profile.
package com.umeng.socialize;

import com.umeng.socialize.bean.SHARE_MEDIA;

import java.util.Map;

public interface UMAuthListener {
    void onComplete(SHARE_MEDIA platform, int action, Map<String, String> data);

    void onError(SHARE_MEDIA platform, int action, Throwable t);

    void onCancel(SHARE_MEDIA platform, int action);
}
