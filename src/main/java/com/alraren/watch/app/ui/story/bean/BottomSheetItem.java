/*
 * Holds a watch's name, group name and id, which Parceler reads and writes through the fields
 * directly. toString shows the name followed by the group in parentheses.
 */
package com.alraren.watch.app.ui.story.bean;

import org.parceler.Parcel;

@Parcel
public class BottomSheetItem {
    String watchName;
    String groupName;
    String watchId;

    public BottomSheetItem(String watchName, String groupName, String watchId) {
        this.watchName = watchName;
        this.groupName = groupName;
        this.watchId = watchId;
    }
    /**
     * Parceler's read builds the object through this no-argument constructor and then assigns the
     * fields one by one.
     */
    public BottomSheetItem(){}
    @Override
    public String toString(){
        StringBuilder sb = new StringBuilder();
        sb.append(watchName).append(" (").append(groupName).append(")");

        return sb.toString();
    }
    public String getWatchName() {
        return watchName;
    }

    public void setWatchName(String watchName) {
        this.watchName = watchName;
    }

    public String getGroupName() {
        return groupName;
    }

    public void setGroupName(String groupName) {
        this.groupName = groupName;
    }

    public String getWatchId() {
        return watchId;
    }

    public void setWatchId(String watchId) {
        this.watchId = watchId;
    }
}
