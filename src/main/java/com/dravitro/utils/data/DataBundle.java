/*
 * A map from string keys to arbitrary values, with typed getters that fall back to a default
 * supplied by the caller. Each typed getter returns the stored value only when it already has that
 * exact boxed type. Nothing is converted: an int put under "n" is stored as an Integer, so
 * getLong("n", 0L) returns 0L. The generic get casts without checking, so a wrong type fails with
 * ClassCastException at the point where the caller uses the result.
 */
package com.dravitro.utils.data;

import java.util.HashMap;

import org.json.JSONObject;

public class DataBundle extends HashMap<String, Object> {

    /**
     * Copies the entries into a new bundle; the value objects themselves are shared with the
     * source map.
     */
    public static DataBundle fromHashMap(java.util.HashMap<String, Object> data)
    {
        DataBundle b = new DataBundle();
        b.putAll(data);
        return b;
    }

    public static JSONObject toJSONObject(DataBundle bundle)
    {
        return new JSONObject(bundle);
    }

    public Byte getByte(String key, Byte defValue)
    {
        Object data = super.get(key);

        // instanceof is false for null, so a missing key and a key mapped to null both yield
        // defValue; the same holds for every typed getter below.
        if(data instanceof Byte)
        {
            return (Byte) data;
        }
        else
        {
            return defValue;
        }
    }

    public Short getShort(String key, Short defValue)
    {
        Object data = super.get(key);

        if(data instanceof Short)
        {
            return (Short) data;
        }
        else
        {
            return defValue;
        }
    }

    public Integer getInteger(String key, Integer defValue)
    {
        Object data = super.get(key);

        if(data instanceof Integer)
        {
            return (Integer) data;
        }
        else
        {
            return defValue;
        }
    }

    public Long getLong(String key, Long defValue)
    {
        Object data = super.get(key);

        if(data instanceof Long)
        {
            return (Long) data;
        }
        else
        {
            return defValue;
        }
    }

    public Float getFloat(String key, Float defValue)
    {
        Object data = super.get(key);

        if(data instanceof Float)
        {
            return (Float) data;
        }
        else
        {
            return defValue;
        }
    }

    public Double getDouble(String key, Double defValue)
    {
        Object data = super.get(key);

        if(data instanceof Double)
        {
            return (Double) data;
        }
        else
        {
            return defValue;
        }
    }

    public Boolean getBoolean(String key, Boolean defValue)
    {
        Object data = super.get(key);

        if(data instanceof Boolean)
        {
            return (Boolean) data;
        }
        else
        {
            return defValue;
        }
    }

    public Character getCharacter(String key, Character defValue)
    {
        Object data = super.get(key);

        if(data instanceof Character)
        {
            return (Character) data;
        }
        else
        {
            return defValue;
        }
    }

    public String getString(String key, String defValue)
    {
        Object data = super.get(key);

        if(data instanceof String)
        {
            return (String) data;
        }
        else
        {
            return defValue;
        }
    }

    /**
     * A stored null counts as absent, so defaultValue is returned instead, and null when that is
     * also null. T is inferred from the assignment, e.g. String s = bundle.get("k", null).
     */
    @SuppressWarnings("unchecked")
    public <T> T get(String key, Object defaultValue) {

        Object data = super.get(key);
        if(data != null)
            return (T) data;

        if(defaultValue != null)
            return (T) defaultValue;

        return null;
    }

    /**
     * Reads from a bundle that may be null, returning defaultValue unchanged in that case.
     */
    public static Object get(DataBundle source, String key, Object defaultValue) {
        if(source != null)
            return source.get(key, defaultValue);

        return defaultValue;
    }
}
