/*
 * Copies bean properties by reflection. For each field declared on the source class, it looks for
 * a same-named field of the same type on the target class and moves the value through the source
 * getter and the target setter. Null values are skipped, so the target keeps what it had. Any
 * field whose accessor is missing or fails is skipped after its error is printed.
 */
package com.garteno.jjtravel.model.util;

import java.lang.reflect.Field;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;

public class BeanCopy {
	public static void copy(Object targetObj, Object sourceObj) throws Exception
    {
        // 获取对象的类型
        Class<?> sourceClazz = sourceObj.getClass();
        Class<?> targetClazz = targetObj.getClass();

        // 获取对象的属性列表
        Field[] sourceFields = sourceClazz.getDeclaredFields();
        // 如果本类时间都没有，则继代类
        if(sourceFields.length == 0) {
        	sourceClazz = sourceClazz.getSuperclass();
        	sourceFields = sourceClazz.getDeclaredFields();
        }
        // 遍历属性列表
        for(int i = 0; i < sourceFields.length; i++)
        {
            // 获取属性名
            String sourceFieldName = sourceFields[i].getName();
            // 获取目标属性
            Field targetField = null;
			try {
				// getDeclaredField sees only fields declared on the target's own class, so a field
				// that exists only in the target's superclass is skipped.
				targetField = targetClazz.getDeclaredField(sourceFieldName);
			} catch (NoSuchFieldException e) {
				// 若不存在则跳过
				continue;
			}
            // 检查目标属性类型是否相同
            if(sourceFields[i].getType() == targetField.getType())
            {
                // 构造方法名字
                String methodNameFragment = sourceFieldName.substring(0, 1)
                        .toUpperCase() + sourceFieldName.substring(1);
                String getMethodName = "get" + methodNameFragment;
                String setMethodName = "set" + methodNameFragment;

                // 获取方法
                Method getMethod;
                Method setMethod;
				try {
					// 获得get方法，若不存在则跳过
					try {
						// getDeclaredMethod finds only methods declared on sourceClazz itself, not
						// inherited ones.
						getMethod = sourceClazz.getDeclaredMethod(getMethodName);
					} catch (NoSuchMethodException e) {
						continue;
					}
					// 获得set方法
					try {
						setMethod = targetClazz.getDeclaredMethod(setMethodName, sourceFields[i].getType());
					} catch (NoSuchMethodException e) {
						// Falls back one level to the target's superclass. If the setter is
						// missing there too, the exception is caught below and the field is
						// skipped.
						setMethod = targetClazz.getSuperclass().getDeclaredMethod(setMethodName, sourceFields[i].getType());
					}
					
					// 取出目标属性值
					Object targetProperty = getMethod.invoke(sourceObj);
					// 判断目标属性值是否为空值，若为空值则不赋值给原值
					if (targetProperty != null) {
						// 给目标值赋值
						setMethod.invoke(targetObj, targetProperty);
					}
					
				} catch (NoSuchMethodException e) {
					e.printStackTrace();
					continue;
				} catch (SecurityException e) {
					e.printStackTrace();
					// 获取不到就直接跳过了
					continue;
				} catch (IllegalArgumentException e) {
					e.printStackTrace();
					continue;
				} catch (IllegalAccessException e) {
					e.printStackTrace();
					continue;
				} catch (InvocationTargetException e) {
					e.printStackTrace();
					continue;
				}

            }
        }

    }
}
