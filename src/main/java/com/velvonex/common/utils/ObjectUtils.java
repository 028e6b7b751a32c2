/*
 * Reflectively copies an object's instance fields into a HashMap, walking from its class up to,
 * but not including, Object.
 */
package com.velvonex.common.utils;

import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.util.HashMap;
import java.util.Map;

/**
 * Turns a bean into a map of its field names to its field values.
 */
public class ObjectUtils {

    private ObjectUtils() {
    }

    /**
     * Every non-static field of the object's class and its superclasses, keyed by the Java field
     * name; null gives an empty map.
     */
    public static Map<String, Object> objectToMap(Object obj) {
        Map<String, Object> map = new HashMap<>();
        for (Class<?> c = obj == null ? null : obj.getClass(); c != null && c != Object.class; c = c.getSuperclass()) {
            for (Field field : c.getDeclaredFields()) {
                // Subclass fields are visited first, so a superclass field with the same name is
                // skipped and the subclass value wins. Keys are Java names, so PackageBean's
                // package_id appears as packageId.
                if (Modifier.isStatic(field.getModifiers()) || field.isSynthetic() || map.containsKey(field.getName())) {
                    continue;
                }
                try {
                    field.setAccessible(true);
                    // A null field value is stored as a null entry, not dropped.
                    map.put(field.getName(), field.get(obj));
                } catch (Exception e) {
                    // A field that cannot be read is left out.
                }
            }
        }
        return map;
    }
}
