package com.cyroro.javab;

import java.net.MalformedURLException;
import java.net.URL;
import java.net.URLClassLoader;
import java.util.StringTokenizer;

/**
 * This class finds a Java class given its name and, if the class is not
 * in the classpath, by searching in the user-defined classpath.
 */
public class ClassUtil 
{
    private static String _userClasspath;
    private static URL[]  _urls;
    private static String PATH_SEP = System.getProperty("path.separator");
    private static URLClassLoader _loader = null;
    
    /**
     * Find a class given its name. If that class is not found,
     * this method searches the list of directories specified in the
     * user-defined classpath.
     * 
     * @param Name of the class to find
     * @return The class found, or null if it could not be found
     */
    public static Class findClass(String newClass)
    {
        // A null or empty name returns null without any lookup.
        if (newClass == null || newClass.equals(""))
            return null;
        // Turns slash-separated internal names such as "java/lang/String" into the dotted form
        // Class.forName expects.
        newClass = newClass.replace('/', '.');

        Class c = null;
        // First try to find the calling class in the default classpath.
        try
        {
            // The one-argument forName uses the loader of this class and also initializes the
            // class.
            c = Class.forName(newClass);
        }
        catch (ClassNotFoundException e1) 
        {
            // If we didn't find class in the default classpath, try the user-defined classpath
            if (_loader == null) 
        	if (_urls != null)
        	    _loader = new URLClassLoader(_urls);
                        // if we could create a URLClassLoader try to find the class
            if (_loader != null)
            {
        	// Reached only when a loader exists. It is built from _urls on the first miss and
        	// reused by every later lookup until the user classpath is set again.
        	try
        	{
        	    // Loads and initializes the class through the user-classpath loader. If it is not
        	    // found there, c stays null.
        	    c = Class.forName(newClass, true, _loader);
        	}
        	catch (ClassNotFoundException e2) {  /* do nothing */ }
            }
        } 
        catch (ExceptionInInitializerError ex0)
        {
        	System.out.println("ERR -ClassUtil::findClass ExceptionInInitailizerError:" + ex0.getMessage());
        	ex0.printStackTrace();
        	System.out.println("ERR -ClassUtil::findClass ExceptionInInitailizerError:" + ex0.getException());
        	System.out.println("ERR -ClassUtil::findClass ExceptionInInitailizerError:" + ex0.getException().getMessage());
        	ex0.getException().printStackTrace();
        }
        catch (LinkageError ex1)
        {
        	System.out.println("ERR -ClassUtil::findClass LinkageError:" + ex1.getMessage());
        	ex1.printStackTrace();
        }
        catch (Throwable ex)
        {
        	System.out.println("ERR -ClassUtil::findClass Throwable:" + ex.getMessage());
        	ex.printStackTrace();
        }
        // Null means not found or failed. Errors are printed, never rethrown.
        return c;
    }

    /**
     * Set the user-defined classpath for searching for classes.
     * @param The user-defined classpath
     */
    public static void setUserClasspath(String cp)
    {
        // Null is stored as "", so getUserClasspath returns non-null after any set.
        if (cp == null)
            _userClasspath = "";
        else
            _userClasspath = cp;
        // Gets the raw argument. A null cp returns early and keeps the URLs parsed before.
        parseUserClasspath(cp);
        return;
    }

    /**
     * Get the user-defined classpath.
     * @return The user-defined classpath
     */
    public static String getUserClasspath()
    {
        return (_userClasspath);
    }

    /**
     * Parse the user-defined classpath into individual elements.
     * @param The user-defined classpath
     */
    private static void parseUserClasspath (String cp)
    {
        String entry; // An individual entry in the classpath list

        if (cp == null)
            return;
        StringTokenizer st = new StringTokenizer(cp, PATH_SEP);
        // Sized to the token count. StringTokenizer skips empty entries, so "a;;b" with ";" gives
        // two slots.
        _urls = new URL[st.countTokens()];
        _loader = null;  // the next miss builds a loader for these URLs
        int i = 0;
        while (st.hasMoreElements())
        {
            // Ensure the entry is delimited with a slash
            entry = st.nextToken().replace('\\', '/');
            // URLClassLoader treats a URL ending in "/" as a directory and anything else as a jar.
            // For example, "C:\lib\classes" becomes "C:/lib/classes/".
            if (!entry.endsWith(".jar") && !entry.endsWith("/"))
                entry += "/";

            // Transform the entry to a valid URL
            try {
                _urls[i] = new URL("file", "localhost", entry);
                // Advances only after a URL was built for the entry.
                i++;
            } catch (MalformedURLException ex) {
                _urls = null;
                System.out.println("Invalid User-Defined Classpath\nThe user-defined classpath in <INSTALL_DIR>/resource/bridges/import/java/idljavabrc\nhas an invalid entry: "+entry+"\n"+"Please correct the problem, restart, and try again.");
                ex.printStackTrace();
            }
        }
    }
}
