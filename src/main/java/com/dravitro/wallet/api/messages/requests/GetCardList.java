/*
 * Request message that asks for the card list, carrying an update timestamp and an optional
 * filter; its generic parameter binds the reply to ResponseCardList.
 */
package com.dravitro.wallet.api.messages.requests;

import com.dravitro.wallet.api.messages.base.ApiSessionRequest;
import com.dravitro.wallet.api.messages.enums.RequestType;
import com.dravitro.wallet.api.messages.models.FilterJson;
import com.dravitro.wallet.api.messages.responses.ResponseCardList;

public class GetCardList extends ApiSessionRequest<ResponseCardList> {

    private final long updateTime;
    /**
     * Left null by the one-argument constructor; supply it through the two-argument constructor or
     * set it later with setFilter.
     */
    private FilterJson filter;

    public GetCardList(long updateTime) {
        super(RequestType.GET_CARD_LIST);
        this.updateTime = updateTime;
    }

    public GetCardList(long updateTime, FilterJson filter) {
        super(RequestType.GET_CARD_LIST);
        this.updateTime = updateTime;
        this.filter = filter;
    }

    public long getUpdateTime() {
        return updateTime;
    }

    public FilterJson getFilter() {
        return filter;
    }

    public void setFilter(FilterJson filter) {
        this.filter = filter;
    }
}
