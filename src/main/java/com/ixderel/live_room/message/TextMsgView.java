/*
 * Renders a TextMessage as a row with a sender name and message text, skipping the control strings
 * defined in LiveKit. The constructor inflates the layout and, inside LiveInteractActivity for a
 * current user of type "1", sets a different background and white text. setContent reapplies the
 * text colour under the same condition and picks one of three display cases.
 */
package com.ixderel.live_room.message;

import android.app.Activity;
import android.content.Context;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.ixderel.live_one.LiveInteractActivity;
import com.ixderel.live_room.LiveKit;
import com.ixderel.live_room.controller.EmojiManager;
import com.daldalio.android.R;
import com.daldalio.android.app.MyApp;

import io.rong.imlib.model.MessageContent;
import io.rong.message.TextMessage;

public class TextMsgView extends BaseMsgView {

    private Activity activity;
    private TextView username;
    private TextView msgText;

    public TextMsgView(Context context) {
        super(context);

        this.activity = (Activity) context;
        View rootView = LayoutInflater.from(getContext()).inflate(R.layout.msg_text_view, this);

        username = (TextView) rootView.findViewById(R.id.username);
        RelativeLayout rela  =(RelativeLayout)rootView.findViewById(R.id.rela);
        msgText = (TextView) rootView.findViewById(R.id.msg_text);


        if(activity instanceof LiveInteractActivity && MyApp.getInstance().getUserInfo() != null && MyApp.getInstance().getUserInfo().getType() != null && MyApp.getInstance().getUserInfo().getType().equals("1")){
            rela.setBackgroundResource(R.drawable.shape_circle);
            msgText.setTextColor(getResources().getColor(R.color.white));
        }

    }

    @Override
    public void setContent(MessageContent msgContent) {
        // Callers must pass a TextMessage; any other type fails this cast.
        final TextMessage message = (TextMessage) msgContent;
        // Ordinary chat case: a named sender with content that is not QiutStr and contains none of
        // agreenConnect, hanveConnect, dissConnect or QiutTea. Messages that fail this test fall
        // through to the branches below.
        if (message.getUserInfo() != null && message.getUserInfo().getName() != null && message.getContent() != null && !message.getContent().equals(LiveKit.QiutStr) && !message.getContent().contains(LiveKit.agreenConnect) && !message.getContent().contains(LiveKit.hanveConnect) && !message.getContent().contains(LiveKit.dissConnect) && !message.getContent().contains(LiveKit.QiutTea)) {
            username.setVisibility(View.VISIBLE);
            msgText.setVisibility(View.VISIBLE);
            username.setText(message.getUserInfo().getName() + ": ");
            // Content containing askConnect is shown as the fixed label 申请连麦 instead of its own
            // text.
            if (message.getContent().contains(LiveKit.askConnect)) {
                if(activity instanceof LiveInteractActivity && MyApp.getInstance().getUserInfo() != null && MyApp.getInstance().getUserInfo().getType() != null && MyApp.getInstance().getUserInfo().getType().equals("1")){
                    msgText.setTextColor(getResources().getColor(R.color.yellow4));
                }
                msgText.setText("申请连麦");
            } else {
                if(activity instanceof LiveInteractActivity && MyApp.getInstance().getUserInfo() != null && MyApp.getInstance().getUserInfo().getType() != null && MyApp.getInstance().getUserInfo().getType().equals("1")){
                    msgText.setTextColor(getResources().getColor(R.color.white));
                }
                // All other content goes through EmojiManager.parse together with the view's
                // current text size.
                msgText.setText(EmojiManager.parse(message.getContent(), msgText.getTextSize()));
            }
        } else if (message.getUserInfo() == null && message.getContent() != null && message.getContent().contains(LiveKit.QiutTea)) {
            // Sender-less QiutTea notice: the name view alone carries the text.
            username.setVisibility(View.VISIBLE);
            if(activity instanceof LiveInteractActivity && MyApp.getInstance().getUserInfo() != null && MyApp.getInstance().getUserInfo().getType() != null && MyApp.getInstance().getUserInfo().getType().equals("1")){
                msgText.setTextColor(getResources().getColor(R.color.yellow4));
            }

            String xgjStr = message.getContent();
            // The name is taken as everything before the last QiutTea.length() characters, which
            // assumes QiutTea sits at the end. For example, a 10-character content with a
            // 4-character QiutTea keeps its first 6 characters and appends 退出直播间 (left the live
            // room).
            if (xgjStr.length() > LiveKit.QiutTea.length()) {
                //截取名字
                String teaName = xgjStr.substring(0, xgjStr.length() - LiveKit.QiutTea.length()) + "退出直播间";
                username.setText(teaName);
                msgText.setVisibility(View.GONE);

            } else {
                // Content no longer than QiutTea only writes a log entry; the name view stays
                // visible with its earlier text, and msgText keeps its earlier visibility.
                Log.e("LiveLog", "没有拼写名字");
            }

        } else {
            // Any other message, including the control strings filtered above, hides both views.
            username.setVisibility(View.GONE);
            msgText.setVisibility(View.GONE);
        }
    }
}
