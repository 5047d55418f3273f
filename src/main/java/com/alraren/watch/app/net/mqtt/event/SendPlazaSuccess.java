package com.alraren.watch.app.net.mqtt.event;

/**
 * Posted when a plaza post has been sent, so the plaza feed reloads.
 */
public class SendPlazaSuccess {
}
