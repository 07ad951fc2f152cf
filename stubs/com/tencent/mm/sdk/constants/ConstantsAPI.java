// Stand-in for com.tencent.mm.sdk.constants.ConstantsAPI (WeChat SDK): the command types that
// BaseReq/BaseResp.getType() return.
package com.tencent.mm.sdk.constants;

public interface ConstantsAPI {
    int COMMAND_SENDAUTH = 1;
    int COMMAND_PAY_BY_WX = 5;
}
