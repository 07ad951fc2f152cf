/*
 * Collects search filters for wallet records: a course name, a student name and a transaction
 * type, then opens WalletMonthListActivity with them and the startMonth received from the caller.
 * The type is picked in a small dialog positioned next to the type label. The shared field type
 * drives the flow: item clicks in onClick set it, popUpWindowDismiss closes the dialog and
 * rewrites the label, and setTextColor highlights the stored choice each time the dialog is
 * rebuilt. The logged-in user's type from MyApp decides the wording of the income item and whether
 * the expense item is shown.
 */
package com.daldalio.android.z_tea.activity;

import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.daldalio.android.R;
import com.daldalio.android.activity.WalletMonthListActivity;
import com.daldalio.android.app.MyApp;
import com.daldalio.android.util.GennerUtils;
import com.daldalio.android.z_tea.BaseActivity;

/**
 * 搜索界面
 */

public class SearchDetailAtivity extends BaseActivity implements View.OnClickListener{

    private EditText edit_course;
    private EditText edit_stu_name;
    private RelativeLayout rela_choose_type;
    private TextView txt_type;
    private ImageView back;
    private TextView text_search;
    private TextView text_stu;
    private PopupWindow popupWindow;
    /**
     * Selected transaction type code, where null means all; codes 2, 3, 4 and 5 map to the labels
     * 提现, 消费, 收入 and 退款 in popUpWindowDismiss.
     */
    private String type = null;
    /**
     * Reassigned from each newly inflated dialog, so they always refer to the views of the latest
     * dialog.
     */
    private TextView txt_all,txt_withdraw,txt_income,txt_expense;
    /**
     * A new Dialog is created on every open, and popUpWindowDismiss dismisses whichever one is
     * current.
     */
    private Dialog mDialog;
    /**
     * Read from the launching intent and forwarded unchanged to the result list.
     */
    private String startMonth;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_search_detail;
    }

    @Override
    protected void initVariable() {
        startMonth = getIntent().getStringExtra("startMonth");

    }

    @Override
    protected void initViews(Bundle savedInstanceState) {
        edit_course=(EditText) findViewById(R.id.edit_course);
        edit_stu_name=(EditText) findViewById(R.id.edit_stu_name);
        txt_type =(TextView)findViewById(R.id.txt_type);
        text_search = (TextView)findViewById(R.id.text_search);
        rela_choose_type = (RelativeLayout)findViewById(R.id.rela_choose_type);
        back = (ImageView)findViewById(R.id.back);
        text_stu = (TextView)findViewById(R.id.text_stu);
    }

    @Override
    protected void initListener() {
        back.setOnClickListener(this);
        text_search.setOnClickListener(this);
        rela_choose_type.setOnClickListener(this);
    }

    @Override
    protected void setViewData() {
        // For user type "2" the student field label becomes 退款老师; the null check keeps getType
        // from being called when no user info is stored.
        if(MyApp.getInstance().getUserInfo()!=null && MyApp.getInstance().getUserInfo().getType().equals("2")){
            text_stu.setText("退款老师");
        }

    }

    @Override
    protected void loadData() {

    }

    /**
     * 交易类型选择对话框
     */
    private void showPopUpWindow() {
        mDialog = new Dialog(SearchDetailAtivity.this);
        mDialog.getWindow().setBackgroundDrawableResource(android.R.color.transparent);
        View mView = getLayoutInflater().inflate(R.layout.dialog_transcation_type, null);
        mDialog.setContentView(mView);
        // Screen coordinates of the type label, used as the anchor for the dialog position.
        int[] loacal = new int[2];
        txt_type.getLocationOnScreen(loacal);
        int textWidth = txt_type.getMeasuredWidth();
        LinearLayout linear_window = (LinearLayout)mView.findViewById(R.id.linear_window);
        // Measuring with UNSPECIFIED specs yields the content's natural size before any layout
        // pass, since an unmeasured view reports a width and height of 0.
        linear_window.measure(View.MeasureSpec.makeMeasureSpec(0,View.MeasureSpec.UNSPECIFIED),View.MeasureSpec.makeMeasureSpec(0,View.MeasureSpec.UNSPECIFIED));//需要测量一下大小，要不然不准
        int ww = linear_window.getMeasuredWidth();//得到pop的宽
        int hh = linear_window.getMeasuredHeight();//得到pop的高

        txt_all = (TextView)mView.findViewById(R.id.txt_all);
        txt_withdraw = (TextView)mView.findViewById(R.id.txt_withdraw);
        txt_income = (TextView)mView.findViewById(R.id.txt_income);
        txt_expense = (TextView)mView.findViewById(R.id.txt_expense);
        // Users of type "1" see 收入 with no expense item, while all other users see 退款 plus the
        // expense item; onClick picks code 4 or 5 to match this.
        if(MyApp.getInstance().getUserInfo()!=null && MyApp.getInstance().getUserInfo().getType().equals("1")){
            txt_income.setText("收入");
            txt_expense.setVisibility(View.GONE);
        }else{
            txt_income.setText("退款");
            txt_expense.setVisibility(View.VISIBLE);
        }

        // All items are reset to gray first so that setTextColor's highlight overrides them; the
        // reverse order would leave every item gray.
        setWindowDefaultColor();
        setTextColor();

        Window dialogWindow = mDialog.getWindow();
        WindowManager.LayoutParams lp = dialogWindow.getAttributes();
        // With TOP|LEFT gravity, lp.x and lp.y act as offsets from the top-left corner, so screen
        // coordinates can be used directly.
        dialogWindow.setGravity(Gravity.TOP|Gravity.LEFT);  //此处可以设置dialog显示的位置


        mView.measure(View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED), View.MeasureSpec
                .makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
        // Aligns the dialog's right edge 9dp past the label's right edge. For example, label
        // x=500, width 100, content width 300 and 9dp=27px gives 500+27-200=327, so the right edge
        // falls at 627.
        lp.x = loacal[0]+ GennerUtils.dip2px(SearchDetailAtivity.this,9f)-(mView.getMeasuredWidth()-textWidth);  //新位置X坐标
        // Removes the status bar height from the label's screen y and then moves 9dp down. For
        // example, y=300, status bar 72 and 27px gives 255.
        lp.y = loacal[1]- MyApp.getInstance().getStatusBarHeight()+ GennerUtils.dip2px(SearchDetailAtivity.this,9f);  //新位置Y坐标
        // The window is sized to linear_window's measured size rather than to mView's.
        lp.width = ww; //宽度
        lp.height = hh;   //高度
        lp.alpha = 0.90f;

        // Item clicks go to this activity's onClick, which sets type and closes the dialog.
        txt_all.setOnClickListener(this);
        txt_withdraw.setOnClickListener(this);
        txt_income.setOnClickListener(this);
        txt_expense.setOnClickListener(this);

        //将属性设置给窗体
        dialogWindow.setAttributes(lp);
        mDialog.show();//显示对话框

    }

    private void setWindowDefaultColor() {
        txt_all.setTextColor(getResources().getColor(R.color.gray5));
        txt_withdraw.setTextColor(getResources().getColor(R.color.gray5));
        txt_income.setTextColor(getResources().getColor(R.color.gray5));
        txt_expense.setTextColor(getResources().getColor(R.color.gray5));
    }
    private void setTextColor() {
        // Codes 4 and 5 both highlight the income item because that single item stands for either
        // code, depending on the user type.
        if(type==null){
            txt_all.setTextColor(getResources().getColor(R.color.yell2));
        }else if(type.equals("2")){
            txt_withdraw.setTextColor(getResources().getColor(R.color.yell2));
        }else if(type.equals("3")){
            txt_expense.setTextColor(getResources().getColor(R.color.yell2));
        }else if(type.equals("4") || type.equals("5")){
            txt_income.setTextColor(getResources().getColor(R.color.yell2));
        }
    }

    /**
     * Closes the dialog and shows the chosen type's label; a code outside these five values leaves
     * the label as it was.
     */
    private void popUpWindowDismiss() {
        if (mDialog != null) {
            if (mDialog.isShowing()) {
                mDialog.dismiss();
            }
        }
        if(type==null){
            txt_type.setText("全部");
        }else if(type.equals("2")){
            txt_type.setText("提现");
        }else if(type.equals("3")){
            txt_type.setText("消费");
        }else if(type.equals("4")){
            txt_type.setText("收入");
        }else if(type.equals("5")){
            txt_type.setText("退款");
        }
    }

    @Override
    public void onClick(View v) {
        // This one listener serves both the activity's own views and the dialog's items.
        switch (v.getId()) {
            case R.id.back:
                comeBack(SearchDetailAtivity.this);
                break;
            case R.id.rela_choose_type:
                showPopUpWindow();
                break;
            case R.id.text_search:
                // The keyboard is hidden before the next screen is started.
                hintInput();
                Intent intent = new Intent(SearchDetailAtivity.this, WalletMonthListActivity.class);
                intent.putExtra("startMonth",startMonth);
                // "-1" is passed when no specific type is chosen.
                if(type==null){
                    intent.putExtra("type","-1");
                }else{
                    intent.putExtra("type",type);
                }
                // The field contents are passed as typed and may be empty strings.
                intent.putExtra("courseName",edit_course.getText().toString());
                intent.putExtra("stuName",edit_stu_name.getText().toString());
                startActivity(intent);
                break;
            case R.id.txt_all:
                type = null;
                popUpWindowDismiss();
                break;
            case R.id.txt_withdraw:
                type = "2";
                popUpWindowDismiss();
                break;
            case R.id.txt_income:
                if(MyApp.getInstance().getUserInfo()!=null && MyApp.getInstance().getUserInfo().getType().equals("1")){
                    type = "4";
                }else{
                    type = "5";
                }
                popUpWindowDismiss();
                break;
            case R.id.txt_expense:
                type = "3";
                popUpWindowDismiss();
                break;

        }
    }

    /**
     * Hides the soft keyboard using each field's window token in turn, and checks isActive before
     * each call.
     */
    private void hintInput() {
        InputMethodManager imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
        if(imm.isActive()){
            imm.hideSoftInputFromWindow(edit_stu_name.getWindowToken(), 0);
        }
        if(imm.isActive()){
            imm.hideSoftInputFromWindow(edit_course.getWindowToken(), 0);
        }
    }
}
