/*
 * Holds three values of independent types in final public fields, built only through create.
 */
package com.lanlefen.vidimomobileassistant.utils;

/**
 * Immutable three-value tuple with public fields.
 */
public class Triple<A, B, C> {
    public final A first;
    public final B second;
    public final C third;

    private Triple(A first, B second, C third) {
        this.first = first;
        this.second = second;
        this.third = third;
    }

    /**
     * The static factory lets the compiler infer all three type arguments, e.g. create(1, "a",
     * true) gives a Triple<Integer, String, Boolean>.
     */
    public static <A, B, C> Triple<A, B, C> create(A first, B second, C third) {
        return new Triple<>(first, second, third);
    }

    @Override
    public String toString() {
        return "Triple{" + first + ", " + second + ", " + third + '}';
    }
}
