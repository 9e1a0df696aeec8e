/*
 * Holds three flags about the relation to another user: whether they are a friend, whether they
 * are on my blacklist, and whether messages may be sent. Each stays false until its setter is
 * called.
 */
package com.o2o.manager.iremark.bean;

/**
 * 判断好友关系
 */
public class FriendRelationResult {

    private boolean isFriend;
    private boolean isMyBlackFriend;
    private boolean isSendMessage;

    public boolean isFriend() {
        return isFriend;
    }

    public void setFriend(boolean friend) {
        isFriend = friend;
    }

    public boolean isMyBlackFriend() {
        return isMyBlackFriend;
    }

    public void setMyBlackFriend(boolean myBlackFriend) {
        isMyBlackFriend = myBlackFriend;
    }

    public boolean isSendMessage() {
        return isSendMessage;
    }

    public void setSendMessage(boolean sendMessage) {
        isSendMessage = sendMessage;
    }
}
