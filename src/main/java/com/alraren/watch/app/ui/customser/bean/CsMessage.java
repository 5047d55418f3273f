/*
 * Holds one customer-service chat message. Gson fills the annotated fields from the server's JSON,
 * while the presenter builds outgoing messages through the typed constructors and then updates
 * them in place. The int codes in type, senderType and action are matched against the public
 * constants here, and getActionMsg turns an action code into the label for a notice. The state
 * field tracks local send progress and has no JSON name.
 */
package com.alraren.watch.app.ui.customser.bean;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

public class CsMessage {
    @SerializedName("message_id")
    @Expose
    private String messageId;

    @SerializedName("sender")
    @Expose
    private String sender;
    //1 user , 2 customer service
    @SerializedName("sender_type")
    @Expose
    private int senderType;

    /**
     * Stored as a double, although setTimestamp takes a long, which Java widens on assignment.
     */
    @SerializedName("timestamp")
    @Expose
    private double timestamp;

    //type: 1 语音 2 图片 3 文字 4通知

    @SerializedName("type")
    @Expose
    private int type;

    @SerializedName("text")
    @Expose
    private String text;

    /**
     * For a picture sent from this device, it first holds a "file:" path and is replaced by the
     * server's URL once the upload succeeds.
     */
    @SerializedName("image_url")
    @Expose
    private String imageUrl;

    /**
     * The JSON key is audio_url; the field is named audio.
     */
    @SerializedName("audio_url")
    @Expose
    private String audio;

    @SerializedName("audio_len")
    @Expose
    private int audioLen;

    //01 start 02 exit 03 request close 04 close 05 excess time
    @SerializedName("action")
    @Expose
    private int action;

    /**
     * 消息的状态
     * 0-发送成功，或者接收的消息。
     * 1-发送失败
     * 2-消息正在发送(加载中)
     */
    private int state;

    /**
     * A message that Gson builds keeps state 0 unless it is set, and 0 reads as MSG_STATE_SUCCESS,
     * so received messages need no state assigned.
     */
    public static final int MSG_STATE_SUCCESS = 0;
    public static final int MSG_STATE_FAIL = 1;
    public static final int MSG_STATE_SENDING = 2;

    //type : 1 语音 2 图片 3 文字 4通知
    public static final int TYPE_AUDIO = 1;
    public static final int TYPE_PIC = 2;
    public static final int TYPE_TXT = 3;
    public static final int TYPE_NOTIFY = 4;
    /**
     * TYPE_FACE uses 8, outside the 1 to 4 run listed above.
     */
    public static final int TYPE_FACE = 8;

    //action
    public  static final int ACTION_START = 1;       //'客服开始处理'
    public  static final int ACTION_EXIT = 2;        //'客服退出处理'
    public  static final int ACTION_REQUEST_CLOSE = 3;//'本问题已完成处理'
    public  static final int ACTION_CLOSE = 4;        //'客服请求结束处理'
    public  static final int ACTION_EXCESS_TIME = 5;  //'本问题已超时'

    //消息发送者类型
    public static final int SENDER_USER = 1;
    public static final int SENDER_SER = 2;


    /**
     * Source-retention marker with no elements; the compiler discards it, so it carries no runtime
     * check.
     */
    @Retention(RetentionPolicy.SOURCE)
    public @interface SENDER_TYPE {

    }

    /**
     * Gson can use this no-argument constructor, so fields absent from the JSON keep their Java
     * defaults (0, null).
     */
    public CsMessage(){

    }

    /**
     * Puts contentPath in imageUrl. It differs from the text constructor below only in the order
     * of its String and int parameters, so swapping those arguments selects the other overload.
     */
    public CsMessage(int state,int senderType, double timestamp, int type, String contentPath) {
        this.state = state;
        this.senderType = senderType;
        this.timestamp = timestamp;
        this.imageUrl = contentPath;
        this.type = type;
    }

    public CsMessage(int state,int senderType, double timestamp, String text, int type) {
        this.state = state;
        this.senderType = senderType;
        this.timestamp = timestamp;
        this.text = text;
        this.type = type;
    }

    /**
     * Leaves text, imageUrl and sender null.
     */
    public CsMessage(int state,int senderType, double timestamp, int type) {
        this.state = state;
        this.senderType = senderType;
        this.timestamp = timestamp;
        this.type = type;
    }

    /**
     * Like the first constructor, but also records the sender id.
     */
    public CsMessage(int state,String sender, int senderType, double timestamp, int type, String imageUrl) {
        this.state = state;
        this.sender = sender;
        this.senderType = senderType;
        this.timestamp = timestamp;
        this.type = type;
        this.imageUrl = imageUrl;
    }

    /**
     * Returns the label for action codes 1 to 5. Any other value, including the default 0 of a
     * message without an action, yields the empty string.
     */
    public String getActionMsg(){
        String msg = "";
        switch (action){
            case ACTION_START:
                msg = "客服开始处理";
                break;
            case ACTION_EXIT:
                msg = "客服退出处理";
                break;
            case ACTION_REQUEST_CLOSE:
                msg = "本问题已完成处理";
                break;
            case ACTION_CLOSE:
                msg = "客服请求结束处理";
                break;
            case ACTION_EXCESS_TIME:
                msg = "本问题已超时";
                break;
        }
        return msg;
    }


    public int getAction() {
        return action;
    }

    public void setAction(int action) {
        this.action = action;
    }

    public String getImageUrl() {
        return imageUrl;
    }

    public void setImageUrl(String imageUrl) {
        this.imageUrl = imageUrl;
    }

    public String getText() {
        return text;
    }

    public void setText(String text) {
        this.text = text;
    }

    public String getMessageId() {
        return messageId;
    }

    public void setMessageId(String msgId) {
        this.messageId = msgId;
    }

    public String getSender() {
        return sender;
    }

    public void setSender(String sender) {
        this.sender = sender;
    }

    public int getSenderType() {
        return this.senderType;
    }

    public void setSenderType(int senderType) {
        this.senderType = senderType;
    }

    public double getTimestamp() {
        return timestamp;
    }

    public void setTimestamp(long timestamp) {
        this.timestamp = timestamp;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public String getAudio() {
        return audio;
    }

    public void setAudio(String audio) {
        this.audio = audio;
    }

    public int getAudioLen() {
        return audioLen;
    }

    public void setAudioLen(int audioLen) {
        this.audioLen = audioLen;
    }

    public int getState() {
        return state;
    }

    public void setState(int state) {
        this.state = state;
    }
}
