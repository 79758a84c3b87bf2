/*
 * Holds a DeviceMdesInfo together with a withKeyset flag, each with its own accessor pair.
 */
package com.dravitro.wallet.api.messages.responses;

import com.dravitro.wallet.api.messages.base.ApiResponse;
import com.dravitro.wallet.api.messages.models.DeviceMdesInfo;

public class ResponseGetDeviceMdesInfo extends ApiResponse {

    private boolean withKeyset;
    private DeviceMdesInfo deviceMdesInfo;

    public DeviceMdesInfo getDeviceMdesInfo() {
        return deviceMdesInfo;
    }

    public void setDeviceMdesInfo(DeviceMdesInfo deviceMdesInfo) {
        this.deviceMdesInfo = deviceMdesInfo;
    }

    /**
     * Uses a get prefix rather than is for the boolean, and returns false until setWithKeyset is
     * called.
     */
    public boolean getWithKeyset() {
        return withKeyset;
    }

    public void setWithKeyset(boolean withKeyset) {
        this.withKeyset = withKeyset;
    }
}
