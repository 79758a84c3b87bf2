/*
 * Converts strings to boxed Boolean, Integer and Long values with defaults supplied by the caller,
 * and converts those types back to strings. parseObject picks the conversion by the value's
 * runtime type.
 */
package com.dravitro.utils.data;

public class TypeUtils {

    public static Boolean stringToBoolean(String value, Boolean defaultValue){
        Boolean result = null;
        if(value != null) {
            // Only the exact lowercase "true" and "false" are recognised; "TRUE", "yes" or null
            // return defaultValue.
            switch (value) {
                case "true":
                    result = true;
                    break;
                case "false":
                    result = false;
                    break;
            }
        }
        return result != null ? result : defaultValue;
    }

    public static Integer stringToInteger(String value, Integer defaultValue){
        Integer result = null;
        if(value != null){
            // parseInt does not trim, so " 12" fails, prints the stack trace and returns
            // defaultValue; an out-of-range value does the same.
            try{result = Integer.parseInt(value);}
            catch (NumberFormatException e) {e.printStackTrace();}
        }
        return result != null ? result : defaultValue;
    }

    public static Long stringToLong(String value, Long defaultValue){
        Long result = null;
        if(value != null){
            try{result = Long.parseLong(value);}
            catch (NumberFormatException e) {e.printStackTrace();}
        }
        return result != null ? result : defaultValue;
    }

    public static String booleanToString(Boolean value){
        // A null value throws NullPointerException here, whereas the two methods below return the
        // text "null".
        return value.toString().trim();
    }

    public static String integerToString(Integer value){
        return String.valueOf(value).trim();
    }

    public static String longToString(Long value){
        return String.valueOf(value).trim();
    }

    /**
     * Handles only Boolean, Long, Integer and String; null or any other type, such as Short or
     * Double, returns null.
     */
    public static String parseObject(Object in){
        if(in != null) {
            if (in instanceof Boolean) {
                return booleanToString((Boolean) in);
            } else if (in instanceof Long) {
                return longToString((Long) in);
            } else if (in instanceof Integer) {
                return integerToString((Integer) in);
            } else if (in instanceof String) {
                return (String) in;
            }
        }
        return null;
    }
}
