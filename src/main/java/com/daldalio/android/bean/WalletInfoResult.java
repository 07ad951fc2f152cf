/*
 * Extends ResponseResult with a WalletDetailInfo, which bundles a user and that user's
 * transactions list.
 */
package com.daldalio.android.bean;

public class WalletInfoResult extends ResponseResult {
    private WalletDetailInfo data;

    public WalletDetailInfo getData() {
        return data;
    }

    public void setData(WalletDetailInfo data) {
        this.data = data;
    }
}
