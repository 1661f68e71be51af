/*
 * Immutable two-value holder created through of. first/second and getFirst/getSecond return the
 * same two fields.
 */
package com.xiaomi.gamecenter.channel.apk;

/**
 * 不可变的二元组。
 */
public final class Pair<A, B> {
    private final A first;
    private final B second;

    /**
     * Private, so instances come only from of.
     */
    private Pair(A first, B second) {
        this.first = first;
        this.second = second;
    }

    public static <A, B> Pair<A, B> of(A first, B second) {
        return new Pair<A, B>(first, second);
    }

    public A first() {
        return first;
    }

    public B second() {
        return second;
    }

    public A getFirst() {
        return first();
    }

    public B getSecond() {
        return second();
    }
}
