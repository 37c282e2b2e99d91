/*
 * Prints every system property to standard output twice: first as "name : value" lines gathered by
 * the loop, then, after a dashed separator line, through Properties.list.
 */
package com.cyroro.javab;

import java.util.Enumeration;
import java.util.Properties;

/**
 *  DebugTools is a collection of static functions which aid in debugging.
 */
public class DebugTools {

    static public void dumpSystemProperties () {
        String propertyName, propertyValue;
        Properties p = System.getProperties();
        Enumeration e = p.propertyNames();
        while (e.hasMoreElements()) {
            propertyName = (String) e.nextElement();
            // getProperty also consults the defaults list, so names that propertyNames returns
            // from the defaults still print their values.
            propertyValue = p.getProperty (propertyName);
            System.out.println (propertyName + " : " + propertyValue);
        }
        System.out.println ("---------------");
        System.getProperties().list (System.out);
    }
}
