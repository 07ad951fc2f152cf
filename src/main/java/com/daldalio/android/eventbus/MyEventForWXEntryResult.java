package com.daldalio.android.eventbus;

public class MyEventForWXEntryResult {

    /**
     * success holds the first constructor argument and result holds the second.
     */
    public boolean success;
    public String result;
    public MyEventForWXEntryResult(boolean flag,String resultText) {
        success=flag;
        result=resultText;
    }

    public boolean isSuccess() {
        return success;
    }

    public String getResult(){
        return result;
    }

}
