package com.cyroro.javab;

/**
 * The IDLJavaVersion Class provides methods for retrieving the idljavab
 * and java version information.
 */

public class IDLJavaVersion {

   private String m_sBridgeVersion;
   private String m_sJNIVersion;
   private String m_sBuildDate;
   private String m_sPlatform;
   private String m_sSharedLibVersion;

    /**
     * Constructs an IDLJavaVersion Object.
     */
    public IDLJavaVersion (String sJNIVersion, String sBuildDate, String sPlatform, String sSharedLibVersion, String sIDLVersion) {

       // Drop a zero third component of the bridge version,
       // e.g. "1.0.0" becomes "1.0".
       m_sBridgeVersion = sIDLVersion;
       String [] values = m_sBridgeVersion.split("\\.");
       if (values.length >= 3) {
          if (values[2].equals("0")) {
             m_sBridgeVersion = values[0] + "." + values[1];
          }
       }

       m_sJNIVersion = sJNIVersion;
       // A null sBuildDate throws NullPointerException here. The other strings are stored as
       // given, including null.
       m_sBuildDate = new String(sBuildDate);
       m_sPlatform = sPlatform;
       m_sSharedLibVersion = sSharedLibVersion;

    }


    /**
     * This method returns the idljavab Version string.
     *
     */
    public String getBridgeVersion () {
      return m_sBridgeVersion;
    }


    /**
     * This method returns the java.version
     *
     */
    public String getJavaVersion () {
      // This is read from the running JVM on every call and is not stored.
      return System.getProperty("java.version");
    }


    /**
     * This method returns the Build date.
     *
     */
    public String getBuildDate () {
      return m_sBuildDate;
    }


    /**
     * This method returns the JNI Version.
     *
     */
    public String getJNIVersion () {
      return m_sJNIVersion;
    }


    /**
     * This method returns the Platform for this particular java bridge.
     *
     */
    public String getPlatform () {
      return m_sPlatform;
    }


    /**
     * This method returns the Shared Library Version number.
     *
     */
    public String getSharedLibraryVersion () {
      return m_sSharedLibVersion;
    }


    /**
     * This method returns the JAR file Version.
     *
     */
    public String getJARFileVersion () {
        // This is a fixed value that does not depend on any constructor argument.
        return "1.0.0.0";
    }

    /**
     * This is the the main driver method for this class.
     *
     */
    public static void main (String [] args) {

       // Uses sample values. The bridge version prints as "1.0" because its third component is
       // zero.
       IDLJavaVersion o = new IDLJavaVersion ("0x10001", "today", "Windows", "1.0", "1.0.0");

       System.out.println("Bridge Version: " + o.getBridgeVersion());
       System.out.println("Java Version  : " + o.getJavaVersion());
       System.out.println("JNI Version   : " + o.getJNIVersion());
       System.out.println("Build date    : " + o.getBuildDate());
       System.out.println("Platform      : " + o.getPlatform());
       System.out.println("Shared Lib    : " + o.getSharedLibraryVersion());
    }
}
