package com.tordalia.app.event;

/** A user signed in. */
public class LoginStateEvent {
}
