/*
 * Member row data; type holds one of the four codes, which picks the row's look in MemberAdapter.
 */
package com.alraren.watch.app.ui.group.bean;

public class MemberBean {
    public static int USER=0x01;
    public static int WATCH=0x02;
    public static int ADD=0x03;
    public static int CONTACT=0x04;

    public String id;
    public String name;
    public String phone;
    public String imgUrl;
    public int type;

}
