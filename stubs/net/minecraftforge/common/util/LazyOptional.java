// Stand-in for Forge 47's LazyOptional: a value that may be absent.
package net.minecraftforge.common.util;

public final class LazyOptional<T> {
    private final T value;

    private LazyOptional(T value) { this.value = value; }

    /** Empty when the value is null. */
    public static <T> LazyOptional<T> ofNullable(T value) { return new LazyOptional<>(value); }

    public T orElse(T other) { return value != null ? value : other; }
}
