package com.alraren.watch.app.net.mqtt.event;

import com.google.gson.annotations.SerializedName;

/**
 * "You were removed from a group" push, parsed by Gson. Screens of that group repost it with
 * finish set once the user has acknowledged it.
 */
public class OutOfGroupEvent {

    @SerializedName("group_id")
    private long groupId;
    @SerializedName("group_name")
    private String groupName;
    @SerializedName("operater_name")
    private String operaterName;
    private transient boolean finish;

    public long getGroupId() {
        return groupId;
    }

    public String getGroupName() {
        return groupName;
    }

    public String getOperaterName() {
        return operaterName;
    }

    public boolean isFinish() {
        return finish;
    }

    public void setFinish(boolean finish) {
        this.finish = finish;
    }
}
