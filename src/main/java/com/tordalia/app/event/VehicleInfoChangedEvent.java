package com.tordalia.app.event;

/** Plate and alias of the shown car were changed. */
public class VehicleInfoChangedEvent {
	public String lpno;
	public String idName;

	public VehicleInfoChangedEvent(String lpno, String idName) {
		this.lpno = lpno;
		this.idName = idName;
	}
}
