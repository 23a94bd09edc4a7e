package com.dorroro.decode;

import android.content.Context;

/**
 * The scan screen's ambient light follower. The screen has no torch or anything else that the
 * light could change, so no light sensor is followed: its calls mark the screen's life cycle and
 * each decode, and do nothing more.
 */
public final class AmbientLightManager {

    public AmbientLightManager(Context context) {
    }

    public void onResume() {
    }

    public void onPause() {
    }

    public void shutdown() {
    }

    /** A code was decoded in the current light. */
    public void onActivity() {
    }
}
