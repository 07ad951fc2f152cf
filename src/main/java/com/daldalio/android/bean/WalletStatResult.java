/*
 * Extends ResponseResult with a package-private list of WalletStatInfo entries as data, which
 * stays null until set.
 */
package com.daldalio.android.bean;

import java.util.List;

public class WalletStatResult extends ResponseResult {
    List<WalletStatInfo> data;

    public List<WalletStatInfo> getData() {
        return data;
    }

    public void setData(List<WalletStatInfo> data) {
        this.data = data;
    }
}
