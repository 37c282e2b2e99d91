package com.cyroro.javab;

/**
 * Interface to System.Out listeners
 */

public interface IDLJavaSystemOutListener {
    /**
     * Receives each string passed to notifySystemOutListeners.
     */
    void output(String s);
}
