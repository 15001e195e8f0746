/*
 * Offers org.json reads and writes that tolerate nulls, so callers can walk parsed replies without
 * try blocks. Every keyed read goes through the private get, which treats a null object, a null
 * key, an absent key and JSON null alike. The public getters then convert the value or fall back
 * to the caller's default. Keyed writes go through the private put, which swallows org.json's
 * exceptions.
 */
package com.sg.calnovan;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * org.json wrappers that never throw: a null object, a missing key or a value of the wrong type
 * gives the caller's default, and a put into a null object is ignored.
 */
public class SGJsonUtil {
    public static JSONObject createJSONObject() {
        return new JSONObject();
    }

    /** The parsed object, or null when the text is null or not a JSON object. */
    public static JSONObject createJSONObject(String text) {
        if (text == null) {
            return null;
        }
        try {
            // Text that is an array such as "[1]", or not JSON at all, throws here and gives null.
            return new JSONObject(text);
        } catch (JSONException e) {
            return null;
        }
    }

    /** A new array, attached to the parent under that key. */
    public static JSONArray createJSONArray(JSONObject parent, String key) {
        JSONArray array = new JSONArray();
        if (parent != null && key != null) {
            try {
                // The array is returned even if attaching it failed, so the caller can still fill
                // it.
                parent.put(key, array);
            } catch (JSONException e) {
            }
        }
        return array;
    }

    private static Object get(JSONObject obj, String key) {
        // isNull is true both for a missing key and for JSONObject.NULL, so neither reaches the
        // converters.
        return obj == null || key == null || obj.isNull(key) ? null : obj.opt(key);
    }

    public static String getJSONObjectString(JSONObject obj, String key, String dft) {
        Object v = get(obj, key);
        // Non-strings become their text, e.g. 5 gives "5" and a nested object gives its JSON.
        return v == null ? dft : v.toString();
    }

    public static int getJSONObjectInt(JSONObject obj, String key, int dft) {
        Object v = get(obj, key);
        if (v instanceof Number) {
            // Fractions are truncated, e.g. 3.9 gives 3.
            return ((Number) v).intValue();
        }
        try {
            // Text is trimmed and then parsed. " 42 " gives 42, while "4.2", "abc" or a boolean
            // give the default.
            return v == null ? dft : Integer.parseInt(v.toString().trim());
        } catch (NumberFormatException e) {
            return dft;
        }
    }

    public static double getJSONObjectDouble(JSONObject obj, String key, double dft) {
        Object v = get(obj, key);
        if (v instanceof Number) {
            return ((Number) v).doubleValue();
        }
        try {
            // Text is trimmed and then parsed, e.g. " 1.5" gives 1.5, and "abc" gives the default.
            return v == null ? dft : Double.parseDouble(v.toString().trim());
        } catch (NumberFormatException e) {
            return dft;
        }
    }

    public static JSONObject getJSONObjectObject(JSONObject obj, String key, JSONObject dft) {
        Object v = get(obj, key);
        // No conversion: a string that holds JSON text is not parsed and gives the default.
        return v instanceof JSONObject ? (JSONObject) v : dft;
    }

    public static JSONArray getJSONObjectArray(JSONObject obj, String key, JSONArray dft) {
        Object v = get(obj, key);
        return v instanceof JSONArray ? (JSONArray) v : dft;
    }

    public static JSONObject getJSONArrayObject(JSONArray array, int index, JSONObject dft) {
        // opt returns null for an index out of range, so a bad index gives the default.
        Object v = array == null ? null : array.opt(index);
        return v instanceof JSONObject ? (JSONObject) v : dft;
    }

    private static void put(JSONObject obj, String key, Object value) {
        if (obj != null && key != null) {
            try {
                // org.json removes the key when the value is null, so a null also deletes any
                // earlier value under that key.
                obj.put(key, value);
            } catch (JSONException e) {
            }
        }
    }

    /** A null value leaves the key out. */
    public static void putJSONObjectString(JSONObject obj, String key, String value) {
        put(obj, key, value);
    }

    public static void putJSONObjectInt(JSONObject obj, String key, int value) {
        put(obj, key, value);
    }

    public static void putJSONObjectObject(JSONObject obj, String key, JSONObject value) {
        put(obj, key, value);
    }

    public static void putJSONArrayObject(JSONArray array, JSONObject value) {
        if (array != null) {
            // A null value is appended as a null entry, unlike the keyed puts.
            array.put(value);
        }
    }

    /** The JSON text, or null for a null object. */
    public static String stringifyJSONObject(JSONObject obj) {
        return obj == null ? null : obj.toString();
    }

    public static String stringifyJSONArray(JSONArray array) {
        return array == null ? null : array.toString();
    }
}
