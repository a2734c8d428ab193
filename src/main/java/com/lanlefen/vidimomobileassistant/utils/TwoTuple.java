/*
 * Pairs two values of independent types in final public fields; equals is inherited from Object,
 * so two pairs holding equal values are still unequal.
 */
package com.lanlefen.vidimomobileassistant.utils;

/**
 * Immutable two-value tuple with public fields.
 */
public class TwoTuple<A, B> {
    public final A first;
    public final B second;

    private TwoTuple(A first, B second) {
        this.first = first;
        this.second = second;
    }

    public static <A, B> TwoTuple<A, B> create(A first, B second) {
        return new TwoTuple<>(first, second);
    }

    @Override
    public String toString() {
        // Null fields print as "null" through string concatenation.
        return "TwoTuple{" + first + ", " + second + '}';
    }
}
