// Small replacement for Firebase's DataSnapshot: the value found at a path of the JSON tree.
package com.google.firebase.database;

import com.google.gson.Gson;

import java.util.Collection;
import java.util.Map;

public final class DataSnapshot {
    private final Object value;

    DataSnapshot(Object value) {
        this.value = value;
    }

    public boolean exists() {
        return value != null;
    }

    public long getChildrenCount() {
        if (value instanceof Map) {
            return ((Map<?, ?>) value).size();
        }
        if (value instanceof Collection) {
            return ((Collection<?>) value).size();
        }
        return 0;
    }

    /** Objects come back as Map, arrays as List, leaves as String, Double or Boolean. */
    public Object getValue() {
        return value;
    }

    public <T> T getValue(Class<T> valueType) {
        if (value == null || valueType.isInstance(value)) {
            return valueType.cast(value);
        }
        Gson gson = new Gson();
        return gson.fromJson(gson.toJsonTree(value), valueType);
    }
}
