/*
 * Creates an AdFormatController by reflection from a fully qualified class name, through one
 * static factory instance, and builds a new object on each call.
 */
package com.miretec.admanagerbase.factories;

import com.miretec.admanagerbase.AdFormatController;

import java.lang.reflect.Constructor;

public class AdFormatFactory {
	private static AdFormatFactory instance = new AdFormatFactory();

	public static AdFormatController create(String className) throws Exception {
		return instance.internalCreate(className);
	}

	protected AdFormatController internalCreate(String className)
			throws Exception {
		// An unknown name throws ClassNotFoundException, and a class outside the
		// AdFormatController hierarchy throws ClassCastException.
		Class<? extends AdFormatController> adFormatClass = Class.forName(className).asSubclass(AdFormatController.class);
		Constructor<?> adFormatConstructor = adFormatClass.getDeclaredConstructor((Class[]) null);
		adFormatConstructor.setAccessible(true);

		return (AdFormatController) adFormatConstructor.newInstance();
	}
}
