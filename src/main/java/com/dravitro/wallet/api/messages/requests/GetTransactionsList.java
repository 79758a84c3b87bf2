/*
 * Session request for a page of transactions; paging and sorting values are packed into a nested
 * ListByJson built in the constructor and returned through getListBy. The one-argument constructor
 * sets field, sort and start index to 0 and page size to FETCH_SIZE, while the six-argument one
 * lets the caller choose all of them and set the external card flag.
 */
package com.dravitro.wallet.api.messages.requests;

import com.dravitro.wallet.api.messages.base.ApiSessionRequest;
import com.dravitro.wallet.api.messages.enums.RequestType;
import com.dravitro.wallet.api.messages.responses.ResponseTransactionList;

public class GetTransactionsList extends ApiSessionRequest<ResponseTransactionList> {

    /**
     * Page size used by the one-argument constructor, so that request asks for five items starting
     * at index 0.
     */
    private static final int FETCH_SIZE = 5;
    private final ListByJson listBy;
    private boolean externalCard = false;

    public GetTransactionsList(long updateTime) {
        super(RequestType.GET_TRANSACTIONS_LIST);
        this.listBy = new ListByJson(updateTime, 0, 0, 0, FETCH_SIZE);
    }

    public GetTransactionsList(long updateTime, boolean externalCard, int field, int sort, int startIndex, int fetchSize) {
        super(RequestType.GET_TRANSACTIONS_LIST);
        this.listBy = new ListByJson(updateTime, field, sort, startIndex, fetchSize);
        this.externalCard = externalCard;
    }

    public ListByJson getListBy() {
        return listBy;
    }

    /**
     * Holder whose fields are set only by its private constructor; the int getters box their
     * values to Integer.
     */
    private static class ListByJson {
        private long updateTime;
        private int field;
        private int sort;
        private int startIndex;
        private int fetchSize;

        private ListByJson(long updateTime, int field, int sort, int startIndex, int fetchSize) {
            this.updateTime = updateTime;
            this.field = field;
            this.sort = sort;
            this.startIndex = startIndex;
            this.fetchSize = fetchSize;
        }

        public Integer getField() {
            return field;
        }

        public Integer getSort() {
            return sort;
        }

        public Integer getStartIndex() {
            return startIndex;
        }

        public Integer getFetchSize() {
            return fetchSize;
        }

        public long getUpdateTime() {
            return updateTime;
        }
    }
}
