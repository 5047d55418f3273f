/*
 * Gson model whose "data" object carries a "walls" array. Each element becomes a SecurityWall, the
 * type SecurityAdapter draws as one row.
 */
package com.alraren.watch.app.ui.story.bean;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

public class SecurityResponse extends BaseResponse {
    @SerializedName("data")
    @Expose
    private SecurityEntity data;

    public SecurityEntity getData() {
        return data;
    }

    public void setData(SecurityEntity data) {
        this.data = data;
    }

    /**
     * A response without "walls" leaves the list null. SecurityAdapter.getCount calls size on
     * whatever list it receives, so it needs a non-null list.
     */
    public static class SecurityEntity extends EmptyData {
        @SerializedName("walls")
        @Expose
        public List<SecurityWall> walls;

        public List<SecurityWall> getWalls() {
            return walls;
        }

        public void setWalls(List<SecurityWall> walls) {
            this.walls = walls;
        }
    }
}
