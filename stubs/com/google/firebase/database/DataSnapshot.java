// Stand-in for the Firebase Realtime Database client: the data at one place of the in-memory tree
// of FirebaseDatabase, as it was when the snapshot was taken.
package com.google.firebase.database;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Unlike the SDK's class, this one has no getValue(Class) that maps data onto objects.
 */
public class DataSnapshot {
    private final String key;
    /** A tree node (leaf value or TreeMap), never changed; null when nothing is stored here. */
    private final Object node;

    DataSnapshot(String key, Object node) {
        this.key = key;
        this.node = node;
    }

    public String getKey() {
        return key;
    }

    public boolean exists() {
        return node != null;
    }

    /** The snapshot at a relative path; "/" separates segments. */
    public DataSnapshot child(String path) {
        // The segments are not checked here, while the SDK throws for '.', '#', '$', '[' or ']'.
        List<String> segments = new ArrayList<String>();
        for (String segment : path.split("/")) {
            if (!segment.isEmpty()) {
                segments.add(segment);
            }
        }
        if (segments.isEmpty()) {
            return this;
        }
        String[] p = segments.toArray(new String[0]);
        return new DataSnapshot(p[p.length - 1], FirebaseDatabase.find(node, p));
    }

    public boolean hasChild(String path) {
        return child(path).exists();
    }

    public long getChildrenCount() {
        return node instanceof Map ? ((Map<?, ?>) node).size() : 0;
    }

    /** The children in key order: integer keys first, numerically, then the rest as strings. */
    public Iterable<DataSnapshot> getChildren() {
        List<DataSnapshot> children = new ArrayList<DataSnapshot>();
        if (node instanceof Map) {
            for (Map.Entry<?, ?> e : ((Map<?, ?>) node).entrySet()) {
                children.add(new DataSnapshot((String) e.getKey(), e.getValue()));
            }
        }
        return children;
    }

    /**
     * A leaf's value (String, Long, Double or Boolean); a node whose keys are exactly 0..n-1 as an
     * ArrayList, any other node as a HashMap (recursively); null when nothing is here.
     */
    public Object getValue() {
        return toValue(node);
    }

    private static Object toValue(Object node) {
        if (!(node instanceof Map)) {
            return node;
        }
        Map<?, ?> map = (Map<?, ?>) node;
        boolean isList = true;
        int i = 0;
        for (Object k : map.keySet()) {
            if (!k.equals(String.valueOf(i++))) {
                isList = false;
                break;
            }
        }
        if (isList) {
            List<Object> list = new ArrayList<Object>();
            for (Object child : map.values()) {
                list.add(toValue(child));
            }
            return list;
        }
        Map<String, Object> result = new HashMap<String, Object>();
        for (Map.Entry<?, ?> e : map.entrySet()) {
            result.put((String) e.getKey(), toValue(e.getValue()));
        }
        return result;
    }
}
