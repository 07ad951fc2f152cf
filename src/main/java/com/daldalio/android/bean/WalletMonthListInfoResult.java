/*
 * Extends ResponseResult with a WalletMonthListDetailInfo payload, a user plus a list of
 * WalletInfo transactions.
 */
package com.daldalio.android.bean;

public class WalletMonthListInfoResult extends ResponseResult {
    private WalletMonthListDetailInfo data;

    public WalletMonthListDetailInfo getData() {
        return data;
    }

    public void setData(WalletMonthListDetailInfo data) {
        this.data = data;
    }
}
