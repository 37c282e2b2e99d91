/*
 * Checks the rules ReflPromotion uses to decide whether an argument signature fits a method,
 * constructor or field. The rules cover primitive widening, array and inheritance conversions,
 * null arguments, the optional return-type check and the removal of less specific overloads.
 * Boxing is not among them, so an int fits neither Integer nor Object.
 */
package com.cyroro.javab;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.lang.reflect.Constructor;
import java.lang.reflect.Method;
import java.util.Arrays;
import java.util.Vector;
import org.junit.Test;

public class ReflPromotionTest {

    private static boolean may(Class from, Class to) {
        return ReflPromotion.mayClassBePromoted(from, to);
    }

    @Test
    public void matchesMembersBySignature() throws Exception {
        Method toStr = Integer.class.getMethod("toString", int.class);
        assertTrue(ReflPromotion.doesMethodHaveExactSig(toStr, "(I)Ljava/lang/String;"));
        assertFalse(ReflPromotion.doesMethodHaveExactSig(toStr, "(I)V"));
        // Byte widens to the int parameter, and option 6 (bits 2 and 4) also checks the return
        // type, which is String on both sides.
        assertTrue(ReflPromotion.maySigBePromotedToMethod("(B)Ljava/lang/String;", toStr, 6));
        Constructor ctor = StringBuffer.class.getConstructor(int.class);
        assertTrue(ReflPromotion.doesCtorHaveExactSig(ctor, "(I)V"));
        assertFalse(ReflPromotion.doesCtorHaveExactSig(ctor, "(S)V"));
        assertTrue(ReflPromotion.maySigBePromotedToCtor("(S)V", ctor, 4));
        Class nums = ReflClassTest.Nums.class;
        Vector ctors = new Vector(Arrays.asList(nums.getConstructor(double.class),
                nums.getConstructor(int.class), nums.getConstructor(long.class)));
        // Long and double are dropped because the int constructor's parameter widens to both of
        // them, which leaves int alone.
        assertEquals(Arrays.asList(nums.getConstructor(int.class)), ReflPromotion.eliminatePromotableCtors(ctors));
        assertTrue(ReflPromotion.mayTypeBePromotedToField("S", Integer.class.getField("MAX_VALUE"), 0));
        assertTrue(ReflObject.isDataPromotionMatch(4) && !ReflObject.isDataPromotionMatch(2));
        assertTrue(ReflObject.checkReturnType(2) && !ReflObject.checkReturnType(4));
    }

    @Test
    public void primitiveWidening() {
        Class[] chain = {byte.class, short.class, int.class, long.class, float.class, double.class};
        // Each step along byte, short, int, long, float, double widens in one direction only; the
        // reverse narrowing is refused.
        for (int i = 1; i < chain.length; i++) {
            assertTrue(may(chain[i - 1], chain[i]));
            assertFalse(may(chain[i], chain[i - 1]));
        }
        assertTrue(may(char.class, int.class));
        assertTrue(may(long.class, boolean.class));
        assertFalse(may(float.class, boolean.class));
    }

    @Test
    public void arraysNullAndInheritanceWithoutBoxing() {
        // Array element types follow the same rules, but a primitive array never fits an Object
        // array.
        assertTrue(may(int[].class, long[].class));
        assertTrue(may(String[].class, Object[].class));
        assertFalse(may(int[].class, Object[].class));
        assertFalse(may(int.class, Object.class));
        assertFalse(may(int.class, Integer.class));
        // A null argument fits any reference type but no primitive.
        assertTrue(may(null, String.class));
        assertFalse(may(null, int.class));
        assertTrue(may(String.class, CharSequence.class));
        assertFalse(may(Object.class, String.class));
    }

    @Test
    public void returnTypeCheckedOnlyWithBit2() throws Exception {
        Method toStr = Integer.class.getMethod("toString", int.class);
        // With option 4 alone the return type asked for is ignored, so asking for int still
        // matches a method that returns String.
        assertTrue(ReflPromotion.maySigBePromotedToMethod("(S)I", toStr, 4));
        assertFalse(ReflPromotion.maySigBePromotedToMethod("(S)I", toStr, 6));
        // The method's return type must fit the one asked for, not the other way round.
        assertTrue(ReflPromotion.maySigBePromotedToMethod("(I)Ljava/lang/Object;", toStr, 6));
        // abs(long) returns long, which does not fit the int asked for, so with option 6 the match
        // fails.
        assertFalse(ReflPromotion.maySigBePromotedToMethod("(J)I", Math.class.getMethod("abs", long.class), 6));
    }

    @Test
    public void mostSpecificOverloadIsKept() throws Exception {
        Vector methods = new Vector();
        for (Class type : new Class[] {double.class, long.class, int.class, float.class}) {
            // int is the most specific of the four overloads because it widens to long, float and
            // double.
            methods.add(StringBuilder.class.getMethod("append", type));
        }
        assertEquals(Arrays.asList(StringBuilder.class.getMethod("append", int.class)),
                ReflPromotion.eliminatePromotableMethods(methods));
    }

    @Test
    public void fieldTakesPromotableType() throws Exception {
        // A short fits this int field even with options 0, but a long would need narrowing and is
        // refused.
        assertFalse(ReflPromotion.mayTypeBePromotedToField("J", Integer.class.getField("MAX_VALUE"), 0));
        assertTrue(ReflPromotion.mayTypeBePromotedToField("Ljava/lang/String;",
                ReflPromotionTest.class.getField("text"), 0));
    }

    /**
     * Target for the inheritance check: its type is an interface that String implements.
     */
    public static CharSequence text;
}
