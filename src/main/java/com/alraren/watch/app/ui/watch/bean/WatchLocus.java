/*
 * Plain holder for one track point: latitude, longitude, a timestamp kept as text, a numeric type
 * and an address that can be set but has no getter here.
 */
package com.alraren.watch.app.ui.watch.bean;

/**
 * One track point of a watch (type 1 = GPS, otherwise LBS), from watch_locus or an MQTT fix.
 */
public class WatchLocus {
    private double lat;
    private double lon;
    /**
     * Kept as text; DateUtil.getLongFromString can turn such a seconds value into milliseconds.
     */
    private String timestamp;
    private int type;
    private String address;

    public double getLat() {
        return lat;
    }

    public void setLat(double lat) {
        this.lat = lat;
    }

    public double getLon() {
        return lon;
    }

    public void setLon(double lon) {
        this.lon = lon;
    }

    public String getTimestamp() {
        return timestamp;
    }

    public void setTimestamp(String timestamp) {
        this.timestamp = timestamp;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public void setAddress(String address) {
        this.address = address;
    }
}
