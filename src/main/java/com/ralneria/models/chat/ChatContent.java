/*
 * Models one chat entry: who sent it, in which room, its text or file payload, a Unix-seconds
 * timestamp string and the event that produced it. The sender's UserType is derived rather than
 * set on its own: setUser infers it from the User subclass and setMessageEvent overwrites it with
 * the event's type, so whichever of the two runs last decides. getTime turns the timestamp into a
 * local HH:mm label, which ChatRoom reuses for its own time.
 */
package com.ralneria.models.chat;

import com.ralneria.models.Client;
import com.ralneria.models.Operator;
import com.ralneria.models.User;
import com.ralneria.models.chat.attach.File;
import com.ralneria.utils.RalneRiaUtils;

import java.math.BigDecimal;
import java.text.SimpleDateFormat;
import java.util.Calendar;

public class ChatContent {

    public enum UserType {
        CLIENT, OPERATOR, NONE
    }

    public enum MessageType {
        TEXT, FILE
    }

    /**
     * Each event names the side that sends it, and setMessageEvent copies that side into userType,
     * e.g. OPERATOR_SET_INVOICE gives OPERATOR and CLIENT_PAID_INVOICE gives CLIENT.
     */
    public enum MessageEvent {
        CLIENT_AUTH_INFO(UserType.CLIENT),
        CLIENT_INFO(UserType.CLIENT),
        CLIENT_MESSAGE(UserType.CLIENT),
        OPERATOR_MESSAGE(UserType.OPERATOR),
        OPERATOR_CONNECTED(UserType.OPERATOR),
        OPERATOR_JOINED(UserType.OPERATOR),
        OPERATOR_SET_FORM(UserType.OPERATOR),
        OPERATOR_SET_SUBJECT(UserType.OPERATOR),
        OPERATOR_SET_INVOICE(UserType.OPERATOR),
        CLIENT_SUBMITS_FORM(UserType.CLIENT),
        CLIENT_PAID_INVOICE(UserType.CLIENT),
        CLIENT_INVOICE_EMAIL(UserType.CLIENT);

        private UserType userType;

        MessageEvent(UserType userType) {
            this.userType = userType;
        }

        public UserType getUserType() {
            return userType;
        }
    }

    private ChatRoom chatRoom;
    private User user;
    private boolean privateTextMessage;
    private File fileMessage;
    private String textMessage;
    private String unixTimeMessage;
    private UserType userType;
    private MessageEvent messageEvent;
    private MessageType messageType;

    public ChatContent() {
    }

    /**
     * Checks Operator before Client and falls back to NONE for any other User; a null user matches
     * no branch and leaves the previous userType in place.
     */
    public void setUser(User user) {
        this.user = user;
        if (this.user instanceof Operator) {
            setUserType(UserType.OPERATOR);
        } else if (this.user instanceof Client) {
            setUserType(UserType.CLIENT);
        } else if (this.user instanceof User) {
            setUserType(UserType.NONE);
        }
    }

    public void setChatRoom(ChatRoom chatRoom) {
        this.chatRoom = chatRoom;
    }

    public ChatRoom getChatRoom() {
        return chatRoom;
    }

    public User getUser() {
        return user;
    }

    public void setPrivateTextMessage(boolean privateTextMessage) {
        this.privateTextMessage = privateTextMessage;
    }

    public boolean getPrivateTextMessage() {
        return privateTextMessage;
    }

    public void setTextMessage(String textMessage) {
        this.textMessage = textMessage;
    }

    public String getTextMessage() {
        return textMessage;
    }

    public void setFileMessage(File fileMessage) {
        this.fileMessage = fileMessage;
    }

    public File getFileMessage() {
        return fileMessage;
    }

    public void setUnixTimeMessage(String unixTimeMessage) {
        this.unixTimeMessage = unixTimeMessage;
    }

    public String getUnixTimeMessage() {
        return unixTimeMessage;
    }

    /**
     * Returns null when RalneRiaUtils.isNullOrEmpty is true for the stamp, otherwise a local HH:mm
     * string; a non-numeric stamp throws NumberFormatException from parseDouble.
     */
    public String getTime() {
        String time = null;
        if (!RalneRiaUtils.isNullOrEmpty(unixTimeMessage)) {
            Calendar calendar = Calendar.getInstance();
            // The stamp is in seconds and may be fractional: it is rounded away from zero to whole
            // seconds, then scaled to milliseconds, e.g. "90.4" gives 91 seconds and 91000 ms,
            // while "90" stays 90000 ms.
            calendar.setTimeInMillis(new BigDecimal(Double.parseDouble(unixTimeMessage)).setScale(0, BigDecimal.ROUND_UP).longValue() * 1000L);
            // SimpleDateFormat uses the device's default time zone and a 24-hour clock, so the
            // same stamp yields different labels in different zones.
            time = new SimpleDateFormat("HH:mm").format(calendar.getTime());
        }
        return time;
    }

    public void setUserType(UserType userType) {
        this.userType = userType;
    }

    public UserType getUserType() {
        return userType;
    }

    /**
     * The event is dereferenced, so passing null throws NullPointerException; a valid event
     * replaces any userType set earlier by setUser or setUserType.
     */
    public void setMessageEvent(MessageEvent messageEvent) {
        this.messageEvent = messageEvent;
        setUserType(this.messageEvent.getUserType());
    }

    public MessageEvent getMessageEvent() {
        return messageEvent;
    }

    public void setMessageType(MessageType messageType) {
        this.messageType = messageType;
    }

    public MessageType getMessageType() {
        return messageType;
    }
}
