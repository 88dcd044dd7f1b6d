// Small replacement for Firebase's DatabaseReference: a path into the JSON tree of FirebaseDatabase.
package com.google.firebase.database;

import android.os.Handler;
import android.os.Looper;

import java.util.Map;

public final class DatabaseReference {
    private final String path;

    DatabaseReference(String path) {
        this.path = path;
    }

    public DatabaseReference child(String childPath) {
        return new DatabaseReference(path + "/" + childPath);
    }

    public void addListenerForSingleValueEvent(ValueEventListener listener) {
        deliver(listener);
    }

    /** Like the real client, listeners are called on the main thread. */
    private void deliver(ValueEventListener listener) {
        new Handler(Looper.getMainLooper()).post(() -> listener.onDataChange(new DataSnapshot(valueAt())));
    }

    private Object valueAt() {
        Object node = FirebaseDatabase.readTree();
        for (String key : path.split("/")) {
            if (key.isEmpty()) {
                continue;
            }
            if (!(node instanceof Map)) {
                return null;
            }
            node = ((Map<?, ?>) node).get(key);
        }
        return node;
    }
}
