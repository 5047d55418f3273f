/*
 * Stores one chat message as a row of the ActiveAndroid table MessageDataBean, with each public
 * field mapped to the column named in its annotation. The chat presenter fills these beans from
 * parsed history JSON and from send replies.
 */
package com.alraren.watch.app.ui.chat.databean;

import com.activeandroid.Model;
import com.activeandroid.annotation.Column;
import com.activeandroid.annotation.Table;

@Table(name = "MessageDataBean")
public class MessageDataBean extends Model {
    @Column(name = "Userid")
    public String user_id;//用户ID
    @Column(name = "GroupId")
    public long groupId;//群组ID
    @Column(name = "MessageId")
    public String message_id;
    @Column(name = "Type")
    public int type;//1-声音，2-图片，3-文字
    @Column(name = "Sender")
    public String sender;
    @Column(name = "SenderType")
    public int sender_type;
    @Column(name = "Content")
    public String content;
    /**
     * Seconds since the epoch stored as a double; the presenter's send paths fill it with whole
     * seconds.
     */
    @Column(name = "Timestamp")
    public double timestamp;
    @Column(name = "lock_status")
    public int lock_status;
    @Column(name = "Phone")
    public String phone;
    @Column(name = "Imei")
    public String imei;
    @Column(name = "Length")
    public int length;
    @Column(name = "StoryId")
    public String story_id;

    /**
     * The column name differs from the field name, so any query on this value must use Statue. The
     * send paths set it to 0.
     */
    @Column(name ="Statue")
    public int status;
    @Column(name = "VoicePath")
    public String voicePath;


    @Column(name = "Percent")
    public int percent ;//进度条；

    public MessageDataBean(){
        super();
    }


}
