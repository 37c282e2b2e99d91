/*
 * Prints every system property to standard output twice: first as "name : value" lines from an
 * enumeration of property names, then via Properties.list after a dashed separator.
 */
package com.cyroro.javab;

import java.util.Enumeration;
import java.util.Properties;

public class DebugTools
{
	/**
	 *   Dump system properties for debugging purposes.
	 */
	public static void dumpSystemProperties()
	{
		Properties p = System.getProperties();
		Enumeration e = p.propertyNames();
		while (e.hasMoreElements())
		{
			String propertyName = (String) e.nextElement();
			String propertyValue = p.getProperty(propertyName);
			System.out.println(propertyName + " : " + propertyValue);
		}
		
		System.out.println("---------------");
		// Properties.list adds a header and truncates long values, so the loop above is what shows
		// full values.
		System.getProperties().list(System.out);
	}
}
