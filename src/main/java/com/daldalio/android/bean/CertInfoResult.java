/*
 * Extends ResponseResult with a list of CertInfo entries, stored by reference and returned as
 * given.
 */
package com.daldalio.android.bean;

import java.util.List;

public class CertInfoResult extends ResponseResult
{
    private List<CertInfo> data;

    public List<CertInfo> getData()
    {
        return data;
    }

    public void setData(List<CertInfo> data)
    {
        this.data = data;
    }
}
