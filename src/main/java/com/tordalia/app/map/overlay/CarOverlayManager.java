package com.tordalia.app.map.overlay;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 * The car overlays by car id. Putting a new overlay under an id takes the old one off the map.
 */
public class CarOverlayManager {
	private final Map<String, CarOverlay> overlays = new LinkedHashMap<String, CarOverlay>();

	public void put(String id, CarOverlay overlay) {
		CarOverlay old = overlays.put(id, overlay);
		if (old != null && old != overlay) {
			old.remove();
		}
	}

	public Map<String, CarOverlay> getOverlays() {
		return overlays;
	}
}
