package com.ixnotec.dragon.toolkit.core.data;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Base64;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * A value of the cloud's parameters and results: an integer, a string, bytes, a sequence or a
 * dictionary. Each kind is a nested class; the nested String and Integer classes hide
 * java.lang.String and java.lang.Integer inside this class, so java.lang types are written out in
 * full here.
 * <p>
 * JSON form (toJSON/fromJSON): integers are numbers, strings are strings (a string without a
 * value is null), sequences are arrays, dictionaries are objects, and bytes are an object
 * {"$bytes": base64}.
 */
public abstract class Data {

    public static final int TYPE_INTEGER = 192;
    public static final int TYPE_STRING = 193;
    public static final int TYPE_BYTES = 4;
    public static final int TYPE_SEQUENCE = 16;
    public static final int TYPE_DICTIONARY = 224;

    private static final java.lang.String BYTES_KEY = "$bytes";

    Data() {
    }

    /**
     * @return one of the TYPE_ constants
     */
    public abstract int getType();

    /**
     * @return the JSON value of this data (see the class comment)
     */
    public abstract Object toJSON();

    /**
     * Reads a JSON value: numbers become Integer (fractions are cut), booleans Integer 1 or 0,
     * strings String, null a String without a value, arrays Sequence, objects Dictionary (or
     * Bytes for {"$bytes": ...}).
     */
    public static Data fromJSON(Object json) throws JSONException {
        if (json == null || json == JSONObject.NULL) {
            return new String((java.lang.String) null);
        }
        if (json instanceof java.lang.String) {
            return new String((java.lang.String) json);
        }
        if (json instanceof Boolean) {
            return new Integer(((Boolean) json) ? 1 : 0);
        }
        if (json instanceof Number) {
            return new Integer(((Number) json).intValue());
        }
        if (json instanceof JSONArray) {
            JSONArray array = (JSONArray) json;
            Sequence sequence = new Sequence();
            for (int i = 0; i < array.length(); i++) {
                sequence.add(fromJSON(array.get(i)));
            }
            return sequence;
        }
        if (json instanceof JSONObject) {
            JSONObject object = (JSONObject) json;
            if (object.length() == 1 && object.has(BYTES_KEY)) {
                return new Bytes(Base64.getDecoder().decode(object.getString(BYTES_KEY)));
            }
            Dictionary dictionary = new Dictionary();
            for (Iterator<java.lang.String> keys = object.keys(); keys.hasNext();) {
                java.lang.String key = keys.next();
                dictionary.put(key, fromJSON(object.get(key)));
            }
            return dictionary;
        }
        throw new JSONException("Unsupported JSON value: " + json.getClass().getName());
    }

    @Override
    public java.lang.String toString() {
        return toJSON().toString();
    }

    /**
     * An integer.
     */
    public static final class Integer extends Data {
        public final int value;

        public Integer(int value) {
            this.value = value;
        }

        @Override
        public int getType() {
            return TYPE_INTEGER;
        }

        @Override
        public Object toJSON() {
            return java.lang.Integer.valueOf(value);
        }

        @Override
        public boolean equals(Object other) {
            return (other instanceof Integer) && ((Integer) other).value == value;
        }

        @Override
        public int hashCode() {
            return value;
        }
    }

    /**
     * A string; its value may be null (a string without a value, JSON null).
     */
    public static final class String extends Data {
        public final java.lang.String value;

        public String(java.lang.String value) {
            this.value = value;
        }

        @Override
        public int getType() {
            return TYPE_STRING;
        }

        @Override
        public Object toJSON() {
            return (value != null) ? value : JSONObject.NULL;
        }

        @Override
        public java.lang.String toString() {
            return java.lang.String.valueOf(value);
        }

        @Override
        public boolean equals(Object other) {
            if (!(other instanceof String)) {
                return false;
            }
            java.lang.String otherValue = ((String) other).value;
            return (value == null) ? otherValue == null : value.equals(otherValue);
        }

        @Override
        public int hashCode() {
            return (value == null) ? 0 : value.hashCode();
        }
    }

    /**
     * Binary data.
     */
    public static final class Bytes extends Data {
        public final byte[] value;

        public Bytes(byte[] value) {
            if (value == null) {
                throw new NullPointerException("value must not be null");
            }
            this.value = value;
        }

        @Override
        public int getType() {
            return TYPE_BYTES;
        }

        @Override
        public Object toJSON() {
            JSONObject json = new JSONObject();
            try {
                json.put(BYTES_KEY, Base64.getEncoder().encodeToString(value));
            } catch (JSONException e) {
                throw new IllegalStateException(e);
            }
            return json;
        }

        @Override
        public boolean equals(Object other) {
            return (other instanceof Bytes) && Arrays.equals(((Bytes) other).value, value);
        }

        @Override
        public int hashCode() {
            return Arrays.hashCode(value);
        }
    }

    /**
     * An ordered list of values.
     */
    public static final class Sequence extends Data {
        private final List<Data> items = new ArrayList<Data>();

        public Sequence() {
        }

        @Override
        public int getType() {
            return TYPE_SEQUENCE;
        }

        public void add(Data value) {
            if (value == null) {
                throw new NullPointerException("value must not be null");
            }
            items.add(value);
        }

        public void add(java.lang.String value) {
            add(new String(value));
        }

        public void add(int value) {
            add(new Integer(value));
        }

        public int size() {
            return items.size();
        }

        public Data get(int index) {
            return items.get(index);
        }

        /**
         * @return the string at the index, or null if the item there is not a string
         */
        public String getString(int index) {
            Data item = items.get(index);
            return (item instanceof String) ? (String) item : null;
        }

        /**
         * @return the integer at the index, or null if the item there is not an integer
         */
        public Integer getInt(int index) {
            Data item = items.get(index);
            return (item instanceof Integer) ? (Integer) item : null;
        }

        /**
         * @return the dictionary at the index, or null if the item there is not a dictionary
         */
        public Dictionary getDictionary(int index) {
            Data item = items.get(index);
            return (item instanceof Dictionary) ? (Dictionary) item : null;
        }

        /**
         * @return the sequence at the index, or null if the item there is not a sequence
         */
        public Sequence getSequence(int index) {
            Data item = items.get(index);
            return (item instanceof Sequence) ? (Sequence) item : null;
        }

        @Override
        public Object toJSON() {
            JSONArray array = new JSONArray();
            for (Data item : items) {
                array.put(item.toJSON());
            }
            return array;
        }

        @Override
        public boolean equals(Object other) {
            return (other instanceof Sequence) && ((Sequence) other).items.equals(items);
        }

        @Override
        public int hashCode() {
            return items.hashCode();
        }
    }

    /**
     * Values by name, in the order they were put.
     */
    public static final class Dictionary extends Data {
        private final Map<java.lang.String, Data> entries = new LinkedHashMap<java.lang.String, Data>();

        public Dictionary() {
        }

        @Override
        public int getType() {
            return TYPE_DICTIONARY;
        }

        /**
         * Stores the value under the key, replacing any value there; a null value removes the key.
         */
        public void put(java.lang.String key, Data value) {
            if (key == null) {
                throw new NullPointerException("key must not be null");
            }
            if (value == null) {
                entries.remove(key);
            } else {
                entries.put(key, value);
            }
        }

        /**
         * A null value removes the key.
         */
        public void put(java.lang.String key, java.lang.String value) {
            put(key, (value == null) ? null : new String(value));
        }

        public void put(java.lang.String key, int value) {
            put(key, new Integer(value));
        }

        /**
         * A null value removes the key.
         */
        public void put(java.lang.String key, byte[] value) {
            put(key, (value == null) ? null : new Bytes(value));
        }

        public Data get(java.lang.String key) {
            return entries.get(key);
        }

        public boolean containsKey(java.lang.String key) {
            return entries.containsKey(key);
        }

        public Set<java.lang.String> keySet() {
            return entries.keySet();
        }

        public int size() {
            return entries.size();
        }

        /**
         * @return the string under the key, or null if there is none or the value is not a string
         */
        public String getString(java.lang.String key) {
            Data value = entries.get(key);
            return (value instanceof String) ? (String) value : null;
        }

        /**
         * @return the integer under the key, or null if there is none or the value is not an integer
         */
        public Integer getInt(java.lang.String key) {
            Data value = entries.get(key);
            return (value instanceof Integer) ? (Integer) value : null;
        }

        /**
         * @return the bytes under the key, or null if there are none
         */
        public Bytes getBytes(java.lang.String key) {
            Data value = entries.get(key);
            return (value instanceof Bytes) ? (Bytes) value : null;
        }

        /**
         * @return the sequence under the key, or null if there is none or the value is not a sequence
         */
        public Sequence getSequence(java.lang.String key) {
            Data value = entries.get(key);
            return (value instanceof Sequence) ? (Sequence) value : null;
        }

        /**
         * @return the dictionary under the key, or null if there is none or the value is not a dictionary
         */
        public Dictionary getDictionary(java.lang.String key) {
            Data value = entries.get(key);
            return (value instanceof Dictionary) ? (Dictionary) value : null;
        }

        @Override
        public Object toJSON() {
            JSONObject object = new JSONObject();
            try {
                for (Map.Entry<java.lang.String, Data> entry : entries.entrySet()) {
                    object.put(entry.getKey(), entry.getValue().toJSON());
                }
            } catch (JSONException e) {
                throw new IllegalStateException(e);
            }
            return object;
        }

        /**
         * @return this dictionary as a JSON object
         */
        public JSONObject toJSONObject() {
            return (JSONObject) toJSON();
        }

        @Override
        public boolean equals(Object other) {
            return (other instanceof Dictionary) && ((Dictionary) other).entries.equals(entries);
        }

        @Override
        public int hashCode() {
            return entries.hashCode();
        }
    }
}
