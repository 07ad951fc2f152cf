/*
 * Holds the room's chat lines in arrival order and shows text lines and notification lines as two
 * row types; addMessage drops any other content.
 */
package com.ixderel.live_room.controller;

import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.ixderel.live_room.message.BaseMsgView;
import com.ixderel.live_room.message.InfoMsgView;
import com.ixderel.live_room.message.TextMsgView;

import java.util.ArrayList;
import java.util.List;

import io.rong.imlib.model.MessageContent;
import io.rong.message.InformationNotificationMessage;
import io.rong.message.TextMessage;

/**
 * 聊天室消息列表：文本消息用 TextMsgView，通知消息用 InfoMsgView，其它类型不显示。
 * The row views cast their context to an Activity, so the list must sit in an activity's layout.
 */
public class ChatListAdapter extends BaseAdapter {

    private final List<MessageContent> msgList = new ArrayList<>();

    public void addMessage(MessageContent msg) {
        if (msg instanceof TextMessage || msg instanceof InformationNotificationMessage) {
            // Nothing is notified here, so the list shows the new row only after the caller calls
            // notifyDataSetChanged.
            msgList.add(msg);
        }
    }

    @Override
    public int getCount() {
        return msgList.size();
    }

    @Override
    public Object getItem(int position) {
        return msgList.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public int getViewTypeCount() {
        // This must match the two values getItemViewType returns (0 for text, 1 for notification),
        // so a recycled row always has the class that the cast and setContent expect.
        return 2;
    }

    @Override
    public int getItemViewType(int position) {
        return msgList.get(position) instanceof TextMessage ? 0 : 1;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // Reuse works because the list only hands back a view of the same type; each row is
        // rebound on every call.
        BaseMsgView view = (BaseMsgView) convertView;
        if (view == null) {
            view = getItemViewType(position) == 0 ? new TextMsgView(parent.getContext()) : new InfoMsgView(parent.getContext());
        }
        view.setContent(msgList.get(position));
        return view;
    }
}
