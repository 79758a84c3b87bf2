/*
 * Keeps one ApiParams per request class in a map that callers fill and then read back by class.
 */
package com.dravitro.wallet.managers;

import com.dravitro.wallet.api.messages.base.ApiRequest;
import com.dravitro.wallet.api.messages.models.ApiParams;

import java.util.HashMap;
import java.util.Map;

public class TestsManager {

    private Map<Class<? extends ApiRequest>, ApiParams> testParamsMap = new HashMap<>();

    public void setApiParams(Class<? extends ApiRequest> clazz, ApiParams apiParams) {
        // A null apiParams removes the entry, so getApiParams then returns null for that class. A
        // non-null value replaces any earlier one.
        if(apiParams != null){
            this.testParamsMap.put(clazz, apiParams);
        } else {
            this.testParamsMap.remove(clazz);
        }
    }

    public ApiParams getApiParams(Class<? extends ApiRequest> clazz) {
        return this.testParamsMap.get(clazz);
    }
}
