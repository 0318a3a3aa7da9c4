/*
 * Holds two final values and compares pairs by value, each side with a null-safe check, so pairs
 * holding nulls still work as keys.
 */
package com.ixnotec.dragon.toolkit.util.internal;

/**
 * Two values; equal when both values are equal.
 */
public class Pair<A, B> {

    public final A first;
    public final B second;

    public Pair(A first, B second) {
        this.first = first;
        this.second = second;
    }

    @Override
    public boolean equals(Object other) {
        if (this == other) {
            return true;
        }
        if (!(other instanceof Pair)) {
            return false;
        }
        Pair<?, ?> pair = (Pair<?, ?>) other;
        return EqualityUtil.areEqual(first, pair.first) && EqualityUtil.areEqual(second, pair.second);
    }

    @Override
    public int hashCode() {
        // The hash is 31 * hash(first) + hash(second), with null counting as 0; equal sides give
        // equal hashes, which matches equals.
        return 31 * (first == null ? 0 : first.hashCode()) + (second == null ? 0 : second.hashCode());
    }

    @Override
    public String toString() {
        return "(" + first + ", " + second + ")";
    }
}
