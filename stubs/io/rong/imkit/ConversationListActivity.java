// Part of the RongCloud IM stand-in: IMKit's conversation list, built in code, the screen that
// rong://<package>/conversationlist names. It lists the signed-in user's private conversations on the
// hub, latest first, as "name: latest text" rows with the count of unread messages. Tapping a row
// goes to the kit's list behaviour listener and, unless that takes it, opens the conversation screen.
package io.rong.imkit;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

import io.rong.hub.IMHub;
import io.rong.imkit.model.UIConversation;
import io.rong.imlib.RongIMClient;
import io.rong.imlib.model.Conversation;
import io.rong.imlib.model.Message;
import io.rong.imlib.model.UserInfo;

public class ConversationListActivity extends Activity {
    private final List<String> others = new ArrayList<>();
    private String me;
    private BaseAdapter adapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setTitle("会话列表");
        LinearLayout root = ConversationActivity.titledList(this, others, new ConversationActivity.Row<String>() {
            @Override
            public View row(String other) {
                return ConversationListActivity.this.row(other);
            }
        });
        ListView list = (ListView) root.getChildAt(1);
        adapter = (BaseAdapter) list.getAdapter();
        list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                open(view, others.get(position));
            }
        });
        setContentView(root);
    }

    @Override
    protected void onResume() {
        super.onResume();
        RongIM.showingList = this;
        reload();
    }

    @Override
    protected void onPause() {
        super.onPause();
        if (RongIM.showingList == this) {
            RongIM.showingList = null;
        }
    }

    /** Shows the hub's conversations of the signed-in user again. */
    void reload() {
        me = RongIMClient.getInstance().getCurrentUserId();
        others.clear();
        if (me != null) {
            others.addAll(IMHub.conversations(me));
        }
        adapter.notifyDataSetChanged();
    }

    private View row(String other) {
        int unread = IMHub.unreadCount(me, other);
        LinearLayout row = new LinearLayout(this);
        row.setPadding(24, 12, 24, 12);
        TextView nameView = new TextView(this);
        nameView.setText(name(other) + ": ");
        TextView text = new TextView(this);
        text.setText(ConversationActivity.text(last(other).getContent()));
        TextView count = new TextView(this);
        count.setText("" + unread);
        count.setPadding(24, 0, 0, 0);
        count.setVisibility(unread > 0 ? View.VISIBLE : View.GONE);
        row.addView(nameView);
        row.addView(text, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1));
        row.addView(count);
        return row;
    }

    private Message last(String other) {
        List<Message> messages = IMHub.privateMessages(me, other);
        return messages.get(messages.size() - 1);
    }

    private static String name(String userId) {
        UserInfo info = ConversationActivity.user(userId, null);
        return info != null && info.getName() != null ? info.getName() : userId;
    }

    /** The kit's list listener sees the tap first; unless it takes it, the conversation opens. */
    private void open(View row, String other) {
        UIConversation conversation = new UIConversation(last(other).getContent());
        if (RongIM.listBehaviorListener == null || !RongIM.listBehaviorListener.onConversationClick(this, row, conversation)) {
            ConversationActivity.start(this, Conversation.ConversationType.PRIVATE, other, name(other));
        }
    }
}
