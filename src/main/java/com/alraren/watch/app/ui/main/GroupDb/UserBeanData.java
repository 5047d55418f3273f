/*
 * A group member row in the UserBeanDatas table, holding phone, user id, name, image URL, a
 * location-sharing flag and status. It is linked to a group through its GroupData column, which
 * GroupData.getUsers queries.
 */
package com.alraren.watch.app.ui.main.GroupDb;

import com.activeandroid.Model;
import com.activeandroid.annotation.Column;
import com.activeandroid.annotation.Table;

@Table(name = "UserBeanDatas")
public class UserBeanData extends Model {
    public UserBeanData(){}
    /**
     * The arguments run mobile, userid, username, image URL, then share_locate and status, and
     * each lands in its matching field.
     */
    public UserBeanData(String mobile, String userid, String username, String userimage_url, int share_locate, int status, GroupData groupData) {
        this.phone = mobile;
        this.user_id = userid;
        this.user_image_url = userimage_url;
        this.user_name = username;
        this.share_locate = share_locate;
        this.status = status;
        this.groupData = groupData;
    }

    @Column(name = "Phone")
    public String phone;

    @Column(name = "UserId")
    public String user_id;
    @Column(name = "UserName")
    public String user_name;
    @Column(name = "UserImageUrl")
    public String user_image_url;
    @Column(name = "ShareLocate")
    public int share_locate;
    @Column(name = "Status")
    public int status;

    @Column(name = "GroupData")
    public GroupData groupData;

}
