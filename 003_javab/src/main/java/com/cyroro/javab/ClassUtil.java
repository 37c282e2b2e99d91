package com.cyroro.javab;

import java.net.MalformedURLException;
import java.net.URL;
import java.net.URLClassLoader;
import java.util.StringTokenizer;

/**
 * Resolves class names on the application class path first, then on a user-defined class path that
 * is turned into file URLs.
 */
public class ClassUtil {

  private static String PATH_SEP = System.getProperty("path.separator");

  public ClassUtil() { }

  private static URLClassLoader _loader = null;

  /**
   * Takes either slash- or dot-separated names. Returns null for a null or empty name, for a class
   * found nowhere, or after a load error has been printed.
   */
  public static Class findClass(String className) {
    if ((className == null) || (className.equals(""))) return null;

    // replace / with .
    String newClass = className.replace('/','.');
    Class cClass = null;

    try {
      cClass = Class.forName(newClass);
    }
    catch (ClassNotFoundException ex) {
      // The user loader is built on the first miss from whatever _urls holds then; setting the
      // user class path again drops it, so the next miss builds one for the new entries.
      if (_loader == null) {
        if (_urls != null) _loader = new URLClassLoader(_urls);
      }

      //
      // if the user defined a classpath attempt to load the
      // user-defined class
      //
      if (_loader != null) {
        try {
          cClass = Class.forName(newClass, true, _loader);
        }
        catch (ClassNotFoundException ex2) {
          cClass = null;
        }
      }
    }
    catch (ExceptionInInitializerError ex) {
      System.out.println("ERR -ClassUtil::findClass ExceptionInInitailizerError:"+ex.getMessage());
      ex.printStackTrace();
      System.out.println("ERR -ClassUtil::findClass ExceptionInInitailizerError:"+ex.getException());
      System.out.println("ERR -ClassUtil::findClass ExceptionInInitailizerError:"+ex.getException().getMessage());
      ex.getException().printStackTrace();
    }
    catch (LinkageError ex) {
      System.out.println("ERR -ClassUtil::findClass LinkageError:"+ex.getMessage());
      ex.printStackTrace();
    }
    catch (Throwable exAny) {
      System.out.println("ERR -ClassUtil::findClass Throwable:"+exAny.getMessage());
      exAny.printStackTrace();
    }
    return cClass;
  }

  private static String _userClasspath;

  /**
   * Appends a non-null classpath to java.class.path as well, so code that reads that property sees
   * the user entries.
   */
  public static void setUserClasspath(String classpath) {
    _userClasspath = (classpath == null) ? "" : classpath;
    parseUserClasspath(classpath);

    if (classpath != null) System.setProperty("java.class.path",
      System.getProperty("java.class.path") + PATH_SEP + classpath);
  }

  public static String getUserClasspath() { return _userClasspath; }

  private static URL[] _urls;

  private static void parseUserClasspath(String classpath) {
    if (classpath == null) return;

    // StringTokenizer skips empty entries, so "a;;b" yields two URLs.
    StringTokenizer tok = new StringTokenizer(classpath, PATH_SEP);
    _urls = new URL[tok.countTokens()];
    _loader = null;
    int i = 0;
    while (tok.hasMoreElements()) {
      String nextToken = tok.nextToken();
      // change the backslash to slash
      nextToken = nextToken.replace('\\', '/');
      // if not end in .jar then end with /
      if (!nextToken.endsWith(".jar")) { // for dirs
        if (!nextToken.endsWith("/")) { // for dirs
          // add slash
          nextToken = nextToken +"/";
        }
      }
      try {
        if (!nextToken.startsWith("/")) nextToken = "/" + nextToken;
        _urls[i] = new URL("file", "localhost", nextToken);
        i++;
      }
      catch (MalformedURLException ex) {
        _urls = null;
        String msg = "Invalid User-Defined Classpath\n"+
          "The user-defined classpath in " +
          "<INSTALL_DIR>/resource/bridges/import/java/idljavabrc\n" +
          "has an invalid entry: "+nextToken + "\n" +
          "Please correct the problem, restart, and try again.";
        System.out.println(msg);
        ex.printStackTrace();
      }
    }
  }

}
