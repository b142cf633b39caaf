/*
 * Builds a CustomScreenAd subclass by reflection from its fully qualified name; create forwards to
 * one static instance, and each call builds a new object.
 */
package com.miretec.admanagerbase.factories;

import com.miretec.admanagerbase.CustomScreenAd;

import java.lang.reflect.Constructor;

public class CustomScreenAdFactory {
	private static CustomScreenAdFactory instance = new CustomScreenAdFactory();

	public static CustomScreenAd create(String className) throws Exception {
		return instance.internalCreate(className);
	}

	protected CustomScreenAd internalCreate(String className)
			throws Exception {
		Class<? extends CustomScreenAd> customScreenAdClass = Class.forName(className).asSubclass(CustomScreenAd.class);
		// Passing null asks for the no-argument constructor, and a class lacking one throws
		// NoSuchMethodException.
		Constructor<?> customScreenAdConstructor = customScreenAdClass
				.getDeclaredConstructor((Class[]) null);
		customScreenAdConstructor.setAccessible(true);

		return (CustomScreenAd) customScreenAdConstructor.newInstance();
	}
}
