/*
 * Holds one stored task as plain properties and keeps its payload as JSON text. getDataBundle
 * reads that text back: it copies each top-level key and value into a map and wraps the map in a
 * DataBundle. Missing data and unparseable text both yield null, so a caller cannot tell the two
 * apart.
 */
package com.dravitro.utils.tasks;

import com.dravitro.utils.data.DataBundle;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.HashMap;
import java.util.Iterator;

/**
 * A command to run once its end time has passed, kept in the tasks table.
 */
public class PersistentTask {
    private String alias;
    private String commandClass;
    /**
     * JSON object text, or null; getDataBundle parses it on every call rather than caching the
     * result.
     */
    private String data;
    /**
     * Boxed, so it stays null until a value is set.
     */
    private Long endTimestamp;
    /**
     * Null until set.
     */
    private Long id;

    public String getAlias() {
        return alias;
    }

    public void setAlias(String alias) {
        this.alias = alias;
    }

    public String getCommandClass() {
        return commandClass;
    }

    public void setCommandClass(String commandClass) {
        this.commandClass = commandClass;
    }

    public String getData() {
        return data;
    }

    public void setData(String data) {
        this.data = data;
    }

    /** The data as a bundle: its JSON read back, or null when there is none. */
    public DataBundle getDataBundle() {
        if (data == null) {
            return null;
        }
        try {
            JSONObject json = new JSONObject(data);
            HashMap<String, Object> values = new HashMap<>();
            for (Iterator<String> keys = json.keys(); keys.hasNext(); ) {
                String key = keys.next();
                // json.get returns nested values as JSONObject or JSONArray and JSON null as
                // JSONObject.NULL, unconverted; for example {"a":1,"b":{"c":2}} gives a→1 and b→a
                // JSONObject.
                values.put(key, json.get(key));
            }
            return DataBundle.fromHashMap(values);
        } catch (JSONException e) {
            return null;
        }
    }

    public Long getEndTimestamp() {
        return endTimestamp;
    }

    public void setEndTimestamp(Long endTimestamp) {
        this.endTimestamp = endTimestamp;
    }

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }
}
