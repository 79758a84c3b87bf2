/*
 * Status code and header map of one HTTP exchange. Only code in the rest package can build one,
 * because the constructor is package-private. The getters hand back the stored values as given.
 */
package com.dradalor.airbi.rest;

import java.util.List;
import java.util.Map;

public class RESTResponse {
    private final int respCode;
    private final Map<String, List<String>> headerFields;

    RESTResponse(int respCode, Map<String, List<String>> headerFields) {
        this.respCode = respCode;
        this.headerFields = headerFields;
    }

    public int getRespCode() {
        return respCode;
    }

    public Map<String, List<String>> getHeaderFields() {
        return headerFields;
    }
}
