/*
 * Extends ResponseResult with data as a list of WalletTicketInfo entries, and getData returns that
 * same list object.
 */
package com.daldalio.android.bean;

import java.util.List;

public class WalletTicketResult extends ResponseResult{

    private List<WalletTicketInfo> data;

    public List<WalletTicketInfo> getData() {
        return data;
    }

    public void setData(List<WalletTicketInfo> data) {
        this.data = data;
    }
}
