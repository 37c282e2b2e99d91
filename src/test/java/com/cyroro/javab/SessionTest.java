/*
 * Checks that jSession keeps the version data the host passes in, and that the bridge session
 * hands out a stored exception only once.
 */
package com.cyroro.javab;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;

import org.junit.Test;

public class SessionTest {

    @Test
    public void sessionHoldsHostVersionObject() {
        jSession session = new jSession();
        session.initVersionObject("0x10008", "2026-12-17", "linux", "2.1", "8.6.0");
        IDLJavaVersion version = session.getJavaBridgeSessionObject().getVersionObject();
        // The host passes 8.6.0 and gets back 8.6: a zero third part is dropped, unlike the 8.6.1
        // case in IDLJavaVersionTest.
        assertEquals("8.6", version.getBridgeVersion());
        assertEquals("0x10008", version.getJNIVersion());
        assertEquals("2026-12-17", version.getBuildDate());
        assertEquals("linux", version.getPlatform());
        assertEquals("2.1", version.getSharedLibraryVersion());
        assertEquals(System.getProperty("java.version"), version.getJavaVersion());
        // The JAR version is not among the host's arguments.
        assertEquals("1.0.0.0", version.getJARFileVersion());
        session.endSession();
    }

    @Test
    public void lastExceptionIsReturnedOnceOrCleared() {
        IDLJavaBridgeSession session = new IDLJavaBridgeSession();
        Throwable thrown = new IllegalStateException("from Java");
        session.setException(thrown);
        assertSame(thrown, session.getException());
        // getException clears what it returns, so a second call gives null.
        assertNull(session.getException());
        session.setException(thrown);
        session.clearException();
        assertNull(session.getException());
    }
}
