package com.cyroro.javab;

import java.util.Enumeration;
import java.util.Properties;

/**
 *  DebugTools is a collection of static functions which aid in debugging.
 */
public class DebugTools {

    /**
     * Prints every system property twice: first as "key : value" lines, then through
     * Properties.list, which shortens long values.
     */
    static public void dumpSystemProperties () {
        String s1, s2;
        Properties p = System.getProperties();
        Enumeration e = p.propertyNames();
        while (e.hasMoreElements()) {
            s1 = (String) e.nextElement();
            s2 = p.getProperty (s1);
            System.out.println (s1 + " : " + s2);
        }
        System.out.println ("---------------");
        System.getProperties().list (System.out);
    }
}
