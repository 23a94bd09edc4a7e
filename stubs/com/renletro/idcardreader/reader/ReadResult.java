// Stand-in for the reader server's queue of read results, kept by the vendor's decoding service
// (which can't be had): results wait here until a manager removes them by their ID.
package com.renletro.idcardreader.reader;

import com.alibaba.fastjson.JSONObject;

import java.util.ArrayList;
import java.util.List;

public class ReadResult {
    private static final List<JSONObject> results = new ArrayList<JSONObject>();

    public static synchronized JSONObject[] getResults() {
        return results.toArray(new JSONObject[0]);
    }

    public static synchronized void removeResult(String id) {
        for (int i = results.size() - 1; i >= 0; i--) {
            if (String.valueOf(results.get(i).get("ID")).equals(id)) {
                results.remove(i);
            }
        }
    }
}
