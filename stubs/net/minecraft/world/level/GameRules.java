// Stand-in for Minecraft 1.20.1's GameRules: boolean rules registered with their defaults, and a level's values.
package net.minecraft.world.level;

import java.util.HashMap;
import java.util.Map;

public class GameRules {
    private static final Map<String, Key<?>> KEYS = new HashMap<>();
    private final Map<String, Boolean> values = new HashMap<>();

    public enum Category { PLAYER }

    public record Key<T>(String name, boolean defaultValue) {}

    public record Type<T>(boolean defaultValue) {}

    public static class BooleanValue {
        public static Type<BooleanValue> m_46250_(boolean defaultValue) { return new Type<>(defaultValue); }
    }

    public static <T> Key<T> m_46189_(String name, Category category, Type<T> type) {
        Key<T> key = new Key<>(name, type.defaultValue());
        KEYS.put(name, key);
        return key;
    }

    public boolean m_46207_(Key<BooleanValue> key) { return values.getOrDefault(key.name(), key.defaultValue()); }

    /** A rule's value by its name, as /gamerule reads it; an unknown name is an error. */
    public boolean get(String name) { return values.getOrDefault(name, key(name).defaultValue()); }

    /** Sets a rule by its name, as /gamerule does. */
    public void set(String name, boolean value) {
        key(name);
        values.put(name, value);
    }

    private static Key<?> key(String name) {
        Key<?> key = KEYS.get(name);
        if (key == null) throw new IllegalArgumentException("Unknown game rule " + name);
        return key;
    }
}
