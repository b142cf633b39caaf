/*
 * Creates a new CustomMoreGames object by reflection from its fully qualified class name, and the
 * static create method hands the work to a shared instance.
 */
package com.miretec.admanagerbase.factories;

import com.miretec.admanagerbase.CustomMoreGames;

import java.lang.reflect.Constructor;

public class CustomMoreGamesFactory {
	private static CustomMoreGamesFactory instance = new CustomMoreGamesFactory();

	public static CustomMoreGames create(String className) throws Exception {
		return instance.internalCreate(className);
	}

	protected CustomMoreGames internalCreate(String className)
			throws Exception {
		Class<? extends CustomMoreGames> wallClass = Class.forName(className).asSubclass(CustomMoreGames.class);
		Constructor<?> wallConstructor = wallClass
				.getDeclaredConstructor((Class[]) null);
		wallConstructor.setAccessible(true);

		// Exceptions thrown inside the constructor come out wrapped in InvocationTargetException.
		return (CustomMoreGames) wallConstructor.newInstance();
	}
}
