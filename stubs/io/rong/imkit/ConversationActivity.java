// Part of the RongCloud IM stand-in: IMKit's conversation screen, built in code. It lists the
// messages with one target as "name: text" rows, with an input and a send button, over the hub.
// Tapping a name is a portrait click, tapping a text a message click (the kit's behaviour listener).
// Extras: targetId, title, conversationType.
package io.rong.imkit;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import java.util.ArrayList;
import java.util.List;

import io.rong.hub.IMHub;
import io.rong.imlib.RongIMClient;
import io.rong.imlib.model.Conversation;
import io.rong.imlib.model.Message;
import io.rong.imlib.model.MessageContent;
import io.rong.imlib.model.UserInfo;
import io.rong.message.ImageMessage;
import io.rong.message.InformationNotificationMessage;
import io.rong.message.TextMessage;
import io.rong.message.VoiceMessage;

public class ConversationActivity extends Activity {
    private final List<Message> messages = new ArrayList<>();
    private Conversation.ConversationType type;
    private String targetId;
    private ListView list;
    private BaseAdapter adapter;
    private EditText input;

    static void start(Context context, Conversation.ConversationType type, String targetId, String title) {
        Intent intent = new Intent(context, ConversationActivity.class)
                .putExtra("conversationType", type.name())
                .putExtra("targetId", targetId)
                .putExtra("title", title);
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        String typeName = getIntent().getStringExtra("conversationType");
        type = typeName == null ? Conversation.ConversationType.PRIVATE : Conversation.ConversationType.valueOf(typeName);
        targetId = getIntent().getStringExtra("targetId");
        String title = getIntent().getStringExtra("title");
        setTitle(title != null ? title : targetId);

        LinearLayout root = titledList(this, messages, new Row<Message>() {
            @Override
            public View row(Message message) {
                return ConversationActivity.this.row(message);
            }
        });
        list = (ListView) root.getChildAt(1);
        adapter = (BaseAdapter) list.getAdapter();

        LinearLayout bar = new LinearLayout(this);
        input = new EditText(this);
        bar.addView(input, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1));
        Button send = new Button(this);
        send.setText("发送");
        send.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                send();
            }
        });
        bar.addView(send);
        root.addView(bar);
        setContentView(root);
    }

    interface Row<T> {
        View row(T item);
    }

    /** The kit's plain screen: the activity's title over a list with one row for each item (the root's second child). */
    static <T> LinearLayout titledList(Activity activity, final List<T> items, final Row<T> row) {
        LinearLayout root = new LinearLayout(activity);
        root.setOrientation(LinearLayout.VERTICAL);
        TextView titleView = new TextView(activity);
        titleView.setText(activity.getTitle());
        titleView.setTextSize(18);
        titleView.setPadding(24, 24, 24, 24);
        root.addView(titleView);

        ListView list = new ListView(activity);
        list.setAdapter(new BaseAdapter() {
            @Override
            public int getCount() {
                return items.size();
            }

            @Override
            public Object getItem(int position) {
                return items.get(position);
            }

            @Override
            public long getItemId(int position) {
                return position;
            }

            @Override
            public View getView(int position, View convertView, ViewGroup parent) {
                return row.row(items.get(position));
            }
        });
        root.addView(list, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 0, 1));
        return root;
    }

    @Override
    protected void onResume() {
        super.onResume();
        RongIM.showing = this;
        reload();
    }

    @Override
    protected void onPause() {
        super.onPause();
        if (RongIM.showing == this) {
            RongIM.showing = null;
        }
    }

    boolean isShowing(String target) {
        return target != null && target.equals(targetId);
    }

    /** Shows the hub's history with the target again. */
    void reload() {
        String me = RongIMClient.getInstance().getCurrentUserId();
        messages.clear();
        if (me != null && targetId != null) {
            // Only the private history between the two users is loaded, whatever the conversation
            // type, so a chat room opened here lists none of the room's messages, unlike the kit,
            // which shows them.
            messages.addAll(IMHub.privateMessages(me, targetId));
            IMHub.markRead(me, targetId);
        }
        adapter.notifyDataSetChanged();
        list.setSelection(messages.size() - 1);
    }

    private void send() {
        String text = input.getText().toString().trim();
        if (text.isEmpty()) {
            return;
        }
        TextMessage content = TextMessage.obtain(text);
        String me = RongIMClient.getInstance().getCurrentUserId();
        if (me != null) {
            content.setUserInfo(RongIM.getUserInfo(me));
        }
        RongIMClient.getInstance().sendMessage(type, targetId, content, null, null, new RongIMClient.ResultCallback<Message>() {
            @Override
            public void onSuccess(Message message) {
                input.setText("");
                reload();
            }

            @Override
            public void onError(RongIMClient.ErrorCode errorCode) {
                Toast.makeText(ConversationActivity.this, "发送失败", Toast.LENGTH_SHORT).show();
            }
        });
    }

    private View row(final Message message) {
        final UserInfo sender = sender(message);
        LinearLayout row = new LinearLayout(this);
        row.setPadding(24, 12, 24, 12);
        TextView name = new TextView(this);
        name.setText((sender != null && sender.getName() != null ? sender.getName() : message.getSenderUserId()) + ": ");
        name.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (RongIM.behaviorListener != null && sender != null) {
                    RongIM.behaviorListener.onUserPortraitClick(ConversationActivity.this, type, sender);
                }
            }
        });
        TextView text = new TextView(this);
        text.setText(text(message.getContent()));
        text.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (RongIM.behaviorListener != null) {
                    RongIM.behaviorListener.onMessageClick(ConversationActivity.this, v, message);
                }
            }
        });
        row.addView(name);
        row.addView(text);
        return row;
    }

    private static UserInfo sender(Message message) {
        return user(message.getSenderUserId(), message.getContent().getUserInfo());
    }

    /** From the kit's cache or the app's provider, else the info a message carried, else the hub's profile. */
    static UserInfo user(String userId, UserInfo carried) {
        UserInfo info = RongIM.getUserInfo(userId);
        if (info == null) {
            info = carried;
        }
        String[] profile = info == null ? IMHub.userProfile(userId) : null;
        return profile != null ? new UserInfo(userId, profile[0], null) : info;
    }

    static String text(MessageContent content) {
        if (content instanceof TextMessage) {
            return ((TextMessage) content).getContent();
        } else if (content instanceof InformationNotificationMessage) {
            return ((InformationNotificationMessage) content).getMessage();
        } else if (content instanceof ImageMessage) {
            return "[图片]";
        } else if (content instanceof VoiceMessage) {
            return "[语音]";
        }
        return "[消息]";
    }
}
