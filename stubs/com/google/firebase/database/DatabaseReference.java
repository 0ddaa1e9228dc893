/* Stand-in for the Firebase Realtime Database, which no registry here serves: it reads its tree from the JSON file that the system property radio.database names. */
package com.google.firebase.database;

import android.os.Handler;
import android.os.Looper;

import com.fasterxml.jackson.databind.DeserializationFeature;
import com.fasterxml.jackson.databind.ObjectMapper;

import java.io.File;
import java.io.IOException;
import java.util.Collections;
import java.util.IdentityHashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * A reference to a path of the tree, or a query on it: ordered by key and limited to one key.
 * A value listener hears the node on the main thread after the call returns, unless it was removed
 * before; a file that is missing or can't be read gives onCancelled.
 */
public class DatabaseReference {
    static final ObjectMapper MAPPER = new ObjectMapper()
            .configure(DeserializationFeature.FAIL_ON_UNKNOWN_PROPERTIES, false);
    private static final Set<ValueEventListener> LISTENING = Collections.newSetFromMap(new IdentityHashMap<>());
    private final String path;
    private final String onlyKey;

    DatabaseReference(String path, String onlyKey) {
        this.path = path;
        this.onlyKey = onlyKey;
    }

    public DatabaseReference child(String child) {
        return new DatabaseReference(path + "/" + child, onlyKey);
    }

    public DatabaseReference orderByKey() {
        return this;
    }

    public DatabaseReference equalTo(String key) {
        return new DatabaseReference(path, key);
    }

    public ValueEventListener addValueEventListener(ValueEventListener listener) {
        LISTENING.add(listener);
        new Handler(Looper.getMainLooper()).post(() -> {
            if (!LISTENING.contains(listener)) return;
            Object node;
            try {
                node = MAPPER.readValue(new File(System.getProperty("radio.database", "stubs/database.json")), Object.class);
            } catch (IOException e) {
                LISTENING.remove(listener);
                listener.onCancelled(new DatabaseError(e.getMessage()));
                return;
            }
            for (String name : path.split("/")) {
                if (name.isEmpty()) continue;
                if (node instanceof Map) node = ((Map<?, ?>) node).get(name);
                else if (node instanceof List && name.matches("\\d+") && Integer.parseInt(name) < ((List<?>) node).size())
                    node = ((List<?>) node).get(Integer.parseInt(name));
                else node = null;
            }
            if (onlyKey != null) {
                Object value = node instanceof Map ? ((Map<?, ?>) node).get(onlyKey) : null;
                node = value == null ? null : new LinkedHashMap<>(Collections.singletonMap(onlyKey, value));
            }
            listener.onDataChange(new DataSnapshot(node));
        });
        return listener;
    }

    public void removeEventListener(ValueEventListener listener) {
        LISTENING.remove(listener);
    }
}
