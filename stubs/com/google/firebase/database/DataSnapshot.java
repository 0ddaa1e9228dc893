/* Stand-in for the Firebase Realtime Database, which no registry here serves: it reads its tree from the JSON file that the system property radio.database names. */
package com.google.firebase.database;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/** A snapshot of a node. */
public class DataSnapshot {
    private final Object value;

    DataSnapshot(Object value) {
        this.value = value;
    }

    /** The children, in the file's order. */
    public Iterable<DataSnapshot> getChildren() {
        List<DataSnapshot> children = new ArrayList<>();
        Iterable<?> values = value instanceof Map ? ((Map<?, ?>) value).values()
                : value instanceof List ? (List<?>) value : new ArrayList<>();
        for (Object child : values) {
            if (child != null) children.add(new DataSnapshot(child));
        }
        return children;
    }

    /** The node as the given class. */
    public <T> T getValue(Class<T> type) {
        return value == null ? null : DatabaseReference.MAPPER.convertValue(value, type);
    }

    /** The plain value: a Map for a node, a List, a String or a number. */
    public Object getValue() {
        return value;
    }
}
