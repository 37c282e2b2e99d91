package com.cyroro.javab;

/**
 * The IDLJavaBridgeSession class holds global variables which can be
 * associated with a particular IDL connection or thread.
 */

public class IDLJavaBridgeSession {
    boolean m_inited;
    Throwable m_Exception;
    IDLJavaVersion m_versionObject = null;

    /**
     * Instantiate an IDLJavaBridgeSession
     */

    public IDLJavaBridgeSession() {
       init();
    }

    /**
     * Invoked from the constructor, this resets the session
     */

    private void init() {
        // The flag is false only on the first call, so the exception is reset at most once per
        // instance.
        if (! m_inited) {
            m_Exception = null;
        }
        m_inited = true;
    }

    /**
     * Method to set the exception object for this session
     */
    public void setException(Throwable exc) {
        m_Exception = exc;
    }

    /**
     * Method to clear the exception object for this session.
     */

    public void clearException() {
        m_Exception = null;
    }

    /**
     * Method to retrieve the exception object for this session and clear it.
     */

    public Throwable getException() {
       // This reads and clears the exception. A second call returns null until setException is
       // called again.
       Throwable exc = m_Exception;
       clearException();
       return exc;
    }

    /**
     * Method to set the current Version object.
     */

    public void setVersionObject(IDLJavaVersion obj) {
        // This stores the reference given. Null is accepted and later returned by
        // getVersionObject.
        this.m_versionObject = obj;
    }

    /**
     * Method to get the current Version object.
     */

    public IDLJavaVersion getVersionObject() {
        return this.m_versionObject;
    }
}
