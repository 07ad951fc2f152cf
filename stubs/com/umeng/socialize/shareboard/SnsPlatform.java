// Stand-in for com.umeng.socialize.shareboard.SnsPlatform (Umeng share SDK): a share-board entry.
package com.umeng.socialize.shareboard;

import com.umeng.socialize.bean.SHARE_MEDIA;

public class SnsPlatform {
    public String mKeyword;
    public SHARE_MEDIA mPlatform;
}
