package com.cyroro.javab;

// -----------------
// jSession
//
//  Maintains a single session with the Java VM
// -----------------
public class jSession {
    /**
     * An instance field, so it is always false when the constructor starts and init runs once per
     * jSession.
     */
    boolean m_inited = false;
    boolean m_bLogging;
    String m_sLogfile;
    IDLJavaBridgeSession m_userSessionObj;

    public jSession() {
	if ( !m_inited ) init();
	m_inited = true;
	}

    private void init() {
	m_sLogfile = null;
	m_bLogging = false;
	m_userSessionObj = new IDLJavaBridgeSession();
	}

    // -----------------
    // initVersionObject
    //
    // Initializes the IDLJavaVersion object associated with the IDLJavaBridgeSession object
    // -----------------
    public void initVersionObject( String sJNIVersion, String sBuildDate, String sPlatform, String sSharedLibVers, String sIDLVersion ) {
	IDLJavaVersion obj = new IDLJavaVersion( sJNIVersion, sBuildDate, sPlatform, sSharedLibVers, sIDLVersion );
	m_userSessionObj.setVersionObject( obj );
	}

    public void endSession() {
	// m_bLogging is true only after startLogging succeeded, so a session that never logged skips
	// endLogging.
	if ( m_bLogging ) endLogging();
	}

    // -----------------
    // getJavaBridgeSessionObject
    //
    // Retrieves and returns the object in which the user can store information
    //   that is to be accessible through each call made during the session.
    // -----------------
    public IDLJavaBridgeSession getJavaBridgeSessionObject() {
	return m_userSessionObj;
	}

    public void setLogfile( String _sLogfile ) {
	// _sLogfile must not be null, since copying a null String throws.
	m_sLogfile = new String(_sLogfile);
	}

    // -----------------
    // flushLogging
    //
    // If logging, flush the buffer to the context
    // -----------------
    public void flushLogging() {
	if ( m_bLogging ) outputTrap.flushBuffer();
	}

    // --------------
    // startLogging
    //
    // Switches System.out and System.err to print objects instead of to console.
    //   The printing objects are placed into and maintained by the outputTrap class object.
    // --------------
    public void startLogging() {
	try {
	    outputTrap.start( m_sLogfile );
	    // With no log file, the header lines are not printed.
	    if ( m_sLogfile != null ) {
		System.out.println( "Log of Java System.out" );
		System.err.println( "Log of Java System.err" );
		}
					 
	    // Reached only if outputTrap.start returns normally. On any failure the trace is printed
	    // and logging stays off.
	    m_bLogging = true;
	    }
	catch( Throwable e ) { e.printStackTrace(); }
	}

    public void endLogging() { outputTrap.stop(); }
    }
