/*
 * Builds a CustomBanner subclass from a fully qualified class name by reflection, through a single
 * static factory instance.
 */
package com.miretec.admanagerbase.factories;

import com.miretec.admanagerbase.CustomBanner;

import java.lang.reflect.Constructor;

public class CustomBannerFactory {
	private static CustomBannerFactory instance = new CustomBannerFactory();

	public static CustomBanner create(String className) throws Exception {
		return instance.internalCreate(className);
	}

	protected CustomBanner internalCreate(String className)
			throws Exception {
		Class<? extends CustomBanner> customBannerClass = Class.forName(className).asSubclass(CustomBanner.class);
		// A null parameter array selects the no-argument constructor, and setAccessible below lets
		// it be private. A class without one throws NoSuchMethodException.
		Constructor<?> customBannerConstructor = customBannerClass
				.getDeclaredConstructor((Class[]) null);
		customBannerConstructor.setAccessible(true);

		return (CustomBanner) customBannerConstructor.newInstance();
	}
}
