/*
 * Swiper that adds a keyed track read to SwiperService: it trims the feature string, submits a
 * keyed read request, and maps the reply to a SwipeResult.
 */
package com.dorroro.swiper;

import com.dorroro.device5.Device;
import com.dorroro.magcard2.CardReadBase;
import com.dorroro.magcard2.KeyedReadRequest;
import com.dorroro.pinpad6.KeySpec;
import com.dorroro.track.SwipeResult;
import com.dorroro.track.ReadMode;
import com.dorroro.track.TrackData;
import com.dorroro.track.TrackReader;

public class SwiperDevice extends SwiperService implements TrackReader {

    public SwiperDevice(Device device) {
        super(device);
    }

    @Override
    public SwipeResult readTracks(String features, String pwd, KeySpec keySpec, TrackData trackData) {
        // Drop the trailing "F" pad from an even-length value
        if (features != null && features.length() % 2 == 0 && features.length() > 1 && features.substring(features.length() - 1).equals("F"))
            features = features.substring(0, features.length() - 1);

        // By this point "12345F" has become "12345", while odd-length "1234F" stays as it is; this
        // path uses plain submit, not the 15-second submitWithTimeout of the inherited decode
        // methods.
        KeyedReadRequest itemRequest = new KeyedReadRequest(features, pwd, keySpec, trackData);
        CardReadBase cardRead = (CardReadBase) submit(itemRequest);
        // On SUCCESS, only the encrypted track data, KSN and encrypted data are filled; another
        // mode gives a result holding just that mode, and no reply gives SWIP_FAILED.
        if (cardRead != null) {
            if (cardRead.getMode() == ReadMode.SUCCESS) {
                return new SwipeResult(null, null, null, cardRead.getEncryptedTrackData(), null,
                        null, null, null, cardRead.getKsn(), cardRead.getEncryptedData());
            } else {
                return new SwipeResult(cardRead.getMode());
            }
        } else {
            return new SwipeResult(ReadMode.SWIP_FAILED);
        }
    }
}
