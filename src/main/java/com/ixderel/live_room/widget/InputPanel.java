/*
 * Builds its own views in code: an emoji toggle, a weighted editor and a send label on one row,
 * with the emoji board hidden below them. Board taps edit the editor's text, send hands the text
 * to the listener, and close resets the panel.
 */
package com.ixderel.live_room.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * 聊天输入栏：表情按钮、输入框、发送按钮，下方为表情面板。空文字不发送。
 */
public class InputPanel extends LinearLayout {

    private final EditText editor;
    private final EmojiBoard emojiBoard;
    private InputPanelListener listener;

    public interface InputPanelListener {
        void onSendClick(String text);
    }

    public InputPanel(Context context) {
        this(context, null);
    }

    public InputPanel(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        LinearLayout bar = new LinearLayout(context);
        TextView emoji = new TextView(context);
        emoji.setText("\uD83D\uDE0A");
        emoji.setTextSize(22);
        emoji.setPadding(16, 0, 16, 0);
        editor = new EditText(context);
        editor.setHint("说点什么…");
        TextView send = new TextView(context);
        send.setText("发送");
        send.setPadding(24, 0, 24, 0);
        bar.addView(emoji);
        // A width of zero with a weight of 1 lets the editor take whatever width the two labels
        // leave.
        bar.addView(editor, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1));
        bar.addView(send);
        addView(bar);
        emojiBoard = new EmojiBoard(context);
        emojiBoard.setVisibility(GONE);
        addView(emojiBoard);

        emoji.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // Toggles the board without touching the soft keyboard.
                emojiBoard.setVisibility(emojiBoard.getVisibility() == VISIBLE ? GONE : VISIBLE);
            }
        });
        emojiBoard.setItemClickListener(new EmojiBoard.OnEmojiItemClickListener() {
            @Override
            public void onClick(String code) {
                if (code.equals(EmojiBoard.DELETE)) {
                    // Acts like a backspace key press; codes are plain text in the editor, so a
                    // code is removed one character at a time.
                    editor.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_DEL));
                } else {
                    // The code is inserted at the cursor as plain text; the editor does not turn
                    // it into an image.
                    editor.getText().insert(editor.getSelectionStart(), code);
                }
            }
        });
        send.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                String text = editor.getText().toString();
                // Text made only of whitespace is not sent, but sent text keeps its spaces; with
                // no listener set, the draft stays in the editor.
                if (listener != null && !text.trim().isEmpty()) {
                    listener.onSendClick(text);
                    editor.getText().clear();
                }
            }
        });
    }

    public void setPanelListener(InputPanelListener listener) {
        this.listener = listener;
    }

    public EditText getEditor() {
        return editor;
    }

    /** 收起表情面板和软键盘，清空输入 */
    public void close() {
        emojiBoard.setVisibility(GONE);
        editor.getText().clear();
        InputMethodManager imm = (InputMethodManager) getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
        // Hides the keyboard for the editor's window whether or not it was showing.
        imm.hideSoftInputFromWindow(editor.getWindowToken(), 0);
    }
}
