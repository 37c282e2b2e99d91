/*
 * Checks how outputTrap and jSession route Java output to the native console and to a log file.
 * Each test starts a child JVM on the built classes and the native library path, then compares its
 * captured standard output and error with expected text. One test runs the host example. The
 * others run Child once in each of three modes, where marker prints between a worker's lines and
 * main's line show when each worker line reaches the console.
 */
package com.cyroro.javab;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.io.File;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

/**
 * Runs in child JVMs, because the console stand-in writes to the process's standard output.
 */
public class OutputTrapTest {
    /**
     * Both header lines open the console output and the log file, so every expected string starts
     * with them.
     */
    private static final String HEADERS = "Log of Java System.out\nLog of Java System.err\n";

    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();

    private String console;
    private String errors;

    /** Runs a child JVM with the console stand-in; sets console and errors. */
    private void runChild(String... args) throws Exception {
        List<String> command = new ArrayList<>(Arrays.asList(
                Paths.get(System.getProperty("java.home"), "bin", "java").toString(),
                "-cp", "target/classes" + File.pathSeparator + "target/test-classes",
                "-Djava.library.path=" + System.getProperty("java.library.path")));
        command.addAll(Arrays.asList(args));
        File out = tmp.newFile(), err = tmp.newFile();
        Process child = new ProcessBuilder(command).redirectOutput(out).redirectError(err).start();
        assertEquals(0, child.waitFor());
        console = Files.readString(out.toPath());
        errors = Files.readString(err.toPath());
    }

    @Test
    public void hostSessionSendsOutputToConsoleAndLogFile() throws Exception {
        File log = new File(tmp.getRoot(), "host.log");
        // Traced case: no StringBuffer constructor takes a short, but with option 4 a short widens
        // to int, so the child prints the (I)V constructor.
        runChild("example/HostExample.java", "java.lang.StringBuffer", "(S)V",
                tmp.getRoot().getPath(), log.getPath());
        assertEquals(HEADERS + "Bridge Version: 1.0\nJava Version  : " + System.getProperty("java.version")
                + "\nConstructor java.lang.StringBuffer(I)V\n", console);
        assertEquals(console, Files.readString(log.toPath()));
    }

    /** Output of the child in each mode: a worker thread and the main thread write around two flushes. */
    private void assertMode(int mode, String expectedConsole) throws Exception {
        File log = new File(tmp.getRoot(), "trap" + mode + ".log");
        runChild(Child.class.getName(), "" + mode, log.getPath());
        assertEquals(HEADERS + expectedConsole, console);
        // In every mode the log gets all lines in the order they were written; only the console
        // differs.
        assertEquals(HEADERS + "worker 1\nworker 2\nmain\n", Files.readString(log.toPath()));
        // Output written after endSession must reach the child's own standard error and not the
        // console.
        assertTrue(errors.contains("restored"));
        assertFalse(console.contains("restored"));
    }

    @Test
    public void mainThreadModeKeepsOtherThreadsOutputInLogOnly() throws Exception {
        // In this mode worker lines never reach the console, so only the two markers and main
        // appear.
        assertMode(outputTrap.MODE_SENDMAINTHREAD, "||main\n");
    }

    @Test
    public void bufferModeSendsOtherThreadsLinesWhenMainThreadWritesOrFlushes() throws Exception {
        // Worker 1 is held past the first marker and let out by the flush. Worker 2 is held until
        // main writes, then comes out just before main.
        assertMode(outputTrap.MODE_BUFFERNONMAINTHREADS, "|worker 1\n|worker 2\nmain\n");
    }

    @Test
    public void allThreadsModeSendsEverything() throws Exception {
        // Lines go out as they are written, so both markers fall between worker 1 and worker 2.
        assertMode(outputTrap.MODE_SENDALLTHREADS, "worker 1\n||worker 2\nmain\n");
    }

    public static class Child {
        public static void main(String[] args) throws Exception {
            System.loadLibrary("hostconsole");
            jSession session = new jSession();
            session.setLogfile(args[1]);
            session.startLogging();
            // The last outputTrap built sets the mode of every instance.
            new outputTrap(System.out, Integer.parseInt(args[0]));
            worker("worker 1");
            // The marker reaches the console at once, so its place among the worker lines shows
            // when each line was let out.
            outputTrap.nativePrint("|");
            session.flushLogging();
            outputTrap.nativePrint("|");
            worker("worker 2");
            System.out.println("main");
            session.endSession();
            System.err.println("restored");
        }

        private static void worker(String line) throws InterruptedException {
            Thread t = new Thread(() -> System.out.println(line), "worker");
            t.start();
            // Joining ensures each worker line is written before main takes its next step.
            t.join();
        }
    }
}
