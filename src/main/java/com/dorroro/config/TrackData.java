/*
 * Holds up to three track strings and matching presence flags as two array extras. getTrack and
 * hasTrack take 1-based track numbers and map them onto those arrays.
 */
package com.dorroro.config;

import android.content.Intent;

public class TrackData extends IntentWrapper {

	public static final String EXTRA_TRACKS   = "tracks";
	public static final String EXTRA_HAS_TRACK = "hasTrack";

	public TrackData() {
		super(new Intent());
	}

	public TrackData(Intent intent) {
		super(intent);
	}

	public TrackData setTracks(String[] tracks) {
		intent.putExtra(EXTRA_TRACKS, tracks);
		return this;
	}

	public TrackData setHasTrack(boolean[] hasTrack) {
		intent.putExtra(EXTRA_HAS_TRACK, hasTrack);
		return this;
	}

	/**
	 * Track numbers 1 to 3 map to indexes 0 to 2, e.g. getTrack(2) returns tracks[1]. An
	 * out-of-range number or a missing array gives null, but a stored array shorter than trackNum
	 * throws.
	 */
	public String getTrack(int trackNum) {
		if (trackNum < 1 || 3 < trackNum) {
			return null;
		}
		String[] tracks = getTracks();
		if (tracks == null) {
			return null;
		}
		return tracks[trackNum - 1];
	}

	/**
	 * Uses the same mapping as getTrack, returning false where getTrack returns null.
	 */
	public boolean hasTrack(int trackNum) {
		if (trackNum < 1 || 3 < trackNum) {
			return false;
		}
		boolean[] hasTrack = getHasTrack();
		if (hasTrack == null) {
			return false;
		}
		return hasTrack[trackNum - 1];
	}

	public String[] getTracks() {
		return intent.getStringArrayExtra(EXTRA_TRACKS);
	}

	public boolean[] getHasTrack() {
		return intent.getBooleanArrayExtra(EXTRA_HAS_TRACK);
	}
}
