/*
 * Builds bytecode for a new class at run time with javassist, from a map of property names to
 * types. generate creates the class in the shared default ClassPool and makes it extend Entity.
 * For each map entry it adds a private field with a get and set method named after it.
 */
package com.cognizant.trumobi.appintegration.clientsdk.core;

import com.cognizant.trumobi.appintegration.clientsdk.db.Entity;

import java.util.Map;

import javassist.CannotCompileException;
import javassist.ClassPool;
import javassist.CtClass;
import javassist.CtField;
import javassist.CtNewMethod;
import javassist.Modifier;
import javassist.NotFoundException;
import javassist.bytecode.ClassFile;

/**
 * Generates, with javassist, an {@link Entity} subclass holding the given properties as private
 * fields with public getters and setters.
 */
public class PojoGenerator {

	/**
	 * Builds the class in the default ClassPool. The caller must write or defrost it before the
	 * same name is generated again.
	 * 
	 * @param className
	 *            fully qualified name of the new class
	 * @param properties
	 *            field name to field type
	 * @return the new class, not yet loaded
	 */
	public CtClass generate(String className, Map<String, Class<?>> properties)
			throws NotFoundException, CannotCompileException {
		ClassPool pool = ClassPool.getDefault();
		CtClass cc = pool.makeClass(className);
		// The instance is cast to Entity once loaded from the dex file, and dx only reads
		// class files up to version 50.
		cc.setSuperclass(pool.get(Entity.class.getName()));
		cc.getClassFile().setMajorVersion(ClassFile.JAVA_6);

		for (Map.Entry<String, Class<?>> entry : properties.entrySet()) {
			String fieldName = entry.getKey();
			// The field type is looked up by name in the pool, so the type must be visible to that
			// pool; an unknown type throws NotFoundException.
			CtField field = new CtField(pool.get(entry.getValue().getName()), fieldName, cc);
			// Only the generated getter and setter reach the field from outside.
			field.setModifiers(Modifier.PRIVATE);
			cc.addField(field);
			// For example, the entry userId to String gives getUserId and setUserId.
			cc.addMethod(CtNewMethod.getter("get" + capitalize(fieldName), field));
			cc.addMethod(CtNewMethod.setter("set" + capitalize(fieldName), field));
		}
		return cc;
	}

	private static String capitalize(String name) {
		// Only the first letter is upper-cased; an empty name makes substring throw.
		return name.substring(0, 1).toUpperCase() + name.substring(1);
	}
}
