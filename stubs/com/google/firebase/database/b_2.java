/* Stand-in for the Firebase Realtime Database, which no registry here serves: it reads its tree from the JSON file that the system property radio.database names. */
package com.google.firebase.database;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/** A snapshot of a node. */
public class b_2 {
    private final Object value;

    b_2(Object value) {
        this.value = value;
    }

    /** The children, in the file's order. */
    public Iterable<b_2> c() {
        List<b_2> children = new ArrayList<>();
        Iterable<?> values = value instanceof Map ? ((Map<?, ?>) value).values()
                : value instanceof List ? (List<?>) value : new ArrayList<>();
        for (Object child : values) {
            if (child != null) children.add(new b_2(child));
        }
        return children;
    }

    /** The node as the given class. */
    public <T> T g(Class<T> type) {
        return value == null ? null : d_2.MAPPER.convertValue(value, type);
    }

    /** The plain value: a Map for a node, a List, a String or a number. */
    public Object f() {
        return value;
    }
}
