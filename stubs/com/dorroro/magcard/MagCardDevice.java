package com.dorroro.magcard;

import android.os.RemoteException;

import com.dorroro.deviceerror.MagCardException;
import com.dorroro.service.DeviceResponse;

/**
 * Stand-in for the terminal's magnetic stripe reader (a device). A swipe is made with swipe():
 * the tracks are laid out as the reader sends them (for type 5: length + track 1, then for both
 * types length + track 2, length + track 3) and handed to the listener waiting for a swipe.
 */
public class MagCardDevice extends MagCardStub {
    public static final int ERROR_NO_SWIPE = new MagCardException(MagCardException.FAILED).encodeCode();

    private IOnSwipedListener listener;
    private byte requestType;
    private String[] lastSwipe;
    private boolean silent;

    @Override
    public DeviceResponse readCard(MagCardRequest req) {
        if (lastSwipe == null) return new DeviceResponse(ERROR_NO_SWIPE);
        return new DeviceResponse(0, new MagCardData(req.getType(), false, layout(req.getType(), lastSwipe)));
    }

    @Override
    public int getState() {
        return listener != null ? 1 : 0;
    }

    @Override
    public void startSwipeListening(MagCardRequest req, IOnSwipedListener listener) {
        this.requestType = req.getType();
        this.listener = listener;
    }

    @Override
    public boolean isReady() {
        return true;
    }

    @Override
    public boolean setSilentMode(boolean needSilent) {
        silent = needSilent;
        return true;
    }

    /** A card passes the head; a track that is null was blank. */
    public void swipe(String track1, String track2, String track3) throws RemoteException {
        lastSwipe = new String[]{track1, track2, track3};
        IOnSwipedListener waiting = listener;
        listener = null;
        if (waiting == null) return;
        if (!silent) waiting.onSwipeEvent();
        if (track2 == null && track3 == null) {
            waiting.onSwipeError(ERROR_NO_SWIPE, "blank card");
        } else {
            int type = requestType == 0x05 ? 0x05 : MagCardService.MODE_READ;
            waiting.onSwipeSuccess(new MagCardData(type, false, layout(type, lastSwipe)));
        }
    }

    private static byte[] layout(int type, String[] tracks) {
        java.io.ByteArrayOutputStream out = new java.io.ByteArrayOutputStream();
        if (type == 0x05) put(out, tracks[0]);
        put(out, tracks[1]);
        put(out, tracks[2]);
        return out.toByteArray();
    }

    private static void put(java.io.ByteArrayOutputStream out, String track) {
        byte[] bytes = track == null ? new byte[0] : track.getBytes();
        out.write(bytes.length);
        out.write(bytes, 0, bytes.length);
    }
}
