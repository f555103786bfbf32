// Plain stand-in for the Google Maps v2 renderer (not served here): nothing is drawn;
// written from ShowonMapv2's calls so the screen runs and tests can read what it put on the map.
package com.google.android.gms.maps;

import com.google.android.gms.maps.model.LatLng;

public final class CameraUpdate {
	final LatLng target; // null: keep the target
	final float zoom; // NaN: keep the zoom

	CameraUpdate(LatLng target, float zoom) {
		this.target = target;
		this.zoom = zoom;
	}
}
