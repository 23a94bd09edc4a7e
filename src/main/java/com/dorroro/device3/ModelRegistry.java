/*
 * Maps model name strings to TrackData values built once at class load. Each value pairs a
 * KeyScheme with a numeric code and a trailing 0. findModel is the only read path, and nothing
 * writes the map after the static block.
 */
package com.dorroro.device3;

import com.dorroro.pinpad6.KeyScheme;
import com.dorroro.track.TrackData;

import java.util.HashMap;
import java.util.Map;

public class ModelRegistry {
    /**
     * Holds a mapping between model names and their track data key scheme settings.
     */
    private static final Map models = new HashMap();

    /**
     * Gets the track data key scheme for a given model name.
     * @param _name The string representing the model name.
     * @return The {@link TrackData} settings for the given model.
     */
    public static TrackData findModel(final String _name) {
        // Lookup is an exact, case-sensitive match. An unknown name, or null, returns null, so
        // callers must check the result before using it.
        return (TrackData) models.get(_name);
    }

    static {
        // Several names carry identical contents, yet each put builds its own TrackData. Results
        // for two different names are therefore separate objects, even when their fields match.
        models.put("BY_FULLTRACK_ENCRYPT_MODEL",  new TrackData(KeyScheme.MKSK, 0x00, 0));
        models.put("BY_FUIOU_MODEL",  new TrackData(KeyScheme.MKSK, 0x00, 0));
        models.put("BY_UNIONPAY_MODEL",  new TrackData(KeyScheme.MKSK, 0x01, 0));
        models.put("BY_MINIPAY_MODEL",  new TrackData(KeyScheme.MKSK, 0x02, 0));
        models.put("BY_ICARDPAY_MODEL",  new TrackData(KeyScheme.MKSK, 0x03, 0));
        models.put("BY_ALLINPAY_MODEL",  new TrackData(KeyScheme.MKSK, 0x04, 0));
        models.put("BY_QDONE_MODEL",  new TrackData(KeyScheme.MKSK, 0x05, 0));
        // This entry and BY_DUKPT_MODEL hold the same contents: DUKPT with code 0x06.
        models.put("BY_99BILL_MODEL",  new TrackData(KeyScheme.DUKPT, 0x06, 0));
        models.put("BY_CHINAUMS_BOX_MODEL",  new TrackData(KeyScheme.MKSK, 0x07, 0));
        models.put("BY_HEFU_MODEL",  new TrackData(KeyScheme.MKSK, 0x08, 0));
        models.put("BY_HANDPAY_MODEL",  new TrackData(KeyScheme.FIXED, 0x09, 0));
        models.put("BY_LAKALA_KAIDIANBAO_MODEL",  new TrackData(KeyScheme.FIXED, 0x0A, 0));
        models.put("BY_GUOTONGFY_MODEL",  new TrackData(KeyScheme.MKSK, 0x0B, 0));
        models.put("BY_DIANYIN_MODEL",  new TrackData(KeyScheme.MKSK, 0x0C, 0));
        models.put("BY_HANXIN_MODEL",  new TrackData(KeyScheme.MKSK, 0x0D, 0));
        models.put("BY_YIFUBAO_MODEL",  new TrackData(KeyScheme.MKSK, 0x0E, 0));
        models.put("BY_EPTOK_MODEL",  new TrackData(KeyScheme.FIXED, 0x0E, 0));
        models.put("BY_SHENGJU_MODEL",   new TrackData(KeyScheme.MKSK, 0x0F, 0));
        models.put("BY_ZHONGFUTONG_MODEL",   new TrackData(KeyScheme.MKSK, 0x10, 0));
        models.put("BY_EPTOK_MODEL2",  new TrackData(KeyScheme.FIXED, 0x11, 0));
        models.put("BY_TONGYIN_MODEL",   new TrackData(KeyScheme.MKSK, 0x17, 0));
        models.put("BY_ZHONGFUTONG_MODEL",   new TrackData(KeyScheme.MKSK, 0x18, 0));
        models.put("BY_NONGXIN_MODEL",   new TrackData(KeyScheme.MKSK, 0x19, 0));
        models.put("BY_TENGFUTONG_MODEL",   new TrackData(KeyScheme.MKSK, 0x1A, 0));
        // HashMap.put replaces any value already stored under the same name. This is therefore the
        // entry findModel returns for BY_ZHONGFUTONG_MODEL (MKSK, 0x1B), and the earlier 0x10 and
        // 0x18 puts are overwritten.
        models.put("BY_ZHONGFUTONG_MODEL",   new TrackData(KeyScheme.MKSK, 0x1B, 0));
        models.put("BY_YOUEN_MODEL",   new TrackData(KeyScheme.MKSK, 0x1C, 0));
        models.put("BY_RUIYIN_MODEL",   new TrackData(KeyScheme.MKSK, 0x1D, 0));
        models.put("BY_LDYS_MODEL",   new TrackData(KeyScheme.MKSK, 0x21, 0));
        models.put("BY_DUKPT_MODEL",   new TrackData(KeyScheme.DUKPT, 0x06, 0));

    }
}
