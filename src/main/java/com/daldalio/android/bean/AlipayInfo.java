/*
 * Holds a single alipayStr string with a plain getter and setter and no checks on its content.
 */
package com.daldalio.android.bean;

public class AlipayInfo
{
    private String alipayStr;

    public String getAlipayStr()
    {
        return alipayStr;
    }

    public void setAlipayStr(String alipayStr)
    {
        this.alipayStr = alipayStr;
    }
}
