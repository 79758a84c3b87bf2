/*
 * Target URL plus a method flag read by RESTRequestExecutor; the flag starts false, which the
 * executor sends as POST.
 */
package com.dradalor.airbi.rest;

public class RESTRequest {
    final String url;
    boolean methodGET;

    public RESTRequest(String url) {
        this.url = url;
    }

    public void isMethodGET(boolean methodGET) {
        this.methodGET = methodGET;
    }
}
