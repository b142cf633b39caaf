/*
 * Creates a new CustomQuit object by reflection from a fully qualified class name, and the static
 * call goes through a single shared instance.
 */
package com.miretec.admanagerbase.factories;

import com.miretec.admanagerbase.CustomQuit;

import java.lang.reflect.Constructor;

public class CustomQuitFactory {
	private static CustomQuitFactory instance = new CustomQuitFactory();

	public static CustomQuit create(String className) throws Exception {
		return instance.internalCreate(className);
	}

	protected CustomQuit internalCreate(String className)
			throws Exception {
		Class<? extends CustomQuit> quitPopClass = Class.forName(className).asSubclass(CustomQuit.class);
		Constructor<?> quitPopConstructor = quitPopClass
				.getDeclaredConstructor((Class[]) null);
		// Lets a private or package-private no-argument constructor be invoked.
		quitPopConstructor.setAccessible(true);

		return (CustomQuit) quitPopConstructor.newInstance();
	}
}
