// Stand-in for RongCloud IMLib's io.rong.imlib.model.ChatRoomInfo: a chat room's member count.
package io.rong.imlib.model;

public class ChatRoomInfo {
    private final int totalMemberCount;

    public ChatRoomInfo(int totalMemberCount) {
        this.totalMemberCount = totalMemberCount;
    }

    public int getTotalMemberCount() {
        return totalMemberCount;
    }
}
