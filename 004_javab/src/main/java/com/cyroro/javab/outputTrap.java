package com.cyroro.javab;

import java.io.BufferedOutputStream;
import java.io.ByteArrayOutputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.io.PrintStream;

/**
 * All fields are static, so every instance shares one mode, buffer and log file, and the last
 * constructed instance's mode applies to all.
 */
class outputTrap extends PrintStream
{
  static OutputStream logfile = null;
  static PrintStream saveStdout,saveStderr;
  static ByteArrayOutputStream buffer = null;
  static String m_eol;
  static int MODE_SENDALLTHREADS = 0;
  static int MODE_SENDMAINTHREAD = 1;
  static int MODE_BUFFERNONMAINTHREADS = 2;
  static int m_iMode;

  public outputTrap(PrintStream o)
  {
    super(o);

    // by default we only send the main thread output
    init(MODE_SENDMAINTHREAD);
  }

  outputTrap(PrintStream o,int iMode)
  {
    super(o);
    init(iMode);
  }
  private
  void init(int iMode)
  {
    // This overwrites the mode for every existing instance, not just this one.
    m_iMode = iMode;

    if (m_iMode == MODE_BUFFERNONMAINTHREADS)
    {
      buffer = new ByteArrayOutputStream();
      m_eol = System.getProperty("line.separator");
    }
  }

  //write a string to the log
  public static synchronized native void nativePrint(java.lang.String str);

  public static synchronized
  void flushBuffer()
  {
    if (m_iMode == MODE_BUFFERNONMAINTHREADS)
    {
      //only the main thread can flush the buffer
      if (!Thread.currentThread().getName().equals("main"))
        return;

      if (buffer != null)
      {
        try
        {
          if (buffer.size() > 0)
          {
            String str = buffer.toString();
            int iPos;

            // send out all the lines that have been received since the last flush
            while ((iPos=str.indexOf(m_eol)) >= 0)  // send out everything up to the next eol
            {
              nativePrint(str.substring(0,iPos));
              // With eol "\n" and "a\nb\nc", "a" and "b" are sent and the loop stops at "c".
              str = str.substring(iPos+m_eol.length());
            }
            buffer.reset();  // allows the same buffer to be reused
            buffer.writeBytes(str.getBytes());  // keeps "c" until its line is complete
          }
        }
        catch (Throwable t)
        {
          t.printStackTrace();
        }
      }
    }
  }

  public static void start(String filename) throws IOException
  {
    // The originals are kept so stop can restore them.
    saveStdout = System.out;
    saveStderr = System.err;

    if (filename != null)
      logfile = new PrintStream(new BufferedOutputStream(new FileOutputStream(filename)));

    System.setOut(new outputTrap(System.out));
    System.setErr(new outputTrap(System.err));
  }

  public static void stop()
  {
    // Restoring the streams before closing means later output no longer reaches the closed log
    // file.
    System.setOut(saveStdout);
    System.setErr(saveStderr);

    try
    {
      if (logfile != null)
        logfile.close();
    }
    catch (Throwable t)
    {
      t.printStackTrace();
    }
  }

  //trap all output to stdout and stderr and redirect it to the native log
  public synchronized void write(int b)
  {
  }

  public synchronized void write(byte[] b,int iOffset,int iLen)
  {
    try
    {
      // The log file gets output from every thread, whatever the mode.
      if (logfile != null)
        logfile.write(b,iOffset,iLen);
      if (m_iMode == MODE_SENDALLTHREADS)
        nativePrint(new String(b,iOffset,iLen));
      else if (m_iMode == MODE_SENDMAINTHREAD)
      {
        if (Thread.currentThread().getName().equals("main"))
          nativePrint(new String(b,iOffset,iLen));
      }
      else  // we are in BUFFERNONMAINTHREADS
      {
        if (Thread.currentThread().getName().equals("main"))
        {
          // send any buffered output from other threads first
          flushBuffer();

          // now send the main thread output
          nativePrint(new String(b,iOffset,iLen));
        }
        else
          buffer.write(b,iOffset,iLen);
      }
    }
    catch (Throwable t)
    {
      // errors are only reported and flagged, never rethrown
      t.printStackTrace();
      setError();
    }
  }
}
