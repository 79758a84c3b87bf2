/*
 * Stand-in for React Native's bridge (the real one needs its native libraries, which the JVM
 * cannot load): only the members this app calls.
 */
package com.facebook.react.bridge;

import java.util.ArrayList;
import java.util.List;

/** An array kept in Java, holding the same kinds of values as JavaOnlyMap. */
public class JavaOnlyArray implements WritableArray {
    private final List<Object> values = new ArrayList<>();

    public static JavaOnlyArray from(List<?> list) {
        JavaOnlyArray result = new JavaOnlyArray();
        for (Object value : list) {
            result.values.add(JavaOnlyMap.wrap(value));
        }
        return result;
    }

    @Override
    public int size() {
        return values.size();
    }

    @Override
    public String getString(int index) {
        return (String) values.get(index);
    }

    @Override
    public ReadableMap getMap(int index) {
        return (ReadableMap) values.get(index);
    }

    @Override
    public ArrayList<Object> toArrayList() {
        ArrayList<Object> list = new ArrayList<>();
        for (Object value : values) {
            list.add(JavaOnlyMap.unwrap(value));
        }
        return list;
    }

    @Override
    public void pushMap(ReadableMap map) {
        values.add(map);
    }
}
