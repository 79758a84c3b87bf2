/*
 * Generic list envelope that stores a count next to the item list. This class never keeps the two
 * in step: setCount and setItem are independent.
 */
package com.dravitro.wallet.api.messages.models;

import java.util.ArrayList;
import java.util.List;


/**
 * The JSON list wrapper {count, item[]}; item is never null.
 */
public class ListJson<T> {
    private int count;
    private List<T> item = new ArrayList<>();

    public int getCount() {
        return count;
    }

    public void setCount(int count) {
        this.count = count;
    }

    public List<T> getItem() {
        // A null list, for example after setItem(null), is swapped for a new empty one here, so
        // iteration needs no null check.
        return item != null ? item : (item = new ArrayList<>());
    }

    public void setItem(List<T> item) {
        this.item = item;
    }
}
