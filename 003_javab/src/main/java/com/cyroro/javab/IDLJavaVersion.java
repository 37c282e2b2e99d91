/*
 * Holds the version details reported for the bridge: the JNI version, build date, platform and
 * shared library version are given to the constructor, while the bridge and JAR file versions are
 * fixed strings and the Java version is read from the running JVM on each call. main builds a
 * sample instance and prints its fields.
 */
package com.cyroro.javab;

public class IDLJavaVersion {
    private String m_sBridgeVersion = "8.6.0.0";
    private String m_sJNIVersion;
    private String m_sBuildDate;
    private String m_sPlatform;
    private String m_sSharedLibVersion;

  public IDLJavaVersion(String sJNIVersion, String sBuildDate, String sPlatform, String sSharedLibVersion) {
        m_sJNIVersion = sJNIVersion;
        // Copying the build date means a null argument throws NullPointerException here, unlike
        // the other three arguments, which are stored as given.
        m_sBuildDate = new String(sBuildDate);
    m_sPlatform  = sPlatform;
        m_sSharedLibVersion = sSharedLibVersion;
    }
    public String getBridgeVersion() {
        return m_sBridgeVersion;
    }
    public String getJavaVersion() {
    return System.getProperty("java.version");
    }
    public String getBuildDate() {
        return m_sBuildDate;
    }
    public String getJNIVersion() {
        return m_sJNIVersion;
    }
    public String getPlatform() {
        return m_sPlatform;
    }
    public String getSharedLibraryVersion() {
        return m_sSharedLibVersion;
    }

    /* fixed placeholder version */
    public String getJARFileVersion() {
    return("1.0.0.0");
    }

    public static void main(String args[]) {
      IDLJavaVersion o = new IDLJavaVersion("0x10001", "today", "Windows", "1.0");
        System.out.println("Bridge Version: "+o.getBridgeVersion());
        System.out.println("Java Version  : "+o.getJavaVersion());
        System.out.println("JNI Version   : "+o.getJNIVersion());
        System.out.println("Build date    : "+o.getBuildDate());
        System.out.println("Platform      : "+o.getPlatform());
    System.out.println("Shared Lib    : "+o.getSharedLibraryVersion());
    }
}
