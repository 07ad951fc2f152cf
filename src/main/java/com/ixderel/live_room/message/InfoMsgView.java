/*
 * Renders an information notification as a row with an optional sender name and the notice text.
 * The constructor inflates the layout and swaps the row background when it runs inside
 * LiveInteractActivity and the app's current user has type "1". setContent then decides, for each
 * message, which of the two text views are shown.
 */
package com.ixderel.live_room.message;

import android.app.Activity;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.ixderel.live_one.LiveInteractActivity;
import com.ixderel.live_room.LiveKit;
import com.daldalio.android.R;
import com.daldalio.android.app.MyApp;

import io.rong.imlib.model.MessageContent;
import io.rong.message.InformationNotificationMessage;

public class InfoMsgView extends BaseMsgView {

    private Activity activity;
    private TextView username;
    private TextView infoText;

    public InfoMsgView(Context context) {
        super(context);

        // The context must be an Activity, otherwise this cast throws ClassCastException.
        activity = (Activity) context;

        View rootView = LayoutInflater.from(getContext()).inflate(R.layout.msg_info_view, this);
        username = (TextView) rootView.findViewById(R.id.username);
        RelativeLayout rela = (RelativeLayout)rootView.findViewById(R.id.rela);
        infoText = (TextView) rootView.findViewById(R.id.info_text);

        if(activity instanceof LiveInteractActivity && MyApp.getInstance().getUserInfo() != null && MyApp.getInstance().getUserInfo().getType() != null && MyApp.getInstance().getUserInfo().getType().equals("1")){
            rela.setBackgroundResource(R.drawable.shape_circle);
        }

    }

    @Override
    public void setContent(MessageContent msgContent) {
        // Only an InformationNotificationMessage may be passed here; any other MessageContent
        // fails this cast.
        final InformationNotificationMessage message = (InformationNotificationMessage) msgContent;
        // The stuIntoStr branch is checked first, so a notice containing both marker strings is
        // handled here.
        if (message.getUserInfo() != null && message.getUserInfo().getName() != null && message.getMessage() != null && message.getMessage().contains(LiveKit.stuIntoStr)) {
            infoText.setVisibility(View.VISIBLE);
            // A notice longer than the marker carries extra text beyond it, so the separate name
            // view is hidden. A notice exactly equal to the marker shows the sender name in front
            // of it; for example, with a 4-character marker, a 6-character notice hides the name
            // and a 4-character notice shows it.
            if (message.getMessage()!=null && message.getMessage().length() > LiveKit.stuIntoStr.length()) {
                username.setVisibility(View.GONE);
            } else {
                username.setVisibility(View.VISIBLE);
                username.setText(message.getUserInfo().getName());
            }
            infoText.setText(message.getMessage());
        } else if (message.getUserInfo() != null && message.getUserInfo().getName() != null && message.getMessage() != null && message.getMessage().contains(LiveKit.teaIntoStr)) {
            infoText.setVisibility(View.VISIBLE);
            if (message.getMessage()!=null && message.getMessage().length() > LiveKit.teaIntoStr.length()) {
                username.setVisibility(View.GONE);
            } else {
                username.setVisibility(View.VISIBLE);
                username.setText(message.getUserInfo().getName());
            }
            infoText.setText(message.getMessage());
        } else {
            // Notices without sender info or a name, or containing neither marker, hide both views
            // and leave an empty row.
            username.setVisibility(View.GONE);
            infoText.setVisibility(View.GONE);
        }
    }
}
