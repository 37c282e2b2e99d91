package com.cyroro.javab;

import java.net.MalformedURLException;
import java.net.URL;
import java.net.URLClassLoader;
import java.util.StringTokenizer;

/**
 * Resolves class names on the system classpath first and then on the optional user classpath. All
 * state is static and shared by every caller.
 */
public class ClassUtil {

    private static String PATH_SEP = System.getProperty("path.separator");
    private static URLClassLoader _loader = null;
    private static URL[] _urls;
    private static String _userClasspath;

    /**
     * +
     * Parameters: String, e.g. "com.abc.ClassName" or "com/abc/ClassName"
     * +
     */
    public static Class findClass(String slashSeparatedName) {

        // A null or empty name returns null without attempting a load.
        if (slashSeparatedName == null || slashSeparatedName.equals("")) {
            return null;
        }

        // Accepts both "a.b.C" and "a/b/C" forms, because Class.forName needs the dotted form.
        String dotSeparatedName = slashSeparatedName.replace('/', '.');

        Class clazz = null;

        try {
            try {

                // First try the system classpath.
                clazz = Class.forName(dotSeparatedName);

            } catch (ClassNotFoundException e) {

                // If not found on the system classpath,
                // try the (optional) user-defined classpath.
                // The loader is created once per user classpath and reused until it is set again.
                synchronized (ClassUtil.class) {
                    if (_loader == null && _urls != null) {
                        _loader = new URLClassLoader(_urls);
                    }
                }

                if (_loader != null) {
                    try {
                        // Passing true runs the class's static initializers. A
                        // ClassNotFoundException here is swallowed, so a class missing from both
                        // paths yields null; load errors are reported below.
                        clazz = Class.forName(dotSeparatedName, true, _loader);
                    } catch (ClassNotFoundException ee) {
                        // It's not in the system classpath nor in the user classpath
                    }
                }
            }
        } catch (ExceptionInInitializerError e) {
            System.out.println("ERR -ClassUtil::findClass ExceptionInInitailizerError:" + e.getMessage());
            e.printStackTrace();
            System.out.println("ERR -ClassUtil::findClass ExceptionInInitailizerError:" +
                    e.getException());
            System.out.println("ERR -ClassUtil::findClass ExceptionInInitailizerError:" +
                    e.getException().getMessage());
            e.getException().printStackTrace();
        } catch (LinkageError e) {
            System.out.println("ERR -ClassUtil::findClass LinkageError:" + e.getMessage());
            e.printStackTrace();
        } catch (Throwable e) {
            System.out.println("ERR -ClassUtil::findClass Throwable:" + e.getMessage());
            e.printStackTrace();
        }

        // Null means the class was not found or its load failed with one of the errors reported
        // above.
        return clazz;
    }

    /**
     * A null cp stores "" for getUserClasspath and leaves any earlier parsed URLs in place. Each
     * other call also appends cp to the java.class.path property, so repeated calls make it longer.
     */
    public static synchronized void setUserClasspath(String cp) {

       if (cp == null) {
           _userClasspath = "";
       }
       else {
           _userClasspath = cp;
       }
        parseUserClasspath(cp);

        if (cp != null) System.setProperty("java.class.path", System.getProperty("java.class.path") + PATH_SEP + cp);
    }

    public static String getUserClasspath() {

       return  _userClasspath;
    }



    /**
     * Parses the supplied classpath to find all the directories and jars that should
     * be searched for unsupported classes.
     *
     * Sets up _urls array if successful
     */
    private static void parseUserClasspath(String cp) {
        if (cp == null) return;
        String nextToken;

        // Entries are split on the platform path separator. StringTokenizer skips empty entries
        // such as those produced by "a::b".
        StringTokenizer tok = new StringTokenizer(cp, PATH_SEP);
        // The array holds one slot per entry and is sized before any entry is converted.
        _urls = new URL[tok.countTokens()];
        // The next lookup that misses on the system classpath makes a loader for these URLs.
        _loader = null;

        int i = 0;
        while (tok.hasMoreElements()) {
            nextToken = tok.nextToken();

            // Change '\'s to '/'s
            nextToken = nextToken.replace('\\', '/');

            // If they didn't specify a jar file or a directory,
            // assume it's a directory and add the trailing '/'.
            //
            // URLClassLoader treats URLs without a trailing '/' as jar files.
            if (! (nextToken.endsWith(".jar") || nextToken.endsWith("/")) ) {
                // For example, "C:\lib\classes" becomes "C:/lib/classes/" here.
                nextToken = nextToken + "/";
            }

            // Construct the URL.
            // Add a leading '/' if they forgot one.
            try {
                if ( !(nextToken.startsWith("/")) ) {
                    nextToken = "/" + nextToken;
                }
                _urls[i++] = new URL("file", "localhost", nextToken);
            } catch (MalformedURLException e) {
                _urls = null;
                System.out.println("Invalid User-Defined Classpath\nThe user-defined classpath in <INSTALL_DIR>/resource/bridges/import/java/idljavabrc\nhas an invalid entry: "+
                                   nextToken+"\nPlease correct the problem, restart, and try again.");
                e.printStackTrace();
            }
        }
    }
}
