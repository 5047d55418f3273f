/*
 * Plain holder for three integer values, catch_star, quality and watch_star. The setters perform
 * no checks, so any int, including a negative one, is stored as given.
 */
package com.alraren.watch.app.ui.watch.bean;

public class WatchGpsInfoResult {

    /**
     * Each field stays 0 until its setter is called.
     */
    private int catch_star;
    private int quality;
    private int watch_star;

    public int getWatch_star() {
        return watch_star;
    }

    public void setWatch_star(int watch_star) {
        this.watch_star = watch_star;
    }

    public int getCatch_star() {
        return catch_star;
    }

    public void setCatch_star(int catch_star) {
        this.catch_star = catch_star;
    }

    public int getQuality() {
        return quality;
    }

    public void setQuality(int quality) {
        this.quality = quality;
    }
}
