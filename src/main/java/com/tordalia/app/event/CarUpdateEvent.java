package com.tordalia.app.event;

/** The car list or the current car changed; screens redraw from MyApplication. */
public class CarUpdateEvent {
}
