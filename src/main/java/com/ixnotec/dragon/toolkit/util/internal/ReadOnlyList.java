/*
 * Exposes a list without allowing changes: AbstractList throws on add, set and remove, while get
 * and size read the wrapped list live.
 */
package com.ixnotec.dragon.toolkit.util.internal;

import java.util.AbstractList;
import java.util.List;

/**
 * A view of a list that refuses changes.
 */
public class ReadOnlyList<T> extends AbstractList<T> {

    private final List<T> list;

    public ReadOnlyList(List<T> list) {
        this.list = list;
    }

    @Override
    public T get(int index) {
        return list.get(index);
    }

    @Override
    public int size() {
        return list.size();
    }
}
