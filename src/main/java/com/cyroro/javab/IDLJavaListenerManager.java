package com.cyroro.javab;

import java.util.Enumeration;
import java.util.Vector;

/**
 * Keeps the listeners that receive output strings. Vector synchronizes each individual call, but
 * not a whole notification pass.
 */
public class IDLJavaListenerManager {

    /**
     * Contains a list of listeners who have registered to be notifed when
     * system.out.println prints.
     */
    Vector m_vecOutListeners;

    //---------------------------------------------------------------------
    /**
     * Contructs an IDLJavaListenerManager
     */
    public IDLJavaListenerManager() {
        System.out.println("IDLJavaListeneManager ctor");
        m_vecOutListeners = new Vector();
    }

    //---------------------------------------------------------------------
    /**
     * Adds the passed in Intarface to the list of listeners for System.Out
     */
    public final void addSystemOutListener(IDLJavaSystemOutListener listener) {
        System.out.println("IONCallable::addIONCmdDoneListener()");
        // Duplicates are ignored, as judged by equals, so each listener is called once per
        // notification.
        if (!m_vecOutListeners.contains(listener)) {
            m_vecOutListeners.addElement(listener);
        }
    }

    //---------------------------------------------------------------------
    /**
    * Removes the listener object
    */
    public final void removeSystemOutListener(IDLJavaSystemOutListener listener) {
        System.out.println("IONCallable::removeIONCmdDoneListener()");
        // Removing a listener that was never added does nothing.
        m_vecOutListeners.removeElement(listener);
    }

    //---------------------------------------------------------------------
    /**
     * Fire the System.Out event
     */
    protected final void notifySystemOutListeners(String s) {
        if (m_vecOutListeners.size() > 0) {
            // Listeners are called in the order they were registered, on the caller's thread. An
            // exception from one listener stops the rest.
            Enumeration eDone = m_vecOutListeners.elements();
            while (eDone.hasMoreElements()) {
                ((IDLJavaSystemOutListener) eDone.nextElement()).output(s);
            }
        }
    }
}
