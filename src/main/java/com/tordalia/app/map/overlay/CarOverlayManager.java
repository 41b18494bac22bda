/*
 * Keys car overlays by id in insertion order; putting an id again replaces its overlay but keeps
 * its place.
 */
package com.tordalia.app.map.overlay;

import java.util.LinkedHashMap;
import java.util.Map;

/** The car overlays by car id. */
public class CarOverlayManager {
	private final Map<String, CarOverlay> overlays = new LinkedHashMap<String, CarOverlay>();

	public void put(String id, CarOverlay overlay) {
		overlays.put(id, overlay);
	}

	public Map<String, CarOverlay> getOverlays() {
		// The live map itself, not a copy.
		return overlays;
	}
}
