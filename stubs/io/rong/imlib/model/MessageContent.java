// Stand-in for RongCloud IMLib's io.rong.imlib.model.MessageContent: the body of a message, with the
// sender's UserInfo carried along and the RongCloud object name ("RC:TxtMsg", ...) of its kind.
package io.rong.imlib.model;

public abstract class MessageContent {
    private final String objectName;
    private UserInfo userInfo;

    protected MessageContent(String objectName) {
        this.objectName = objectName;
    }

    public String getObjectName() {
        return objectName;
    }

    public UserInfo getUserInfo() {
        return userInfo;
    }

    public void setUserInfo(UserInfo userInfo) {
        this.userInfo = userInfo;
    }
}
