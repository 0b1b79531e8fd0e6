/*
 * Holds one site visitor seen over the websocket: the inherited User fields plus visitor id,
 * location text, site, page, invite text, a confirmation status and a traffic category. Parsers
 * such as GuestOnSite, GuestLeaveSite and InviteGuest fill it through setters, and identity rests
 * on visitorId alone.
 */
package com.ralneria.models;

public class Visitor extends User {

    private String inviteMessage;
    private String visitorId;
    private String location;
    private String site;
    private String page;
    /**
     * Starts as NOT_CONFIRMED, so a parser that never sets a status leaves this value in place.
     */
    private StatusType statusType = StatusType.NOT_CONFIRMED;
    private CategoryType categoryType;

    public enum StatusType {
        CONFIRMED, REJECTED, NOT_CONFIRMED
    }

    public enum CategoryType {
        CLIENT, GUEST, SEARCH, RECOMMENDATION
    }

    public void setVisitorId(String visitorId) {
        this.visitorId = visitorId;
    }

    public String getVisitorId() {
        return visitorId;
    }

    public void setLocation(String location) {
        this.location = location;
    }

    public String getLocation() {
        return location;
    }

    public void setSite(String site) {
        this.site = site;
    }

    public String getSite() {
        return site;
    }

    public void setPage(String page) {
        this.page = page;
    }

    public String getPage() {
        return page;
    }

    public void setInviteMessage(String inviteMessage) {
        this.inviteMessage = inviteMessage;
    }

    public void setStatusType(StatusType statusType) {
        this.statusType = statusType;
    }

    public void setCategoryType(CategoryType categoryType) {
        this.categoryType = categoryType;
    }

    public CategoryType getCategoryType() {
        return categoryType;
    }

    public StatusType getStatusType() {
        return statusType;
    }

    public String getInviteMessage() {
        return inviteMessage;
    }

    /**
     * Two Visitors are equal when their visitorIds are equal, whatever their other fields hold;
     * this object's visitorId is dereferenced directly, so it must be set before comparing.
     */
    @Override
    public boolean equals(Object object) {
        if (object instanceof Visitor) {
            Visitor visitor = (Visitor) object;
            if (visitorId.equals(visitor.getVisitorId())) {
                return true;
            }
        }
        return false;
    }

    /**
     * Matches equals by hashing visitorId only, so Visitors can key hash sets and maps by id;
     * visitorId must be non-null here as well.
     */
    @Override
    public int hashCode() {
        return visitorId.hashCode();
    }
}
