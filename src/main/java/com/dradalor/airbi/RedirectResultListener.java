/*
 * Callbacks for a redirect probe: the status-and-headers response, or a failure with no details.
 */
package com.dradalor.airbi;

import com.dradalor.airbi.rest.RESTResponse;

public interface RedirectResultListener {
    void onResult(RESTResponse response);

    void onFailure();
}
