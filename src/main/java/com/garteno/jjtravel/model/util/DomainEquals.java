/*
 * Compares two objects field by field through reflection, walking from the runtime class up to but
 * excluding Object and skipping static fields. Each field value is compared with its own equals,
 * so nested objects are not compared field by field.
 */
package com.garteno.jjtravel.model.util;

import java.lang.reflect.Field;
import java.lang.reflect.Modifier;

/**
 * 按字段比较两个对象（含父类字段，不含静态字段）
 */
public class DomainEquals {

	public static boolean domainEquals(Object a, Object b) {
		if (a == b) {
			return true;
		}
		// The classes must match exactly, so an instance is never equal to an instance of its
		// subclass.
		if (a == null || b == null || a.getClass() != b.getClass()) {
			return false;
		}
		try {
			for (Class<?> c = a.getClass(); c != null && c != Object.class; c = c.getSuperclass()) {
				for (Field field : c.getDeclaredFields()) {
					if (Modifier.isStatic(field.getModifiers())) {
						continue;
					}
					field.setAccessible(true);
					Object va = field.get(a);
					Object vb = field.get(b);
					if (va == null ? vb != null : !va.equals(vb)) {
						return false;
					}
				}
			}
		} catch (IllegalAccessException e) {
			return false;
		}
		return true;
	}
}
