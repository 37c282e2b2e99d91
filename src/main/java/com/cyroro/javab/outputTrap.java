package com.cyroro.javab;

import java.io.BufferedOutputStream;
import java.io.ByteArrayOutputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.io.PrintStream;

/**
 * This class replaces the JVM's
 * System.out and System.err streams with replacements that redirect
 * the bytes written to those streams to native code via nativePrint.
 * <br>If given a filename,
 * the instance also saves the bytes to a log file.
 * <pre>
 * Usage notes:
 * -- create an instance of this class
 * with a PrintStream and optionally with an
 * integer selecting which threads may send output
 * e.g. outputTrap myOutput = new outputTrap(System.out);
 * -- start the interception by calling
 * outputTrap.start("filename.txt");
 * either with the filename or with null to not write
 * an output file
 * -- when done call outputTrap.stop();
 * to restore the original streams and close the log file if it is being used
 * </pre>
 * @see outputTrap#start(String) - start the interceptor mechanism
 * @see outputTrap#stop() - stop the interceptor mechanism
 **/
class outputTrap extends PrintStream
{
  private final static String IDL_THREAD_NAME = "IDL";
  private final static String MAIN_THREAD_NAME = "main";
  static OutputStream logfile = null;
  static PrintStream saveStdout ;
  static PrintStream saveStderr ;
  static ByteArrayOutputStream buffer = null;
  static String m_eol;
  static int MODE_SENDALLTHREADS = 0;
    static int MODE_SENDMAINTHREAD = 1;
    static int MODE_BUFFERNONMAINTHREADS = 2;
  /**
   * Mode, buffer and line separator are static, so each constructor call resets the mode for every
   * instance, and the last instance built decides it.
   */
  static int m_iMode;

/**
 * This constructor instantiates an object of this class that only
 * sends output written from the IDL or main thread.
 * The following code fragment
 * shows how to intercept the std out stream.
 * <PRE>
 * PrintStream mySystemOut = new outputTrap(System.out);
 * </PRE>
 */
  public outputTrap ( PrintStream ps) {

      // Bytes are never passed on to ps, because the overridden write methods do not call super.
      super(ps);
      init(MODE_SENDMAINTHREAD);
  }
  outputTrap ( PrintStream ps, int iMode) {

    super(ps);
    init(iMode);
  }
  private void init ( int iMode) {
      m_iMode = iMode;
      if (m_iMode == MODE_BUFFERNONMAINTHREADS) {
        buffer = new ByteArrayOutputStream();
      // The separator is only set in buffering mode, which is the only mode whose code reads it.
      m_eol = System.getProperty("line.separator");
      }
  }
  /**
  * The JNI native code called to actually handle writing the string to
  * some sort of output.
  * @param message the String to be written outside the JVM
  **/
  public synchronized static native void nativePrint(String message);
/**
* In buffering mode, the lines buffered from other threads are sent
* to the output when called from the IDL or main thread.
**/
public synchronized static void flushBuffer () {
    if (m_iMode == MODE_BUFFERNONMAINTHREADS) {
  // Other threads return here, so buffered lines wait until the IDL or main thread writes or calls
  // this method.
  if (!(Thread.currentThread().getName().equals(IDL_THREAD_NAME)) &&
      !(Thread.currentThread().getName().equals(MAIN_THREAD_NAME))) {
      return;
  }
  if (buffer != null) {
      // Other threads write to the buffer under its own lock, so none of their bytes slip in
      // between reading the buffer and resetting it.
      synchronized (buffer) {
      try {
  if (buffer.size() > 0) {
      String sBuffer = buffer.toString();
      int endIndex = 0;
      // Only complete lines are sent, each with its separator; e.g. with "\n", "a\nb\n" sends
      // "a\n" then "b\n".
      while ((endIndex = sBuffer.indexOf(m_eol)) >= 0) {
    String sNew = sBuffer.substring(0,endIndex+m_eol.length());
    nativePrint(sNew);
    sBuffer = sBuffer.substring(endIndex+m_eol.length());
      }
  // Any text after the last separator stays in the buffer until its line is complete.
  buffer.reset();
  buffer.writeBytes(sBuffer.getBytes());
  }
      }
      catch (Throwable e) {
  e.printStackTrace();
      }
      }
  }
    }
}
  /**
   * Creates an output file and replaces System.out and System.err
   * with instances of this class.  Output from any Java code run subsequently will send
   * stdout and stderr output to both the file written here and to
   * nativePrint. If the filename given
   * is null, then an output file is not created and output will not
   * be written to the file.
   * @param f the filename to write on the disk of the machine running this JVM
   */
  public static void start (String f) throws IOException {
    // These are saved before setOut, since the new instances wrap the current streams and stop
    // restores these saved ones.
    saveStdout = System.out;
    saveStderr = System.err;
    if (f != null) {
        logfile = new PrintStream(new BufferedOutputStream(new FileOutputStream(f)));
    }
    // The one-argument constructor sets send-main-thread mode for both streams.
    System.setOut(new outputTrap(System.out));
    System.setErr(new outputTrap(System.err));
  }

  /**
	 * Stop intercepting output and restores System.out and System.err to their
	 * previous points.  If a log file had been opened, it is closed.
	 */
	public static void stop() {
		System.setOut(saveStdout);
		System.setErr(saveStderr);
		try {
      if (logfile != null) {
        logfile.close();
      }
    }
    catch (Throwable e) {
      e.printStackTrace();
    }
	}

  /**
   * Override the byte-by-byte path of write from PrintStream or OutputStream;
   * single bytes are discarded.
   * @param b the byte, ignored
   */
  @Override
  public synchronized void write(int b) {
  }

  /**
   * Write the array of bytes to the log file if such a file was opened when
   * start was called, and pass it to nativePrint, buffer it, or drop it
   * depending on the mode and the calling thread.
   * @param buf the array of bytes to write
   * @param off first byte to start with
   * @param len number of bytes to write
   */
  @Override
  public synchronized void write(byte buf[], int off, int len) {
    try {
      if (logfile != null) {
        // The log file gets output from every thread, because it is written before the mode check.
        logfile.write(buf, off, len);
      }
      if (m_iMode == MODE_SENDALLTHREADS) {
          nativePrint(new String(buf,off,len));
      } else if (m_iMode == MODE_SENDMAINTHREAD) {
    if ((Thread.currentThread().getName().equals(IDL_THREAD_NAME)) ||
        (Thread.currentThread().getName().equals(MAIN_THREAD_NAME))) {
        nativePrint(new String(buf,off,len));
    }
      } else {
    if ((Thread.currentThread().getName().equals(IDL_THREAD_NAME)) ||
        (Thread.currentThread().getName().equals(MAIN_THREAD_NAME))) {
  // Draining first keeps earlier buffered lines ahead of this thread's output.
  flushBuffer();
  nativePrint(new String(buf,off,len));
    } else {
        buffer.write(buf,off,len);
      }
      }
    }
    catch (Throwable e) {
        e.printStackTrace();
        // This marks the stream so that checkError returns true.
        setError();
    }
  }
}
