/*
 * Pairs a UserInfo with a list of WalletInfo transactions, with the same two fields and accessors
 * as WalletMonthListDetailInfo.
 */
package com.daldalio.android.bean;

import java.util.List;

public class WalletDetailInfo {

    private UserInfo user;
    private List<WalletInfo> transactions;

    public List<WalletInfo> getTransactions() {
        return transactions;
    }

    public void setTransactions(List<WalletInfo> transactions) {
        this.transactions = transactions;
    }

    public UserInfo getUser() {
        return user;
    }

    public void setUser(UserInfo user) {
        this.user = user;
    }
}
