package com.cyroro.javab;

/**
 * Process Version information of the IDL-Java bridge.
 *
 *  The version of the bridge is hardcoded in this file.
 */

public class IDLJavaVersion
{
  /**
   * Fixed here. No constructor argument sets it.
   */
  private String m_sBridgeVersion = "8.2.2.0";
  private String m_sJNIVersion;
  private String m_sBuildDate;
  private String m_sPlatform;
  private String m_sSharedLibVersion;

  /**
   *   c'tor
   *   The bridge version is hardcoded at the top of this file
   */ 
  public IDLJavaVersion(String sJNIVersion, String sDateVersion,
    String sPlatformVersion, String sSharedLibVersion)
  {
    m_sJNIVersion = sJNIVersion;
    // Copied into a new String. A null date throws NullPointerException here, while the other
    // arguments are stored as given.
    m_sBuildDate = new String(sDateVersion);
    m_sPlatform = sPlatformVersion;
    m_sSharedLibVersion = sSharedLibVersion;
  }

  /**
   *   get the API version of the IDL bridge.
   *
   * @return the bridge verion the user is running..
   */
  public String getBridgeVersion()
  {
    return m_sBridgeVersion;
  }


  /**
   *   get the version of java running in IDL.
   *
   *   System.getProperty("java.version")
   *
   * @return version of java seen by IDL.
   */
  public String getJavaVersion()
  {
    // Read on every call rather than stored, so it always reports the running JVM.
    return System.getProperty("java.version");
  }


  /**
   *   the date and time the bridge was build.
   *
   * @return date/time string.
   */
  public String getBuildDate()
  {
    return m_sBuildDate;
  }


  /**
   *   get the version of the bridge level JNI interface.
   *
   * @return version code of the bridge level JNI interface
   */
  public String getJNIVersion()
  {
    return m_sJNIVersion;
  }


  /**
   *   get the platform the bridge was built for.
   *
   * @return platform the bridge was buiilt for
   */
  public String getPlatform()
  {
    return m_sPlatform;
  }


  /**
   *   get the version of the bridge shared library.
   *
   * @return shared library version
   */
  public String getSharedLibraryVersion()
  {
    return m_sSharedLibVersion;
  }


  /**
   * Returns the version of the current IDLJavaBridge.jar file.
   *
   * The version is hard-coded here.
   *
   * @return Version of the current IDLJavaBridge.jar file
   */
  public String getJARFileVersion ()
  {
    // Constant and independent of m_sBridgeVersion, so both must be changed separately.
    return ("1.0.0.0");
  }



  /**
   *   Used for testing purposes only.
   */ 
  public static void main(String[] argv)
  {
    // Sample values only. The JNI version is passed as a string, not a number.
    IDLJavaVersion v = new IDLJavaVersion("0x10001", "today", "Windows", "1.0");

    System.out.println("Bridge Version: " + v.getBridgeVersion());
    System.out.println("Java Version  : " + v.getJavaVersion());
    System.out.println("JNI Version   : " + v.getJNIVersion());
    System.out.println("Build date    : " + v.getBuildDate());
    System.out.println("Platform      : " + v.getPlatform());
    System.out.println("Build date    : " + v.getSharedLibraryVersion());
  }
}
