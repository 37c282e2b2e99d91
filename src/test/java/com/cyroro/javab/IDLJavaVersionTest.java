/*
 * Checks the report that IDLJavaVersion.main prints from its built-in values, and how the
 * constructor derives the bridge version from its last argument.
 */
package com.cyroro.javab;

import static org.junit.Assert.assertEquals;

import org.junit.Test;

public class IDLJavaVersionTest {

    @Test
    public void mainPrintsVersionReport() {
        String n = System.lineSeparator();
        assertEquals("Bridge Version: 1.0" + n
                + "Java Version  : " + System.getProperty("java.version") + n
                + "JNI Version   : 0x10001" + n
                + "Build date    : today" + n
                + "Platform      : Windows" + n
                + "Shared Lib    : 1.0" + n,
                DebugToolsTest.printedBy(() -> IDLJavaVersion.main(new String[0])));
    }

    @Test
    public void nonZeroThirdPartIsKept() {
        // SessionTest passes 8.6.0 and gets back 8.6, while here a third part other than zero is
        // kept, so 8.6.1 comes back whole.
        assertEquals("8.6.1", new IDLJavaVersion("0x10008", "d", "p", "1", "8.6.1").getBridgeVersion());
    }
}
