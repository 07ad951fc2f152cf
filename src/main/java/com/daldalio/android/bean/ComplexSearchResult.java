/*
 * Adds one ComplexSearchBean data field to ResponseResult, set and read through plain accessors.
 */
package com.daldalio.android.bean;

public class ComplexSearchResult extends ResponseResult
{
    private ComplexSearchBean data;

    public ComplexSearchBean getData()
    {
        return data;
    }

    public void setData(ComplexSearchBean data)
    {
        this.data = data;
    }
}
