/*
 * A watch device row in the DevBeanDatas table, holding its picture URL, name, MAC, IMEI, phone,
 * fall and lock status, GPS strategy, quick-call number and status, and linked to a group.
 * MyFancyCoverFlowAdapter reads the name, image URL and IMEI to draw each cover.
 */
package com.alraren.watch.app.ui.main.GroupDb;

import com.activeandroid.Model;
import com.activeandroid.annotation.Column;
import com.activeandroid.annotation.Table;

@Table(name = "DevBeanDatas")
public class DevBeanData extends Model {
    /**
     * The head and devname arguments fill dev_image_url and dev_name; every other argument goes to
     * the field of the same name.
     */
    public DevBeanData(String head,
                       String devname,
                       String mac,
                       String imei,
                       String phone,
                       int fall_status,
                       int lock_status,
                       long group_id,
                       String gps_strategy,
                       String fast_call_phone,
                       int status,
                       GroupData groupData) {
        this.phone = phone;
        dev_image_url = head;
        dev_name = devname;
        this.mac = mac;
        this.imei = imei;
        this.fall_status = fall_status;
        this.lock_status = lock_status;
        this.group_id = group_id;
        this.gps_strategy = gps_strategy;
        this.fast_call_phone = fast_call_phone;
        this.status = status;
        this.groupData = groupData;
    }

    public DevBeanData() {

    }

    @Column(name = "Phone")
    public String phone;
    @Column(name = "DevImageUrl")
    public String dev_image_url;
    @Column(name = "DevName")
    public String dev_name;
    @Column(name = "Mac")
    public String mac;
    @Column(name = "Imei")
    public String imei;
    @Column(name = "FallStatus")
    public int fall_status;
    @Column(name = "LockStatus")
    public int lock_status;
    /**
     * A plain number kept apart from groupData below; nothing in this class keeps the two in step.
     */
    @Column(name = "GroupId")
    public long  group_id;
    @Column(name = "GpsStrategy")
    public String  gps_strategy;
    @Column(name = "FastCallPhone")
    public String  fast_call_phone;
    @Column(name = "Status")
    public int status;

    /**
     * Stored as the group's row id; GroupData.getDevs queries on this GroupData column.
     */
    @Column(name = "GroupData")
    public GroupData groupData;

    @Override
    public String toString() {
        return super.toString();
    }
}
