package com.prirevik.greedforglory.assets;

import java.util.EnumSet;

/**
 * Helper functions for safely using {@link Enum}.
 */
public abstract class EnumHelper {

    /**
     * Parses the given {@link Enum} type from the given value. If the given
     * value is not valid, {@code null} is returned instead of throwing an
     * exception.
     */
    public static <E extends Enum<E>> E parseEnum(final Class<E> enumType, final String value) {
        return parseEnum(enumType, value, null);
    }

    /**
     * Parses the given {@link Enum} type from the given value. If the given
     * value is not valid, the given default value is returned instead of
     * throwing an exception.
     */
    public static <E extends Enum<E>> E parseEnum(final Class<E> enumType, final String value, final E defaultValue) {
        E result = defaultValue;
        try {
            // Matching is exact and case-sensitive on the constant name. An unknown name or a null
            // value throws, and either way the default is kept.
            result = Enum.valueOf(enumType, value);
        } catch (final Exception ex) {
            // swallow this; return default value
        }
        return result;
    }

    public static <E extends Enum<E>> E enumAt(Class<E> enumType, int index, E defaultValue) {
        // The index is the declaration position, as in ordinal(). Out of range gives the default,
        // never an exception.
        return index < 0 || index >= enumType.getEnumConstants().length ? defaultValue : enumType.getEnumConstants()[index];
    }

    /**
     * Creates an {@link EnumSet} from values of the {@link Enum} type and from
     * {@link Iterable}s of them; an {@link Iterable} is read only up to its
     * first value of another type.
     */
    public static <T extends Enum<T>> EnumSet<T> enumSetOf(Class<T> enumType, final Object... values) {
        final EnumSet<T> enumSet = EnumSet.noneOf(enumType);
        // Values that are neither constants nor Iterables are skipped silently, and duplicates
        // collapse in the set.
        for (final Object value : values) {
            if (enumType.isInstance(value)) {
                enumSet.add(enumType.cast(value));
            } else if (value instanceof Iterable<?>) {
                for (Object entry : (Iterable<?>) value) {
                    if (enumType.isInstance(entry)) {
                        enumSet.add(enumType.cast(entry));
                    } else {
                        // A null or foreign entry stops only this Iterable; later arguments are
                        // still read. Nested Iterables are not flattened.
                        break;
                    }
                }
            }
        }
        return enumSet;
    }

}
