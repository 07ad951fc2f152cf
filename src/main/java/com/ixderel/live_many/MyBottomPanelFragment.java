/*
 * Bottom control panel of a live room, with an inline text editor and emoji board, a popup
 * text-input window, and a draggable circle that picks one of six beauty levels. onCreateView
 * finds the views, hooks up the listeners and prepares the slider, and onClick routes button taps
 * by view id. Typed text goes to the SendMesInterface registered through sendMes, and the chosen
 * beauty index goes to the BeautyListener once the circle has settled. The slider code shares
 * beautyValue and maxCircleConts: changeBeautyView sets maxCircleConts, and setFirstPosition's
 * size callback and beautyAnimation both read it. onBackAction puts the panel back to its idle
 * state whenever the popup closes.
 */
package com.ixderel.live_many;

import android.animation.Animator;
import android.animation.ValueAnimator;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.Fragment;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.ixderel.live_room.controller.EmojiManager;
import com.ixderel.live_room.widget.BeautyCirlceView;
import com.ixderel.live_room.widget.BeautyLineView;
import com.ixderel.live_room.widget.EmojiBoard;
import com.daldalio.android.R;
import com.daldalio.android.app.MyApp;
import com.daldalio.android.util.GennerUtils;
import com.daldalio.android.util.LoginWindow;
import com.daldalio.android.util.PreferenceUtils;
import com.daldalio.android.z_tea.view.EditTextSpuer;

public class MyBottomPanelFragment extends Fragment implements View.OnClickListener{
    private ViewGroup linear_icon;
    private TextView sendBtn,beauty;
    private View popView;
    private EditText textEditor;
    private ImageView emoji, btnInput;
    private EmojiBoard emojiBoard;
    private ViewGroup inputBar;
    private RelativeLayout rela_beauty;
    private LinearLayout linear_input;
    /**
     * Guards rela_beautyShowOrHidden so only one height animation runs at a time. The end listener
     * clears it, and taps that arrive while it is set are ignored.
     */
    private boolean animting;//美颜条动画是否正在执行
    /**
     * downX is the touch-down x, relative to the circle, that every later move of the same gesture
     * is measured from.
     */
    private int maxCircleConts,downX;
    SendMesInterface mSendMesInterface;
    /**
     * The popup is built lazily by showSendMsgWindow, so it, poptextEditor and popsendBtn stay
     * null until the first tap on the input button; hideKeyboard and onBackAction check for this.
     */
    private PopupWindow mPopWindow;
    private TextView popsendBtn;
    private EditTextSpuer poptextEditor;
    /**
     * beautyValue is the selected slot index, from 0 to 5. rela_beautyHeight is the expanded
     * height of the beauty bar in pixels.
     */
    private int beautyValue=0,rela_beautyHeight;//美颜值

    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_bottom_sendmessage, container, false);
        linear_icon = view.findViewById(R.id.linear_ima);
        beauty = view.findViewById(R.id.beauty);
        btnInput = view.findViewById(R.id.btn_input);
        inputBar = view.findViewById(R.id.input_bar);
        emoji = view.findViewById(R.id.emoji);
        linear_input = view.findViewById(R.id.linear_input);
        emojiBoard = view.findViewById(R.id.input_emoji_board);
        textEditor = view.findViewById(R.id.input_editor);
        sendBtn = view.findViewById(R.id.input_send);
        rela_beauty = view.findViewById(R.id.rela_beauty);
        btnInput.setOnClickListener(this);
        emoji.setOnClickListener(this);
        textEditor.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                // Copies the editor's focus into the input bar's selected state.
                inputBar.setSelected(hasFocus);

            }
        });

        rela_beauty.setOnTouchListener(new View.OnTouchListener(){

            @Override
            public boolean onTouch(View view, MotionEvent motionEvent) {
                // Returning false leaves touches on the beauty container unconsumed, so they carry
                // on to other handlers.
                return false;
            }
        });
        // Passing false selects the inline branch of the watcher, which converts emoji codes into
        // spans and enables sendBtn.
        EditListenr(textEditor,false);


        emojiBoard.setItemClickListener(new EmojiBoard.OnEmojiItemClickListener() {
            @Override
            public void onClick(String code) {
                // The board sends "/DEL" for its delete key. Sending a KEYCODE_DEL down event
                // removes the character before the cursor, as a hardware key would.
                if (code.equals("/DEL")) {
                    textEditor.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_DEL));
                } else {
                    // Any other code is inserted at the cursor as text, and the watcher then turns
                    // it into an emoji span.
                    textEditor.getText().insert(textEditor.getSelectionStart(), code);
                }
            }
        });
        sendBtn.setOnClickListener(this);
        beauty.setOnClickListener(this);
        // setFirstPosition reads the starting beautyValue and registers its size callback.
        // changeBeautyView sets maxCircleConts, which that callback and beautyAnimation divide by.
        setFirstPosition();
        changeBeautyView();
        return view;
    }

    private void setFirstPosition() {
        final int count=rela_beauty.getChildCount();
        // The last child of rela_beauty is the draggable circle, and the first child is the line
        // view read in changeBeautyView.
        BeautyCirlceView beautyCirlceView= (BeautyCirlceView) rela_beauty.getChildAt(count-1);
      beautyValue=beautyCirlceView.getNum();
        beautyCirlceView.setOnSizeListenr(new BeautyCirlceView.OnSizeListenr() {
            @Override
            public void onsize(int width) {
                // Skips callbacks that arrive before the circle has a width, because no slot
                // position can be computed from a zero width.
                if(width>0){
                    View view=rela_beauty.getChildAt(count-1);
                    int maxWidth=rela_beauty.getWidth();
                    // spaceX is the gap between neighbouring slots. With a 600 px bar, 60 px
                    // circles and 6 slots it is (600-360)/5 = 48, so moveX = 3*60 + 3*48 = 324,
                    // the left edge of slot index 3.
                    int spaceX=(maxWidth-view.getWidth()*maxCircleConts)/(maxCircleConts-1);
                    int moveX=view.getWidth()*3+spaceX*3;
                    view.setX(moveX);

                }
            }
        });

    }

    private void rela_beautyShowOrHidden(boolean isShow) {
        if (!animting) {
            animting = true;
            // The duration equals the height in pixels, so 40dp at density 3 gives 120 px and a
            // 120 ms animation.
            rela_beautyHeight=GennerUtils.dip2px(getContext(),40);
            ValueAnimator animator;
            if (isShow) {
                animator = ValueAnimator.ofInt(0, rela_beautyHeight).setDuration(rela_beautyHeight);
            } else {
                animator = ValueAnimator.ofInt(rela_beautyHeight, 0).setDuration(rela_beautyHeight);
            }
            animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                public void onAnimationUpdate(ValueAnimator valueAnimator) {
                    int hei = (int) valueAnimator.getAnimatedValue();
                    // Each frame writes the new height into the layout params, so the bar really
                    // grows or shrinks in the layout rather than only being drawn that way.
                    ViewGroup.LayoutParams lp = rela_beauty.getLayoutParams();
                    lp.height = hei;

                    rela_beauty.setLayoutParams(lp);
                }
            });
            animator.start();
            animator.addListener(new Animator.AnimatorListener() {
                @Override
                public void onAnimationStart(Animator animator) {
                }

                @Override
                public void onAnimationEnd(Animator animator) {
                    animting = false;
                }

                @Override
                public void onAnimationCancel(Animator animator) {
                }

                @Override
                public void onAnimationRepeat(Animator animator) {
                }
            });
        }
    }

    private void changeBeautyView() {
        // Child 0 must be a BeautyLineView. Its getMaxCount gives the slot count used in every
        // spacing formula.
        BeautyLineView lineView = (BeautyLineView) rela_beauty.getChildAt(0);
        maxCircleConts = lineView.getMaxCount();
        final int count = rela_beauty.getChildCount();
        View view = rela_beauty.getChildAt(count - 1);
        // The listener returns true so it keeps the whole gesture, including the MOVE and UP
        // events.
        view.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View view, MotionEvent event) {
                int parentWidth = rela_beauty.getWidth();
                int circileWidth = view.getWidth();

                switch (event.getAction()) {
                    case MotionEvent.ACTION_DOWN:
                        // getX is relative to the circle, and the circle moves along with the
                        // finger. Each MOVE delta is therefore an offset from the grab point, not
                        // a running total.
                        downX = (int) event.getX();
                        break;
                    case MotionEvent.ACTION_UP:
                    case MotionEvent.ACTION_CANCEL:
                        int newXs = (int) event.getX();
                        int spacexs = newXs - downX;
                        // The release step is applied only if it keeps the circle inside [0,
                        // parentWidth - circleWidth]. The circle then always snaps to a slot, with
                        // animation.
                        if ((view.getX() + spacexs <= parentWidth - circileWidth) && ((view.getX() + spacexs >= 0))) {
                            view.setX(view.getX() + spacexs);
                        }
                        beautyAnimation(parentWidth,view,true);
                        break;
                    case MotionEvent.ACTION_MOVE:
                        int newX = (int) event.getX();
                        int spacex = newX - downX;
                        if ((view.getX() + spacex <= parentWidth - circileWidth) && ((view.getX() + spacex >= 0))) {
                            view.setX(view.getX() + spacex);
                            // While dragging, the slot number updates live, but the circle is not
                            // snapped and the listener is not told.
                            beautyAnimation(parentWidth,view,false);
                        }
                        break;
                }
                return true;
            }

        });
    }

    /**
     * @param parentWidth  父容器view 宽度
     * @param view         子view对象
     * @param isNeedAnimatoir  是否有动画过渡
     */
    private void beautyAnimation(final int parentWidth, final View view, boolean isNeedAnimatoir) {
        // The circle's centre is mapped to the nearest slot. Slot i is centred at (2i+1)r +
        // i*spaceX, so the boundaries between slots lie at (2i+2)r + (2i+1)spaceX/2. With r=30 and
        // spaceX=48 the boundaries are 84, 192, 300, 408 and 516. A centre at 250 falls in slot 2,
        // and moveX = 120 + 96 = 216.
        BeautyCirlceView beautyCirlceView = (BeautyCirlceView) view;

        final int x = (int) view.getX();
        final int circleR = view.getWidth() / 2;
        final int spaceX = (parentWidth - view.getWidth() * maxCircleConts) / (maxCircleConts - 1);
        int centerX = (int) view.getX() + circleR;
        int moveX;
        if (centerX <= 2 * circleR + spaceX / 2) {
           //第一个颜色
            if (beautyValue != 0) {
                // setNum is called only when the slot changes, which avoids repeat updates on
                // every MOVE event.
                beautyCirlceView.setNum(0);
            }
            beautyValue = 0;
            moveX=0;
        } else if (centerX <= 4 * circleR + 3 * spaceX / 2) {
            //第二个颜色
            if (beautyValue != 1) {
                beautyCirlceView.setNum(1);
            }
            beautyValue = 1;
            moveX=2 * circleR + spaceX;
        } else if (centerX <= 6 * circleR + 5 * spaceX / 2) {
            //第三个颜色
            if (beautyValue != 2) {
                beautyCirlceView.setNum(2);
            }
            beautyValue = 2;
            moveX=4 * circleR + spaceX * 2;
        } else if (centerX <= 8 * circleR + 7 * spaceX / 2) {
            //第四个颜色
            if (beautyValue != 3) {
                beautyCirlceView.setNum(3);
            }
            beautyValue = 3;
            moveX=6 * circleR + spaceX * 3;
        } else if (centerX <= 10 * circleR + 9 * spaceX / 2) {
            //第五个颜色
            if (beautyValue != 4) {
                beautyCirlceView.setNum(4);
            }
            beautyValue = 4;
            moveX=8 * circleR + spaceX * 4;
        } else {
            //第六个颜色
            if (beautyValue != 5) {
                beautyCirlceView.setNum(5);
            }
            beautyValue = 5;
            // The last slot is placed flush with the right edge instead of using the spacing
            // formula.
            moveX=parentWidth - circleR * 2;
        }
        if(isNeedAnimatoir){

            // A 100 ms animation slides the circle from its current x to the left edge of the
            // chosen slot.
            final ValueAnimator valueAnimator = ValueAnimator.ofInt(x, moveX).setDuration(100);
            valueAnimator.start();
            valueAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                @Override
                public void onAnimationUpdate(ValueAnimator valueAnimator) {
                    int value = (int) valueAnimator.getAnimatedValue();
                    view.setX((value));
                }
            });
            valueAnimator.addListener(new Animator.AnimatorListener() {
                @Override
                public void onAnimationStart(Animator animator) {

                }

                @Override
                public void onAnimationEnd(Animator animator) {
                    // The listener hears the value only when the snap animation ends, which
                    // happens only after a release, never during a drag.
                    if (beautyListener != null) {
                        beautyListener.beautyValue(beautyValue);
                    }

                }

                @Override
                public void onAnimationCancel(Animator animator) {

                }

                @Override
                public void onAnimationRepeat(Animator animator) {

                }
            });
        }

    }
    /**
     * One watcher serves both editors. The flag chooses emoji parsing and sendBtn for the inline
     * editor, or just popsendBtn for the popup editor.
     */
    private void EditListenr( EditText textEditor, final boolean isPopwindow){
        textEditor.addTextChangedListener(new TextWatcher() {
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            public void afterTextChanged(Editable s) {
                if(!isPopwindow){
                    // The selection is saved first and the watcher removed, because setText would
                    // otherwise call afterTextChanged again without end. The text is then
                    // re-parsed at the editor's text size, the selection is restored and the
                    // watcher is added back.
                    int start = textEditor.getSelectionStart();
                    int end = textEditor.getSelectionEnd();
                    textEditor.removeTextChangedListener(this);
                    CharSequence cs = EmojiManager.parse(s.toString(),
                            textEditor.getTextSize());
                    textEditor.setText(cs, TextView.BufferType.SPANNABLE);
                    textEditor.setSelection(start, end);
                    textEditor.addTextChangedListener(this);
                    // Sending is enabled only while the text is not empty.
                    sendBtn.setEnabled(!s.toString().isEmpty());
                }else{
                    popsendBtn.setEnabled(!s.toString().isEmpty());
                }

            }
        });
    }

    private void showSendMsgWindow() {
        // The popup and its editor are built once, and later calls reuse them.
        if(mPopWindow==null){
            popView = LayoutInflater.from(getContext()).inflate(R.layout.live_sendmes_popupwindow, null);
            mPopWindow = new PopupWindow(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.WRAP_CONTENT);
            poptextEditor = popView.findViewById(R.id.popinput_editor);
            popsendBtn = popView.findViewById(R.id.popinput_send);
            EditListenr(poptextEditor,true);
            // Measuring with UNSPECIFIED gives the layout's natural height, which becomes the
            // popup height.
            popView.measure(View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED), View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
            int height = popView.getMeasuredHeight();
            mPopWindow.setWidth(MyApp.getInstance().getWindowWid());
            mPopWindow.setHeight(height);
            mPopWindow.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_UNCHANGED);
            // This later call sets the mode that takes effect, so the window resizes when the
            // keyboard appears.
            mPopWindow.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);//设置软键盘弹出把位置顶上去
            // A focusable popup lets its editor take keyboard input. Together with outside
            // touches, this lets a tap outside dismiss the popup.
            mPopWindow.setFocusable(true);
            mPopWindow.setTouchable(true);
            mPopWindow.setOutsideTouchable(true);
        }

        mPopWindow.setContentView(popView);
        poptextEditor.requestFocus();
        mPopWindow.update();
        // The listeners are attached again on every show, replacing the previous ones.
        popsendBtn.setOnClickListener(this);
        mPopWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                // However the popup closes, the panel is reset. onBackAction calls dismiss only
                // while the popup is showing.
                onBackAction();
            }
        });
        poptextEditor.setCloseInputLisetner(new EditTextSpuer.CloseInput() {
            @Override
            public void close(boolean isclose) {
                onBackAction();
            }
        });
        // The keyboard request is posted to the handler, so it runs after showAtLocation below has
        // shown the popup.
        popupInputMethodWindow();
        mPopWindow.showAtLocation(popView, Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
    }

    private void popupInputMethodWindow() {
        Handler handler = new Handler();
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                InputMethodManager imm = (InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
                if (imm.isActive()) {
                    // toggleSoftInput is used only when the input method is active.
                    imm.toggleSoftInput(InputMethodManager.SHOW_IMPLICIT,
                            InputMethodManager.HIDE_NOT_ALWAYS);
                }

            }

        }, 0);
    }

    @Override
    public void onClick(View view) {

        switch (view.getId()) {

            case R.id.beauty:
                // A height of 0 means the bar is collapsed, so the tap expands it; any other
                // height collapses it.
                if(rela_beauty.getHeight()==0){
                    rela_beauty.setVisibility(View.VISIBLE);
                    rela_beautyShowOrHidden(true);
                }else{
                    rela_beautyShowOrHidden(false);
                }

                break;

            case R.id.btn_input:
                String token = PreferenceUtils.getPrefString(getActivity(), "token", null);
                // With no stored token, or an empty one, a login window opens instead of the input
                // popup.
                if (token == null || token.equals("")) {
                    new LoginWindow(getActivity());
                } else {
                    linear_icon.setVisibility(View.GONE);
                    emojiBoard.setVisibility(View.GONE);
                    showSendMsgWindow();
                }
                break;

            case R.id.emoji:
                linear_input.setVisibility(View.VISIBLE);
                // The beauty bar is collapsed at once, without animation, so the emoji board can
                // take its place.
                rela_beauty.getLayoutParams().height = 0;
                rela_beauty.requestLayout();
                linear_icon.setVisibility(View.GONE);
                emojiBoard.setVisibility(View.VISIBLE);
                break;
            case R.id.input_send:
                // The editor is cleared even when no callback is registered.
                if (mSendMesInterface != null) {
                    hideKeyboard();
                    mSendMesInterface.sendMes(textEditor.getText().toString());
                }
                textEditor.getText().clear();
                break;
            case R.id.popinput_send:
                if (mSendMesInterface != null) {
                    hideKeyboard();
                    mSendMesInterface.sendMes(poptextEditor.getText().toString());
                }
                poptextEditor.getText().clear();
                poptextEditor.getText().clear();
                break;
        }
    }

    /**
     * Registers the callback that receives sent text; it sends nothing itself.
     */
    public void sendMes(SendMesInterface sendMesInterface) {
        this.mSendMesInterface = sendMesInterface;
    }

    public interface SendMesInterface {
        void sendMes(String mes);
    }

    private void hideKeyboard() {
        // Focus moves to the root view before the keyboard is hidden from each editor's window.
        // The popup editor is handled only if it exists.
        InputMethodManager imm = (InputMethodManager) getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
        if (imm.isActive()) {
            getView().requestFocus();
            imm.hideSoftInputFromWindow(textEditor.getWindowToken(), 0);
        }
        if (poptextEditor != null) {
            if (imm.isActive()) {
                getView().requestFocus();
                imm.hideSoftInputFromWindow(poptextEditor.getWindowToken(), 0);
            }
        }
    }

    /**
     * Dismisses the popup, clears both editors, hides the keyboard and restores the icon row. The
     * expanded beauty bar is collapsed with animation, and the collapse is skipped if another
     * animation is already running.
     */
    public void onBackAction() {
        if (mPopWindow != null) {
            if (mPopWindow.isShowing()) {
                mPopWindow.dismiss();
            }
        }
        if (poptextEditor != null) {
            poptextEditor.getText().clear();
        }
        textEditor.getText().clear();
        hideKeyboard();
        linear_icon.setVisibility(View.VISIBLE);
        linear_input.setVisibility(View.GONE);
        emojiBoard.setVisibility(View.GONE);
        if(rela_beauty.getHeight()>0){
            rela_beautyShowOrHidden(false);
        }
    }

    /**
     * Receives the slot index, from 0 to 5, after each snap animation.
     */
    BeautyListener beautyListener;

    public void setBeautyListener(BeautyListener beautyListener) {
        this.beautyListener = beautyListener;
    }

    public interface BeautyListener {
        void beautyValue(int value);
    }

    /**
     * 隐藏输入按钮和表情按钮
     */
    public void hideView(){
        // Only the input and emoji buttons are hidden; the beauty button stays visible.
        btnInput.setVisibility(View.GONE);
        emoji.setVisibility(View.GONE);
    }
}
