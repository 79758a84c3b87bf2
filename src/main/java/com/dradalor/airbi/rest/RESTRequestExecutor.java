/*
 * Sends a RESTRequest over HttpURLConnection and returns only the status code and the headers; the
 * body is never read.
 */
package com.dradalor.airbi.rest;

import java.io.IOException;
import java.net.HttpURLConnection;
import java.net.URL;

public class RESTRequestExecutor {

    /** Sends the request and answers the status and headers; redirects are not followed. */
    public static RESTResponse completeExecute(RESTRequest request) throws IOException {
        HttpURLConnection connection = (HttpURLConnection) new URL(request.url).openConnection();
        try {
            // Without this a 3xx reply would be followed, and its status and Location header would
            // be lost to the caller.
            connection.setInstanceFollowRedirects(false);
            connection.setRequestMethod(request.methodGET ? "GET" : "POST");
            return new RESTResponse(connection.getResponseCode(), connection.getHeaderFields());
        } finally {
            // Runs even when getResponseCode throws, so the connection is released before the
            // IOException reaches the caller.
            connection.disconnect();
        }
    }
}
