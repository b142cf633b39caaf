/*
 * Turns a fully qualified class name into a new CustomOuterstitial instance by reflection, with
 * the static create call handing the work to one shared factory object.
 */
package com.miretec.admanagerbase.factories;

import com.miretec.admanagerbase.CustomOuterstitial;

import java.lang.reflect.Constructor;

public class CustomOuterstitialFactory {
	private static CustomOuterstitialFactory instance = new CustomOuterstitialFactory();

	public static CustomOuterstitial create(String className) throws Exception {
		return instance.internalCreate(className);
	}

	protected CustomOuterstitial internalCreate(String className)
			throws Exception {
		// asSubclass checks the type before construction, so a wrong class fails with
		// ClassCastException and no constructor runs.
		Class<? extends CustomOuterstitial> outerstitialClass = Class.forName(className).asSubclass(CustomOuterstitial.class);
		Constructor<?> outerstitialConstructor = outerstitialClass
				.getDeclaredConstructor((Class[]) null);
		outerstitialConstructor.setAccessible(true);

		return (CustomOuterstitial) outerstitialConstructor.newInstance();
	}
}
