// Stand-in for RongCloud IMLib's io.rong.imlib.model.ChatRoomInfo: a chat room's member count.
package io.rong.imlib.model;

public class ChatRoomInfo {
    private final String chatRoomId;
    private final int totalMemberCount;

    public ChatRoomInfo(String chatRoomId, int totalMemberCount) {
        this.chatRoomId = chatRoomId;
        this.totalMemberCount = totalMemberCount;
    }

    public String getChatRoomId() {
        return chatRoomId;
    }

    public int getTotalMemberCount() {
        return totalMemberCount;
    }
}
