/*
 * Checks DebugTools.dumpSystemProperties by capturing what it prints. Name-and-value pairs must
 * come before a dashed separator line, and the Properties.list output must follow that line.
 */
package com.cyroro.javab;

import static org.junit.Assert.assertTrue;

import java.io.ByteArrayOutputStream;
import java.io.PrintStream;
import org.junit.Test;

public class DebugToolsTest {

    /** What the action prints on System.out. */
    static String printedBy(Runnable action) {
        PrintStream saved = System.out;
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        System.setOut(new PrintStream(bytes, true));
        try {
            action.run();
        } finally {
            // Restoring in finally keeps later tests printing to the real console even when the
            // action throws.
            System.setOut(saved);
        }
        return bytes.toString();
    }

    @Test
    public void dumpSystemPropertiesPrintsPairsThenListing() {
        String out = printedBy(DebugTools::dumpSystemProperties);
        // The pair format is the name, a spaced colon, then the value.
        String pair = "java.version : " + System.getProperty("java.version") + System.lineSeparator();
        int dashes = out.indexOf("---------------" + System.lineSeparator());
        assertTrue(out.indexOf(pair) >= 0 && out.indexOf(pair) < dashes);
        assertTrue(out.indexOf("-- listing properties --") > dashes);
    }
}
