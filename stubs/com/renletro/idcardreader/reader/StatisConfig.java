// Stand-in for the reader server's statistics, kept by the vendor's decoding service (which can't
// be had): the status holds the number of read results waiting.
package com.renletro.idcardreader.reader;

import com.alibaba.fastjson.JSONObject;

public class StatisConfig {
    public static JSONObject loadServiceStatus() {
        JSONObject status = new JSONObject();
        status.put("results", ReadResult.getResults().length);
        return status;
    }
}
