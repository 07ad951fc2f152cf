// Stand-in for com.tencent.mm.sdk.modelbase.BaseReq (WeChat SDK): a request sent to WeChat.
package com.tencent.mm.sdk.modelbase;

public abstract class BaseReq {
    /** one of ConstantsAPI.COMMAND_* */
    public abstract int getType();
}
