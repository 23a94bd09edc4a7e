// Part of the cloud-reader SDK stand-in (BtReaderClient, OTGAndNFCClient): the result maps, and
// the card read through the project's reader drivers as an IdCardCallback.
package com.renletro;

import com.branono.icardreader.model.IdentityCardZ;
import com.renletro.reader.IdCardCallback;
import com.renletro.reader.ReaderUtil;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.HashMap;
import java.util.Map;

class CloudRead implements IdCardCallback {
    IdentityCardZ card;

    /** resultFlag 0 with the card's fields as JSON in resultContent, else the error code and text. */
    Map<String, Object> result(int code) {
        if (code != 0 || card == null) {
            Object text = ReaderUtil.getErrorMessages().get(code);
            return map(code == 0 ? -1 : code, text == null ? String.valueOf(code) : text.toString(), "");
        }
        try {
            JSONObject json = new JSONObject().put("name", card.name).put("sex", card.sex)
                    .put("ethnicity", card.ethnicity).put("birth", card.birth).put("address", card.address)
                    .put("cardNo", card.cardNo).put("authority", card.authority)
                    .put("periodStart", card.periodStart).put("periodEnd", card.periodEnd);
            return map(0, "", json.toString());
        } catch (JSONException e) {
            return map(-1, e.getMessage(), "");
        }
    }

    static Map<String, Object> map(int flag, String errorMsg, String content) {
        Map<String, Object> map = new HashMap<String, Object>();
        map.put("resultFlag", flag);
        map.put("errorMsg", errorMsg);
        map.put("resultContent", content);
        return map;
    }

    @Override
    public void idInfo(IdentityCardZ card) {
        this.card = card;
    }

    @Override
    public void onNetDelayChange(long delay) {
    }

    @Override
    public void idInfoText(byte[] idInfoText) {
    }

    @Override
    public void idImage(byte[] photo) {
    }
}
