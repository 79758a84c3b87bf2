/*
 * Request sent through the plain ApiRequest base rather than the session base, asking for a number
 * of elements and carrying the current device. The device is read from the core's device component
 * when the object is built.
 */
package com.dravitro.wallet.api.messages.requests;

import com.dravitro.wallet.Sparkling18Core;
import com.dravitro.wallet.api.messages.base.ApiRequest;
import com.dravitro.wallet.api.messages.enums.RequestType;
import com.dravitro.wallet.api.messages.models.Device;
import com.dravitro.wallet.api.messages.responses.ResponseCucpe;

public class GetCucpe extends ApiRequest<ResponseCucpe> {

    private final int elementsCount;
    private final Device device;
    /**
     * Stays 0 unless the deprecated two-argument constructor supplies another value.
     */
    private int noiseLevel = 0;

    public GetCucpe(int elementsCount) {
        super(RequestType.GET_CUCPE);
        this.device = Sparkling18Core.coreManager.deviceCore.getDevice();
        this.elementsCount = elementsCount;
    }

    @Deprecated
    public GetCucpe(int elementsCount, int noiseLevel) {
        this(elementsCount);
        this.noiseLevel = noiseLevel;
    }

    public int getElementsCount() {
        return elementsCount;
    }

    public int getNoiseLevel() {
        return noiseLevel;
    }

    public Device getDevice() {
        return device;
    }
}
