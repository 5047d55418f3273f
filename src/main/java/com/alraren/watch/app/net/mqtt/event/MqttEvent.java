/*
 * Exposes only getters, so an event is read-only once parsed. One class carries the fields of
 * every kind of push, and any key a payload lacks leaves its field at null or 0.
 */
package com.alraren.watch.app.net.mqtt.event;

/**
 * One MQTT push, parsed by Gson from its JSON payload; fields are named as the payload's keys.
 */
public class MqttEvent {

    /**
     * Field names must match the payload keys exactly, underscores included, because no field
     * declares a different serialized name.
     */
    private String push_type;
    private String question_id;
    private String sender;
    private int sender_type;
    /**
     * A double, so a fractional timestamp in the payload keeps its fraction.
     */
    private double timestamp;
    private int type;
    private String text;
    private String image_url;
    private int action;
    private String message_id;
    private long group_id;
    private String user_id;
    private String imei;
    private String content;
    private int length;
    private int percent;
    private int status;
    private int locus;
    private String address;
    /**
     * lat, lon and radius stay 0 when a push carries no position, so a 0 cannot tell a missing
     * value from a real one.
     */
    private double lat;
    private double lon;
    private int radius;

    public String getPush_type() {
        return push_type;
    }

    public String getQuestion_id() {
        return question_id;
    }

    public String getSender() {
        return sender;
    }

    public int getSender_type() {
        return sender_type;
    }

    public double getTimestamp() {
        return timestamp;
    }

    public int getType() {
        return type;
    }

    public String getText() {
        return text;
    }

    public String getImage_url() {
        return image_url;
    }

    public int getAction() {
        return action;
    }

    public String getMessage_id() {
        return message_id;
    }

    public long getGroup_id() {
        return group_id;
    }

    public String getUser_id() {
        return user_id;
    }

    public String getImei() {
        return imei;
    }

    public String getContent() {
        return content;
    }

    public int getLength() {
        return length;
    }

    public int getPercent() {
        return percent;
    }

    public int getStatus() {
        return status;
    }

    public int getLocus() {
        return locus;
    }

    public String getAddress() {
        return address;
    }

    public double getLat() {
        return lat;
    }

    public double getLon() {
        return lon;
    }

    public int getRadius() {
        return radius;
    }
}
