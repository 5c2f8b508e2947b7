// Stand-in for the Firebase Realtime Database client: an in-memory tree, for running without
// Google's services. One tree is shared by the whole process; tests clear it with
// FirebaseDatabase.getInstance().getReference().removeValue().
package com.google.firebase.database;

import android.os.Handler;
import android.os.Looper;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Comparator;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

/**
 * This class needs no FirebaseApp and has no server, so writes change only this tree and nothing
 * is synced or persisted.
 */
public final class FirebaseDatabase {
    private static final FirebaseDatabase INSTANCE = new FirebaseDatabase();

    /** Child order: keys that are 32-bit integers first, numerically, then the rest as strings. */
    static final Comparator<String> KEY_ORDER = new Comparator<String>() {
        @Override
        public int compare(String a, String b) {
            Integer x = asInt(a);
            Integer y = asInt(b);
            if (x != null && y != null) {
                return x.compareTo(y);
            }
            if (x != null) {
                return -1;
            }
            if (y != null) {
                return 1;
            }
            return a.compareTo(b);
        }
    };

    /**
     * The tree: a leaf is a String, Long, Double or Boolean; an inner node is a TreeMap in KEY_ORDER
     * with at least one child. Empty nodes do not exist. Nodes are never changed once stored (a write
     * copies the maps along its path), so a snapshot can keep the node it was given.
     */
    private Object root;
    private final List<Registration> registrations = new ArrayList<Registration>();

    private FirebaseDatabase() {
    }

    public static FirebaseDatabase getInstance() {
        return INSTANCE;
    }

    public DatabaseReference getReference() {
        return new DatabaseReference(this, new String[0]);
    }

    /**
     * Forgets the tree and every listener without calling any back, as a new process starts; tests
     * run it before each case so that listeners of earlier cases' screens stay quiet.
     */
    static void restart() {
        synchronized (INSTANCE) {
            INSTANCE.root = null;
            INSTANCE.registrations.clear();
        }
    }

    static Integer asInt(String key) {
        if (!key.matches("0|-?[1-9][0-9]{0,9}")) {
            return null;
        }
        try {
            return Integer.valueOf(key);
        } catch (NumberFormatException tooBig) {
            return null;
        }
    }

    /** Stores value at path (null deletes) and re-delivers to every listener whose data changed. */
    void write(String[] path, Object value) {
        Object node = toTree(value);
        synchronized (this) {
            Object before = root;
            root = put(root, path, 0, node);
            for (Registration r : registrations) {
                Object old = find(before, r.path);
                Object now = find(root, r.path);
                if (old == null ? now != null : !old.equals(now)) {
                    deliver(r, r.listener, r.path, now);
                }
            }
        }
    }

    void listen(String[] path, ValueEventListener listener, boolean keep) {
        synchronized (this) {
            Registration kept = null;
            if (keep) {
                kept = new Registration(path, listener);
                registrations.add(kept);
            }
            deliver(kept, listener, path, find(root, path));
        }
    }

    /** Drops the registrations of listener at path; their deliveries still posted are skipped. */
    void unlisten(String[] path, ValueEventListener listener) {
        synchronized (this) {
            for (Iterator<Registration> it = registrations.iterator(); it.hasNext(); ) {
                Registration r = it.next();
                if (r.listener == listener && Arrays.equals(r.path, path)) {
                    r.removed = true;
                    it.remove();
                }
            }
        }
    }

    /** Posts one delivery; a kept registration that is removed before it runs gets none. */
    private static void deliver(final Registration kept, final ValueEventListener listener, String[] path, Object node) {
        final DataSnapshot snapshot = new DataSnapshot(path.length == 0 ? null : path[path.length - 1], node);
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                if (kept == null || !kept.removed) {
                    listener.onDataChange(snapshot);
                }
            }
        });
    }

    static Object find(Object node, String[] path) {
        for (String key : path) {
            if (!(node instanceof Map)) {
                return null;
            }
            node = ((Map<?, ?>) node).get(key);
        }
        return node;
    }

    @SuppressWarnings("unchecked")
    private static Object put(Object node, String[] path, int i, Object value) {
        if (i == path.length) {
            return value;
        }
        TreeMap<String, Object> copy = new TreeMap<String, Object>(KEY_ORDER);
        if (node instanceof Map) {
            copy.putAll((Map<String, Object>) node);
        }
        Object child = put(copy.get(path[i]), path, i + 1, value);
        if (child == null) {
            copy.remove(path[i]);
        } else {
            copy.put(path[i], child);
        }
        return copy.isEmpty() ? null : copy;
    }

    /** Turns a value given to setValue into a tree node (null when there is nothing to store). */
    private static Object toTree(Object value) {
        if (value == null || value instanceof String || value instanceof Boolean) {
            return value;
        }
        if (value instanceof Number) {
            if (value instanceof Double || value instanceof Float) {
                double d = ((Number) value).doubleValue();
                if (d != Math.rint(d) || Math.abs(d) >= 0x1p63) {
                    return d;
                }
            }
            return ((Number) value).longValue();
        }
        TreeMap<String, Object> node = new TreeMap<String, Object>(KEY_ORDER);
        if (value instanceof Map) {
            for (Map.Entry<?, ?> e : ((Map<?, ?>) value).entrySet()) {
                Object child = toTree(e.getValue());
                if (child != null) {
                    // Map keys of any type are turned into strings here, while the SDK accepts
                    // only String keys and none that contain '.', '#', '$', '[' or ']'.
                    node.put(String.valueOf(e.getKey()), child);
                }
            }
        } else if (value instanceof List) {
            List<?> list = (List<?>) value;
            for (int i = 0; i < list.size(); i++) {
                Object child = toTree(list.get(i));
                if (child != null) {
                    node.put(String.valueOf(i), child);
                }
            }
        } else {
            // The SDK would map other objects through their getters and public fields, but here
            // they are refused.
            throw new IllegalArgumentException("Cannot store a " + value.getClass().getName()
                    + ": use String, Number, Boolean, Map or List");
        }
        return node.isEmpty() ? null : node;
    }

    private static final class Registration {
        final String[] path;
        final ValueEventListener listener;
        volatile boolean removed;

        Registration(String[] path, ValueEventListener listener) {
            this.path = path;
            this.listener = listener;
        }
    }
}
