/*
 * Reads single fields from an org.json JSONObject as String, int, float, long or boolean, and
 * never throws. A missing or JSON null field, or any failure while reading or converting, leaves
 * the default (an empty string, 0 or false) and only prints the stack trace.
 */
package kr.co.belrivel.belrivel.common;

import org.json.JSONObject;

public class JsonUtils {

    /**
     * Accepts String or number values; any other type makes the cast fail, which is caught and
     * yields "".
     */
    public static String getStringFromJson(JSONObject jsonObject, String name) {
        String value = "";
        try {
            // isNull is true both for a missing key and for JSONObject.NULL.
            if (!jsonObject.isNull(name)) {
                value = jsonObject.get(name) instanceof String ? (String) jsonObject.get(name) : String.valueOf((Number) jsonObject.get(name));
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        // The result, including the empty default, goes through Util.getXMLString before it is
        // returned.
        return Util.getXMLString(value);
    }

    /**
     * Accepts an Integer or a numeric string, so "12" gives 12; a Long, a Double or a non-numeric
     * string ends in the catch and returns 0.
     */
    public static int getIntFromJson(JSONObject jsonObject, String name) {
        int value = 0;
        try {
            if (!jsonObject.isNull(name))
                value = (jsonObject.get(name) instanceof Integer) ? jsonObject.getInt(name) : Integer.parseInt((String) jsonObject.get(name));
        } catch (Exception e) {
            e.printStackTrace();
        }
        return value;
    }

    /**
     * Parses the same way as getIntFromJson, but returns the number as text, or an empty string
     * instead of 0 when the field is absent or unreadable.
     */
    public static String getIntFromJsonToString(JSONObject jsonObject, String name) {
        int value = 0;
        String str = "";
        try {
            if (!jsonObject.isNull(name)) {
                value = (jsonObject.get(name) instanceof Integer) ? jsonObject.getInt(name) : Integer.parseInt((String) jsonObject.get(name));
                str = String.valueOf(value);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return str;
    }

    /**
     * Numbers become a float string, so 5 gives "5.0" and 4.5 gives "4.5".
     */
    public static String getFloatFromJson(JSONObject jsonObject, String name) {
        float value = 0;
        String str = "";
        try {
            if (!jsonObject.isNull(name)) {
                value = (jsonObject.get(name) instanceof Number) ? (float) jsonObject.getDouble(name) : Float.parseFloat((String) jsonObject.get(name));
                str = String.valueOf(value);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return str;
    }

    /**
     * Numbers, also those too large for Integer (which arrive as Long), are read as long; only
     * string values reach Long.parseLong.
     */
    public static String getLong(JSONObject jsonObject, String name) {
        long value = 0;
        String str = "";
        try {
            if (!jsonObject.isNull(name)) {
                value = (jsonObject.get(name) instanceof Number) ? jsonObject.getLong(name) : Long.parseLong((String) jsonObject.get(name));
                str = String.valueOf(value);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return str;
    }

    /**
     * Boolean values pass through. Strings are true only for "true" in any letter case, and other
     * types fail the cast and return false.
     */
    public static boolean getBoolean(JSONObject jsonObject, String name) {
        boolean value = false;
        try {
            if (!jsonObject.isNull(name)) {
                value = (jsonObject.get(name) instanceof Boolean) ? (Boolean) jsonObject.get(name) : Boolean.parseBoolean((String) jsonObject.get(name));
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return value;
    }
}
