/*
 * Holds group QR-code data: group id, a float ttl, a style int and two invite-code strings.
 * invitecode and Invitecode are separate fields whose names differ only in case. Each has its own
 * accessor pair, so getinvitecode never returns what setInvitecode stored.
 */
package com.alraren.watch.app.ui.group.bean;

public class QrCodeBean {

    private long GroupId;
    private float ttl;
    /**
     * Paired with getinvitecode and setinvitecode.
     */
    private String invitecode;
    /**
     * Paired with getInvitecode and setInvitecode.
     */
    private String Invitecode;
    private int AlraRenStyle;

    public int getAlraRenStyle() {
        return AlraRenStyle;
    }

    public void setAlraRenStyle(int AlraRenStyle) {
        this.AlraRenStyle = AlraRenStyle;
    }

    public long getGroupId() {
        return GroupId;
    }

    public void setGroupId(long GroupId) {
        this.GroupId = GroupId;
    }

    public float getTtl() {
        return ttl;
    }

    public void setTtl(float ttl) {
        this.ttl = ttl;
    }

    public String getinvitecode() {
        return invitecode;
    }

    public void setinvitecode(String invitecode) {
        this.invitecode = invitecode;
    }

    public String getInvitecode() {
        return Invitecode;
    }

    public void setInvitecode(String Invitecode) {
        this.Invitecode = Invitecode;
    }

}
