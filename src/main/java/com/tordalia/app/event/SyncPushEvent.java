package com.tordalia.app.event;

/** The push registration id should be sent to the server. */
public class SyncPushEvent {
}
