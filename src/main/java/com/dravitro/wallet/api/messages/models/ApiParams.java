/*
 * Holds two request options that can only be written: updateFlag stays null until setUpdateFlag is
 * called, and setTestFlags rebuilds the integer list.
 */
package com.dravitro.wallet.api.messages.models;

import java.util.ArrayList;
import java.util.List;

public class ApiParams {
    private Boolean updateFlag;
    private List<Integer> automaticTestSDKList;

    /**
     * Each call replaces the whole list: setTestFlags(3, 7) stores [3, 7], and a call with no
     * arguments stores an empty list.
     */
    public void setTestFlags(int... automaticTestFlag) {
        automaticTestSDKList = new ArrayList<>();
        for (int number : automaticTestFlag) {
            automaticTestSDKList.add(number);
        }
    }

    public void setUpdateFlag(boolean updateFlag) {
        this.updateFlag = updateFlag;
    }
}
