/*
 * Sets up a Java bridge session and can trap System.out and System.err through outputTrap.
 * Construction creates the session object, initVersionObject attaches version details to it, and
 * setLogfile must come before startLogging for output to go to a file. endSession stops trapping
 * only if startLogging succeeded.
 */
package com.cyroro.javab;

public class jSession {
  boolean m_inited;

  public jSession() {
    // m_inited still holds its default false here, so init runs for every new instance.
    if (m_inited == false) {
      init();
    }
    m_inited = true;
  }

  private void    init() {
        m_sLogfile = null;
        m_bLogging = false;
    m_userSessionObj = new IDLJavaBridgeSession();
    }

    //
    // initalize the IDLJavaVersion object
    //
  public void initVersionObject(String sJNIVersion, String sBuildDate, String sPlatform, String sSharedLibVers) {
    IDLJavaVersion  obj = new IDLJavaVersion(sJNIVersion, sBuildDate, sPlatform, sSharedLibVers);
    m_userSessionObj.setVersionObject(obj);
    }

    public void endSession() {
        if (m_bLogging) {
            endLogging();
        }
    }

    public IDLJavaBridgeSession getJavaBridgeSessionObject() {
        return m_userSessionObj;
    }

    public void setLogfile(String _sLogfile) {
        m_sLogfile = new String(_sLogfile);
    }

    public void flushLogging() {
        if (m_bLogging) {
            outputTrap.flushBuffer();
        }
    }

  //
  // Capture System.out and System.err through outputTrap,
  // writing to the log file if one is set.
  //
  public void startLogging() {
    try {
      outputTrap.start(m_sLogfile);
      if (m_sLogfile != null) {
	System.out.println("Log of Java System.out");
	System.err.println("Log of Java System.err");
      }
      // Set only after outputTrap.start returns, so a failed start leaves flushLogging and
      // endSession doing nothing.
      m_bLogging = true;
    } catch (Throwable e) {
      e.printStackTrace();
    }
  }

//
// Stop logging of System.out and System.err
//
  public void endLogging() {
    outputTrap.stop();
  }

    boolean m_bLogging;
    String  m_sLogfile;
    IDLJavaBridgeSession      m_userSessionObj;
}
