/*
 * Dialog with the CustomDialog style whose content is fixed to the common_dialog layout; callers
 * reach its three text buttons through the getters to set text and listeners. Each constructor
 * ends in setCustomView, which installs the layout through super.setContentView because this
 * class's own setContentView ignores its argument.
 */
package com.daldalio.android.view;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.daldalio.android.R;

public class CommonDialog extends Dialog {


    private TextView bt1;
    private TextView bt3;
    private TextView bt4;

    public TextView getBt1() {
        return bt1;
    }

    /**
     * This only replaces the reference that the getter returns; the view shown in the dialog stays
     * as inflated.
     */
    public void setBt1(TextView bt1) {
        this.bt1 = bt1;
    }


    public TextView getBt3() {
        return bt3;
    }

    public void setBt3(TextView bt3) {
        this.bt3 = bt3;
    }

    public TextView getBt4() {
        return bt4;
    }

    public void setBt4(TextView bt4) {
        this.bt4 = bt4;
    }

    public CommonDialog(Context context) {
        super(context, R.style.CustomDialog);
        setCancelable(true);
        setCustomView(context);
    }

    public CommonDialog(Context context, boolean flag,
                        DialogInterface.OnCancelListener listener) {
        super(context, R.style.CustomDialog);
        setCancelable(flag);
        setOnCancelListener(listener);
        setCustomView(context);
    }


    /**
     * type is not read, and cancelability stays at the Dialog default.
     */
    public CommonDialog(Context context, int type) {
        super(context, R.style.CustomDialog);

        setCustomView(context);
    }

    private void setCustomView(Context context) {


        View mView = null;
        mView = LayoutInflater.from(getContext()).inflate(R.layout.common_dialog, null);

        bt1 = (TextView) mView.findViewById(R.id.bt1);
        bt3 = (TextView) mView.findViewById(R.id.bt3);
        bt4 = (TextView) mView.findViewById(R.id.bt4);



        super.setContentView(mView);
    }

    /**
     * This does nothing, so calls from outside cannot replace the fixed layout.
     */
    @Override
    public void setContentView(View view) {
    }



}
