// Stand-in for com.tencent.mm.sdk.modelbase.BaseResp (WeChat SDK): WeChat's answer to a request,
// carried to the app's entry activity in the Intent's extras.
package com.tencent.mm.sdk.modelbase;

import android.os.Bundle;

public abstract class BaseResp {

    public interface ErrCode {
        int ERR_OK = 0;
        int ERR_USER_CANCEL = -2;
        int ERR_AUTH_DENIED = -4;
    }

    public int errCode;

    /** one of ConstantsAPI.COMMAND_* */
    public abstract int getType();

    public void toBundle(Bundle bundle) {
        bundle.putInt("type", getType());
        bundle.putInt("errCode", errCode);
    }

    public void fromBundle(Bundle bundle) {
        errCode = bundle.getInt("errCode");
    }
}
