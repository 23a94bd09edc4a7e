// Stand-in for xUtils 2 (not served): the query and multipart body parameters of a request.
package com.lidroid.xutils.http;

import java.io.File;
import java.util.LinkedHashMap;
import java.util.Map;

public class RequestParams {
    final Map<String, String> query = new LinkedHashMap<>();
    final Map<String, File> files = new LinkedHashMap<>();

    public void addBodyParameter(String name, File file) {
        files.put(name, file);
    }

    public void addQueryStringParameter(String name, String value) {
        query.put(name, value);
    }

    public Map<String, String> getQuery() {
        return query;
    }

    public Map<String, File> getFiles() {
        return files;
    }
}
