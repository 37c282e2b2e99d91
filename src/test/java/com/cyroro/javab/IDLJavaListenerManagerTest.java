/*
 * Checks that IDLJavaListenerManager passes each output string to its System.out listeners in the
 * order they were added. It also checks that adding the same listener twice still gives one call,
 * and that a removed listener is not called.
 */
package com.cyroro.javab;

import static org.junit.Assert.assertEquals;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import org.junit.Test;

public class IDLJavaListenerManagerTest {
    /**
     * Each listener records its own name and the string, so the list shows both who was called and
     * in what order; JUnit builds a new instance, and so a new empty list, for each test.
     */
    private final List<String> calls = new ArrayList<>();
    private final IDLJavaSystemOutListener first = s -> calls.add("first " + s);
    private final IDLJavaSystemOutListener second = s -> calls.add("second " + s);
    private final IDLJavaListenerManager manager = new IDLJavaListenerManager();

    @Test
    public void listenersGetOutputInRegistrationOrder() {
        manager.addSystemOutListener(second);
        manager.addSystemOutListener(first);
        manager.notifySystemOutListeners("x");
        assertEquals(Arrays.asList("second x", "first x"), calls);
    }

    @Test
    public void listenerAddedTwiceIsCalledOnceAndRemovedOneIsNotCalled() {
        manager.addSystemOutListener(first);
        manager.addSystemOutListener(first);
        manager.addSystemOutListener(second);
        manager.removeSystemOutListener(second);
        manager.notifySystemOutListeners("x");
        assertEquals(Arrays.asList("first x"), calls);
    }
}
