/*
 * A set that keeps each element as both key and value of an ArrayMap, so membership, removal, size
 * and iteration all work on the map's keys.
 */
package com.google.android.gms.common.a;

import android.support.v4.util.ArrayMap;
import android.support.v4.util.SimpleArrayMap;

import java.util.AbstractSet;
import java.util.Collection;
import java.util.Iterator;

public class a_2<E> extends AbstractSet<E> {
    private final ArrayMap<E, E> a = new ArrayMap<>();

    /**
     * Bulk-adds another instance by copying its backing map with putAll. Keys already present only
     * have their value replaced, so the result is true only when the size grew.
     */
    public boolean a(a_2<? extends E> set) {
        int oldSize = size();
        this.a.putAll((SimpleArrayMap<? extends E, ? extends E>) set.a);
        return size() > oldSize;
    }

    public boolean add(E object) {
        boolean isModified = true;
        if (this.a.containsKey(object)) {
            isModified = false;
        } else {
            this.a.put(object, object);
        }
        return isModified;
    }

    public boolean addAll(Collection<? extends E> collection) {
        // Uses the map-to-map copy when the argument is this same set type, and falls back to
        // AbstractSet's per-element add otherwise.
        return collection instanceof a_2 ? a((a_2) collection) : super.addAll(collection);
    }

    public void clear() {
        this.a.clear();
    }

    public boolean contains(Object object) {
        return this.a.containsKey(object);
    }

    public Iterator<E> iterator() {
        return this.a.keySet().iterator();
    }

    public boolean remove(Object object) {
        boolean didRemove = true;
        if (this.a.containsKey(object)) {
            this.a.remove(object);
        } else {
            didRemove = false;
        }
        return didRemove;
    }

    public int size() {
        return this.a.size();
    }
}
