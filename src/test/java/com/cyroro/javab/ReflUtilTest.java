/*
 * Checks ReflUtil's conversions in both directions between JNI-style signature strings and
 * reflection types. The cases include nested arrays, the Xnull; marker for a null argument, void
 * returns and empty parameter lists.
 */
package com.cyroro.javab;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;

import java.lang.reflect.Method;
import org.junit.Test;

public class ReflUtilTest {

    @Test
    public void convertsBetweenSignaturesAndClasses() throws Exception {
        assertArrayEquals(new Class[] {int.class, String.class, long[].class},
                ReflUtil.sigToClassArray("(ILjava/lang/String;[J)Z"));
        assertSame(boolean.class, ReflUtil.sigToReturnType("(ILjava/lang/String;[J)Z"));
        assertEquals("(II)Ljava/lang/String;",
                ReflUtil.methodToJNISig(String.class.getMethod("substring", int.class, int.class)));
        assertEquals("(Ljava/lang/String;)V", ReflUtil.ctorToJNISig(StringBuffer.class.getConstructor(String.class)));
        assertEquals("I", ReflUtil.fieldToJNIType(Integer.class.getField("MAX_VALUE")));
        assertEquals("[Ljava/lang/String;", ReflUtil.convertClassToString(String[].class));
        // getClassName takes an object and names its runtime class.
        assertEquals("java.lang.String", ReflUtil.getClassName("x"));
    }

    @Test
    public void parsesArraysNullAndReturnType() {
        // Xnull; gives a null entry in the parameter array, in its place among the other types.
        assertArrayEquals(new Class[] {int[][].class, String[].class, null, char.class},
                ReflUtil.sigToClassArray("([[I[Ljava/lang/String;Xnull;C)J"));
        assertSame(long.class, ReflUtil.sigToReturnType("([[I[Ljava/lang/String;Xnull;C)J"));
        assertSame(void.class, ReflUtil.sigToReturnType("(I)V"));
        // An empty parameter list gives an empty array, not null, and the return type after the
        // closing parenthesis does not affect it.
        assertArrayEquals(new Class[0], ReflUtil.sigToClassArray("()[I"));
    }

    @Test
    public void memberSignaturesRoundTrip() throws Exception {
        Method join = String.class.getMethod("join", CharSequence.class, CharSequence[].class);
        String sig = ReflUtil.methodToJNISig(join);
        assertEquals("(Ljava/lang/CharSequence;[Ljava/lang/CharSequence;)Ljava/lang/String;", sig);
        // Turning the signature back into classes gives the method's own parameter types, so the
        // two conversions agree.
        assertArrayEquals(join.getParameterTypes(), ReflUtil.sigToClassArray(sig));
        assertSame(String.class, ReflUtil.sigToReturnType(sig));
    }
}
