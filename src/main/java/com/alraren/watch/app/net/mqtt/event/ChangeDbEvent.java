package com.alraren.watch.app.net.mqtt.event;

/**
 * Posted after the local group/watch database was rewritten, so screens reload from it.
 */
public class ChangeDbEvent {

    private boolean hasChangeDb;

    public void setHasChangeDb(boolean hasChangeDb) {
        this.hasChangeDb = hasChangeDb;
    }
}
