package com.alraren.watch.app.ui.group.mvp.presenter;

/**
 * Type codes: changeWatch 5 name, 6 phone, 7 image, 9 fast-call phone; changeUser 3 name, 4 phone,
 * 8 image; changeGroup 1 name, 2 image.
 */
public interface ChangeInfoPresenter {
    //修改手表信息
    void changeWatch(long groupId, String imei,String textInput,String phone,String watch_image,String fast_call_phone,String gps_strategy,int type);
    //修改用户信息
    void changeUser(long groupId, String textInput,String phone,String groupImage,int type);
    //修改群组信息
    void changeGroup(long groupId, String textInput,String groupImage,int type);
}
