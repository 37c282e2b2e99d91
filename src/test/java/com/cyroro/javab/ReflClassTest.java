/*
 * Checks constructor lookup by class name and JNI signature, with and without promotion (option
 * 4). It runs against StringBuffer and the Nums fixture, whose overloads give exact, single best
 * and tied matches.
 */
package com.cyroro.javab;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import org.junit.Test;

public class ReflClassTest {

    /**
     * The int, long and double constructors form a widening chain, and the (int, double) and
     * (double, int) pair fit a two-int call equally well.
     */
    public static class Nums {
        public Nums(int i) {}
        public Nums(long l) {}
        public Nums(double d) {}
        public Nums(String s) {}
        public Nums(Object o) {}
        public Nums(int i, double d) {}
        public Nums(double d, int i) {}
    }

    private static final String NUMS = "com.cyroro.javab.ReflClassTest$Nums";

    @Test
    public void findsConstructorsBySignature() throws Exception {
        assertEquals("(I)V", ReflClass.getCtorSignatureByNameAndSig("java.lang.StringBuffer", "(S)V", 4));
        assertEquals(StringBuffer.class.getConstructor(String.class),
                ReflClass.getCtorByNameAndSig(StringBuffer.class, "(Ljava/lang/String;)V", 0));
        // StringBuffer has four public constructors and three take one parameter; of those, only
        // the int one accepts a short under promotion.
        assertEquals(4, ReflClass.getCtorsByName("java/lang/StringBuffer", 0).size());
        assertEquals(3, ReflClass.getMatchingCtorsNParms(StringBuffer.class, 1, 0).size());
        assertEquals(1, ReflClass.getMatchingCtorsNParmsPromotable(StringBuffer.class, 1, "(S)V", 4).size());
        assertNull(ReflClass.getCtorByNameAndSig("no.Such", "()V", 4));
        assertNull(ReflClass.getCtorsByName("no.Such", 0));
    }

    @Test
    public void exactMatchWinsThenMostSpecific() {
        assertEquals("(J)V", ReflClass.getCtorSignatureByNameAndSig(NUMS, "(J)V", 4));
        // A short widens to int, long and double; int is the most specific of these, so it is
        // chosen.
        assertEquals("(I)V", ReflClass.getCtorSignatureByNameAndSig(NUMS, "(S)V", 4));
    }

    @Test
    public void equallySpecificCandidatesGiveNull() {
        // (II)V fits both mixed constructors by widening one argument, and neither is more
        // specific, so the lookup gives null.
        assertNull(ReflClass.getCtorSignatureByNameAndSig(NUMS, "(II)V", 4));
    }

    @Test
    public void withoutPromotionOnlyExactSignatureMatches() {
        assertNull(ReflClass.getCtorSignatureByNameAndSig(NUMS, "(S)V", 0));
        assertNull(ReflClass.getCtorSignatureByNameAndSig("java.lang.StringBuffer", "(S)V", 0));
        assertEquals("(D)V", ReflClass.getCtorSignatureByNameAndSig(NUMS, "(D)V", 0));
    }

    @Test
    public void nullArgumentMatchesReferenceParametersOnly() {
        // Xnull; stands for a null argument, which no primitive constructor can take; String wins
        // over Object as the more specific type.
        assertEquals("(Ljava/lang/String;)V", ReflClass.getCtorSignatureByNameAndSig(NUMS, "(Xnull;)V", 4));
    }
}
