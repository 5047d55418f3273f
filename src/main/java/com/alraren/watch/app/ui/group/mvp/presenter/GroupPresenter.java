/*
 * Declares the group screen's actions: loading invite data, opening the QR-code, change-info and
 * member-detail screens, confirming member deletion, adding a contact, and joining a group by
 * password or by QR code.
 */
package com.alraren.watch.app.ui.group.mvp.presenter;

import com.alraren.watch.app.ui.group.bean.MemberBean;
import com.alraren.watch.app.ui.main.GroupDb.ContactBeanData;
import com.alraren.watch.app.ui.main.GroupDb.UserBeanData;

public interface GroupPresenter {
    //获取群组邀请数据
    void getGroupInvite(long id);
    //打开群组二维码页面
    void goQrCodeActivity(long group_id);
    //打开修改信息页面
    void goChangeInfoActivity(long id, int type, String nickname);
    //打开成员详情页面
    void goMemberDetail(long group_id, MemberBean item);
    //显示删除成员对话框
    void showDeteleDialog(final UserBeanData user, final ContactBeanData contact, final int type, final long group_id);
    //添加新联系人
    void addContact(long groupId, String name, String mobile);
    //通过密码加入群组
    void joinGroupByPsd(long groupId,String psd,String invite_code,boolean isQrcode);
}
