/*
 * Holds one entry of the per-date location counts that WatchDetailPresenterImpl parses from the
 * history response with Gson. Gson fills the fields by name, so the snake_case field names must
 * match the JSON keys.
 */
package com.alraren.watch.app.ui.watch.bean;

public class LocusDateNumResult {

    /**
     * Kept as a double because the parsed JSON number is stored here unchanged.
     */
    private double timestamp;
    private int lbs_num;
    private int gps_num;

    public int getLbs_num() {
        return lbs_num;
    }

    public void setLbs_num(int lbs_num) {
        this.lbs_num = lbs_num;
    }

    public double getTimestamp() {
        return timestamp;
    }

    public void setTimestamp(double timestamp) {
        this.timestamp = timestamp;
    }

    public int getGps_num() {
        return gps_num;
    }

    public void setGps_num(int gps_num) {
        this.gps_num = gps_num;
    }
}
