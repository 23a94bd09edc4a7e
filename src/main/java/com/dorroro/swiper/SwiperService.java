/*
 * Magnetic-stripe track reads built on DeviceRequest: each decode method submits a track request
 * with a 15-second timeout, casts the reply, and maps it to a SwipeResult. A SUCCESS read mode
 * fills the result from the reply, any other mode yields a result carrying only that mode, and a
 * null reply yields SWIP_FAILED. The two secure variants differ only in the initialization vector
 * they pass, and the plain variant passes null for KSN and encrypted data.
 */
package com.dorroro.swiper;

import com.dorroro.device5.Device;
import com.dorroro.device5.DeviceRequest;
import com.dorroro.device9.DeviceType;
import com.dorroro.magcard2.SecureTrackReadResult;
import com.dorroro.magcard2.SecureTrackRequest;
import com.dorroro.magcard2.TrackMaskRequest;
import com.dorroro.magcard2.TrackReadResult;
import com.dorroro.pinpad6.KeySpec;
import com.dorroro.track.SwipeResult;
import com.dorroro.track.ReadMode;
import com.dorroro.track.Track;
import com.dorroro.track.TrackCommand;
import com.dorroro.track.TrackData;

import java.util.concurrent.TimeUnit;

public class SwiperService extends DeviceRequest implements TrackCommand {

    /**
     * Shared by all three decode methods and paired with TimeUnit.SECONDS, giving each a 15-second
     * limit.
     */
    private static final int TIMEOUT_SECONDS = 15;

    public SwiperService(Device device) {
        super(device);
    }

    @Override
    public String getName() {
        // No name is kept, so callers get null.
        return null;
    }

    @Override
    public SwipeResult decodeTracks(Track[] trackIndexArr) {
        // The mask request names which tracks to read; a reply that is not a TrackReadResult makes
        // the cast throw ClassCastException.
        TrackReadResult trackRead = (TrackReadResult) submitWithTimeout(
                new TrackMaskRequest(trackIndexArr), TIMEOUT_SECONDS, TimeUnit.SECONDS);
        if (trackRead != null) {
            if (trackRead.getReadMode() == ReadMode.SUCCESS) {
                // Copies the account, track modes, three encrypted tracks, expiry and service
                // code; the sixth slot and the KSN and encrypted-data slots stay null.
                return new SwipeResult(trackRead.getAccountInfo(), trackRead.getTrackModes(),
                        trackRead.getEncryptedTrack1(), trackRead.getEncryptedTrack2(),
                        trackRead.getEncryptedTrack3(), null, trackRead.getExpiryDate(),
                        trackRead.getServiceCode(), null, null);
            } else {
                return new SwipeResult(trackRead.getReadMode());
            }
        } else {
            return new SwipeResult(ReadMode.SWIP_FAILED);
        }
    }

    @Override
    public SwipeResult decodeTracksWith(Track[] trackIndexArr, KeySpec keySpec,
                                        TrackData key) {
        // Passes a null initialization vector, the only difference from decodeTracksRaw.
        SecureTrackReadResult secureTrackRead = (SecureTrackReadResult) submitWithTimeout(
                new SecureTrackRequest(trackIndexArr, keySpec, null, key),
                TIMEOUT_SECONDS, TimeUnit.SECONDS);
        if (secureTrackRead != null) {
            if (secureTrackRead.getReadMode() == ReadMode.SUCCESS) {
                // Same mapping as decodeTracks, plus the KSN and encrypted data from the reply.
                return new SwipeResult(secureTrackRead.getAccountInfo(),
                        secureTrackRead.getTrackModes(), secureTrackRead.getEncryptedTrack1(),
                        secureTrackRead.getEncryptedTrack2(), secureTrackRead.getEncryptedTrack3(),
                        null, secureTrackRead.getExpiryDate(), secureTrackRead.getServiceCode(),
                        secureTrackRead.getKsn(), secureTrackRead.getEncryptedData());
            } else {
                return new SwipeResult(secureTrackRead.getReadMode());
            }
        } else {
            return new SwipeResult(ReadMode.SWIP_FAILED);
        }
    }

    @Override
    public SwipeResult decodeTracksRaw(Track[] trackIndexArr,
                                       KeySpec keySpec, byte[] initializeVector, TrackData key) {
        // Puts the caller's initialization vector into the request; everything else matches
        // decodeTracksWith.
        SecureTrackReadResult secureTrackRead = (SecureTrackReadResult) submitWithTimeout(
                new SecureTrackRequest(trackIndexArr, keySpec, initializeVector, key),
                TIMEOUT_SECONDS, TimeUnit.SECONDS);
        if (secureTrackRead != null) {
            if (secureTrackRead.getReadMode() == ReadMode.SUCCESS) {
                return new SwipeResult(secureTrackRead.getAccountInfo(),
                        secureTrackRead.getTrackModes(), secureTrackRead.getEncryptedTrack1(),
                        secureTrackRead.getEncryptedTrack2(), secureTrackRead.getEncryptedTrack3(),
                        null, secureTrackRead.getExpiryDate(), secureTrackRead.getServiceCode(),
                        secureTrackRead.getKsn(), secureTrackRead.getEncryptedData());
            } else {
                return new SwipeResult(secureTrackRead.getReadMode());
            }
        } else {
            return new SwipeResult(ReadMode.SWIP_FAILED);
        }
    }

    @Override
    public boolean isReady() {
        // Reports ready without asking the device.
        return true;
    }

    @Override
    public DeviceType getDeviceType() {
        return DeviceType.COMMON_SWIPER;
    }
}
