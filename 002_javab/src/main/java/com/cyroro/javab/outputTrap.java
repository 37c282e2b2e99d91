package com.cyroro.javab;

import java.io.BufferedOutputStream;
import java.io.ByteArrayOutputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.io.PrintStream;

/**
outputTrap inherits from PrintStream.
This enables outputTrap to be referred to in System.setOut and System.setErr.
*/
 class outputTrap extends PrintStream {
	/**
	 * In the filtering modes only threads with these exact names write straight to IDL. Other
	 * threads are dropped or buffered.
	 */
	private static final String IDL_THREAD_NAME="IDL";
    private static final String MAIN_THREAD_NAME="main";   

    static OutputStream logfile = null;
    static PrintStream saveStdout;
    static PrintStream saveStderr;
    static ByteArrayOutputStream buffer = null;
	static String m_eol;
	static int MODE_SENDALLTHREADS = 0;
	static int MODE_SENDMAINTHREAD = 1;
	static int MODE_BUFFERNONMAINTHREADS = 2;
	/**
	 * Static, so every trap uses the mode of the most recently constructed one. start() builds
	 * both with MODE_SENDMAINTHREAD.
	 */
	static int m_iMode;

    /**
    outputTrap constructor.
    Instantiate with this command:
        outputTrap out = new outputTrap(System.out);
    Then, send all output to that class:
        System.setOut(out);
    */
    public outputTrap(PrintStream out) {
        super(out);
        init(MODE_SENDMAINTHREAD);
    }

	// Creates a trap with an explicit output mode
	outputTrap(PrintStream out, int iMode) {
        super(out);
        init(iMode);
	}

	private void init(int iMode)
	{
		outputTrap.m_iMode = iMode;
		if(m_iMode == MODE_BUFFERNONMAINTHREADS)
		{
			// The buffer is created only in buffering mode. write() relies on it being non-null
			// whenever this mode is active.
			buffer = new ByteArrayOutputStream();
			m_eol = System.getProperty("line.separator");
		}
	}
	
    /**
    Handles messages by sending them to native code.
    */
    public static synchronized native void nativePrint(String msg);

	public synchronized static void flushBuffer()
	{
            if (m_iMode == MODE_BUFFERNONMAINTHREADS)
            {
                // Only the IDL or main thread drains the buffer. Other threads return without
                // sending anything.
                if(Thread.currentThread().getName().equals(IDL_THREAD_NAME) || 
                    Thread.currentThread().getName().equals(MAIN_THREAD_NAME))
                {
                    try
                    {
                        // Writers hold the buffer's lock too, so no bytes are lost to the reset.
                        if(buffer != null)
                        synchronized (buffer)
                        {
                            if (buffer.size() > 0)
                            {
                                String msg = buffer.toString();
                                int idx;
                                // Only text followed by a line separator is sent, one line per
                                // call with the separator removed. With "\n", "a\nb\n" sends "a"
                                // then "b". Text after the last separator stays buffered.
                                while ((idx = msg.indexOf(m_eol)) >= 0)
                                {
                                    nativePrint(msg.substring(0,idx));
                                    msg = msg.substring(idx + m_eol.length());
                                }
                                buffer.reset();
                                buffer.writeBytes(msg.getBytes());
                            }
                        }
                     }
                     catch(Throwable t)
                     {
                         t.printStackTrace();
                     }
             	}
            }
 	}
	
	
    /**
    Redirects System.out and System.err to outputTrap instances.
    If a log file name is given, output is also written to that file.
    */
    public static void start(String logfileName) throws IOException {
        saveStdout = System.out;
        saveStderr = System.err;

        if (logfileName != null) {
            logfile = new PrintStream(new BufferedOutputStream(new FileOutputStream(logfileName)));
        }
        // Each trap wraps the current stream, and stop() restores the saved originals.
        System.setOut(new outputTrap(System.out));
        System.setErr(new outputTrap(System.err));
    }

    /**
    Ends processing of output streams.
    */
    public static void stop() {
        System.setOut(saveStdout);
        System.setErr(saveStderr);

        try {
            if (logfile != null) {
                logfile.close();
            }
        } catch (Throwable t) {
            t.printStackTrace();
        }
    }

    /*
    Single-byte writes are ignored; output is handled by
    write(byte[], int, int) below.
    */
    @Override
    public synchronized void write(int b) {
    }

    /**
    Method called by Java to write data.
    Call native method to send it to IDL.
    */
    @Override
    public synchronized void write(byte buf[], int offset, int len) {
        try {
            if (logfile != null) {
                // The log file gets the output of every thread in every mode, before any
                // filtering.
                logfile.write(buf, offset, len);
            }

			if (m_iMode == MODE_SENDALLTHREADS)
			{
            	nativePrint(new String(buf, offset, len));
			}
			else if (m_iMode == MODE_SENDMAINTHREAD)
			{
            	if(Thread.currentThread().getName().equals(IDL_THREAD_NAME) ||
                    Thread.currentThread().getName().equals(MAIN_THREAD_NAME))
                	    nativePrint(new String(buf, offset, len));
            }
			else // MODE_BUFFERNONMAINTHREADS
			{
				if(Thread.currentThread().getName().equals(IDL_THREAD_NAME) ||
                    Thread.currentThread().getName().equals(MAIN_THREAD_NAME))
                	{
                	    // Sends buffered lines from other threads first, so they appear before
                	    // this write.
                	    flushBuffer();
                	    nativePrint(new String(buf, offset, len));
                	}
				else
					buffer.write(buf, offset, len);
			}
        } catch (Throwable t) {
            t.printStackTrace();
            // Marks the stream so checkError() returns true. The exception is not rethrown to the
            // caller.
            setError();
        }
    }


}
