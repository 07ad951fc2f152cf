package com.daldalio.android.eventbus;

public class MyEventForWXEntryResult {

    /**
     * bl holds the first constructor argument and result holds the second.
     */
    public boolean bl;
    public String result;
    public MyEventForWXEntryResult(boolean flag,String resultText) {
        bl=flag;
        result=resultText;
    }

    public boolean getBl() {
        return bl;
    }

    public String getResult(){
        return result;
    }

}
