/*
 * Holds the state of one chat room: its enterprise, the User, the operator list, the inviter,
 * location, a creation stamp in Unix seconds, a list category and two flags. Rooms compare and
 * hash by chatId only, so two instances with the same chatId are interchangeable in sets and maps
 * even when their other fields differ.
 */
package com.ralneria.models.chat;

import com.ralneria.models.Inviter;
import com.ralneria.models.User;
import com.ralneria.models.chat.operators.Operators;

import java.io.Serializable;
import java.util.List;

/**
 * A chat room identified by chatId. New rooms start in category ALL, with chatting and event
 * both false.
 */
public class ChatRoom implements Serializable {

    private CategoryType categoryType = CategoryType.ALL;
    private String enterpriseId;
    private String chatId;
    private User user;
    private List<Operators> operatorList;
    private Inviter inviter;
    private String unixTime;
    private String location;
    private boolean chatting = false;
    private boolean event = false;

    /**
     * Only chatId is compared, read directly from this room, so chatId must be set before rooms
     * are compared or placed in hashed collections.
     */
    @Override
    public boolean equals(Object object) {
        if (object instanceof ChatRoom) {
            ChatRoom chatRoom = (ChatRoom) object;
            if (chatId.equals(chatRoom.chatId)) {
                return true;
            }
        }
        return false;
    }

    /**
     * Consistent with equals: derived from chatId alone, which must be non-null.
     */
    @Override
    public int hashCode() {
        return chatId.hashCode();
    }

    public enum CategoryType {
        ALL, NEW, MY
    }

    public void setCategoryType(CategoryType categoryType) {
        this.categoryType = categoryType;
    }

    public CategoryType getCategoryType() {
        return categoryType;
    }

    public void setEnterpriseId(String enterpriseId) {
        this.enterpriseId = enterpriseId;
    }

    public String getEnterpriseId() {
        return enterpriseId;
    }

    public void setChatId(String chatId) {
        this.chatId = chatId;
    }

    public String getChatId() {
        return chatId;
    }

    public void setUser(User user) {
        this.user = user;
    }

    public User getUser() {
        return user;
    }

    /**
     * Stores the given list itself rather than a copy, so later changes made by the caller show
     * through getOperatorList.
     */
    public void setOperatorList(List<Operators> operatorList) {
        this.operatorList = operatorList;
    }

    public List<Operators> getOperatorList() {
        return operatorList;
    }

    public void setInviter(Inviter inviter) {
        this.inviter = inviter;
    }

    public Inviter getInviter() {
        return inviter;
    }

    /**
     * Seconds since the Unix epoch as a string, possibly fractional; getTime parses it.
     */
    public void setUnixTime(String unixTime) {
        this.unixTime = unixTime;
    }

    public String getUnixTime() {
        return unixTime;
    }

    /**
     * The room's creation time as local "HH:mm", formatted like a message's time.
     */
    public String getTime() {
        // Delegating to ChatContent.getTime gives rooms and messages the same rounding and format;
        // a null or empty unixTime yields null.
        ChatContent chatContent = new ChatContent();
        chatContent.setUnixTimeMessage(unixTime);
        return chatContent.getTime();
    }

    public void setLocation(String location) {
        this.location = location;
    }

    public String getLocation() {
        return location;
    }

    public void setChatting(boolean chatting) {
        this.chatting = chatting;
    }

    public boolean getChatting() {
        return chatting;
    }

    public void setEvent(boolean event) {
        this.event = event;
    }

    public boolean getEvent() {
        return event;
    }
}
