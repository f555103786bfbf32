// Plain stand-in for the Google Maps v2 renderer (not served here): nothing is drawn;
// written from ShowonMapv2's calls so the screen runs and tests can read what it put on the map.
package com.google.android.gms.maps.model;

public final class BitmapDescriptor {
	public final int resourceId;

	BitmapDescriptor(int resourceId) {
		this.resourceId = resourceId;
	}
}
