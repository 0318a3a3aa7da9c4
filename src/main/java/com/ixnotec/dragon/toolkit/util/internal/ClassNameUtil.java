package com.ixnotec.dragon.toolkit.util.internal;

/**
 * Short class names for log tags.
 */
public final class ClassNameUtil {

    private ClassNameUtil() {
    }

    /**
     * @return the simple name, or for an anonymous class the name after the package (e.g.
     *         "Outer$1")
     */
    public static String getName(Class<?> type) {
        String simple = type.getSimpleName();
        if (simple.length() != 0) {
            return simple;
        }
        String name = type.getName();
        int dot = name.lastIndexOf('.');
        return (dot >= 0) ? name.substring(dot + 1) : name;
    }
}
