package com.ixnotec.dragon.toolkit.audio.bluetooth.impl;

import java.lang.reflect.Field;

/**
 * Reaches platform members the SDK hides.
 */
final class ReflectionFactory
{
    private ReflectionFactory()
    {
    }

    /**
     * @return the public field of the class
     * @throws ClassNotFoundException if there is no such class
     * @throws NoSuchFieldException if the class has no such public field
     */
    static Field getField(String className, String fieldName) throws ClassNotFoundException, NoSuchFieldException
    {
        return Class.forName(className).getField(fieldName);
    }
}
