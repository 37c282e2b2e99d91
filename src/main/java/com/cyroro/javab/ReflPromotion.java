package com.cyroro.javab;

import java.lang.reflect.Constructor;
import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.util.Vector;

/**
 * Overload-matching helpers that compare JNI-style signature strings against reflected
 * constructors, methods and fields, using primitive widening and assignability.
 */
public class ReflPromotion {
    private static boolean DEBUG_CTOR_PROM = false;

    // ---------------------------------
    // whichCtorIsSuperclass
    //
    // Returns the constructor whose declaring class is a superclass of the other's.
    // null is returned if both are of the same class or the classes are unrelated.
    // ---------------------------------
    private static Constructor whichCtorIsSuperclass( Constructor m1, Constructor m2 ) {
	Class cl1 = m1.getDeclaringClass();
	Class cl2 = m2.getDeclaringClass();
	Constructor mRetVal = null;

	if ( cl1 != cl2 ) {
	    if ( cl1.isAssignableFrom( cl2 ) ) mRetVal = m1;
	    else if ( cl2.isAssignableFrom( cl1 ) ) mRetVal = m2;
	    }
	return mRetVal;
	}

    // ---------------------------------
    // mayCtorBePromotedToCtor
    //
    // Returns TRUE iff method m1 can be promoted to m2.  This happens when both
    //   1. they have the same number of parameters
    //   2. the parameters in m1 must be able to be hold each of the parameters in m2
    // ---------------------------------
    private static boolean mayCtorBePromotedToCtor( Constructor m1, Constructor m2 ) {
	boolean bRetVal = false;
	Class[] methodArr1 = m1.getParameterTypes();
	Class[] methodArr2 = m2.getParameterTypes();

 if ( DEBUG_CTOR_PROM ) {
	System.out.println("   >mayCtorBePromoted");
	if ( null != methodArr1 ) System.out.println("    mayCtorBePromoted methodArr1 size="+methodArr1.length);
	if ( null != methodArr2 ) System.out.println("    mayCtorBePromoted methodArr2 size="+methodArr2.length);
} // if ( DEBUG_CTOR_PROM

	if ( methodArr1 != null && methodArr2 != null ) {
	    if ( ( methodArr1.length == methodArr2.length ) ) {
		// Two parameterless constructors pass here because the loop never runs.
		bRetVal = true; // both methods have same number of parameters
		// check each parameter
		for ( int i=0; i<methodArr1.length; i++ ) {
		    if ( !mayClassBePromoted( methodArr1[i], methodArr2[i])) {
			bRetVal = false; // if m1 can't be promoted to m2
			break;
			}
		    }
		}
	    }
	else if ( methodArr1 == null && methodArr2 == null ) { // both methods have no parameters
	    bRetVal = true;
	    }

 if ( DEBUG_CTOR_PROM ) {
	{System.out.println("   <mayCtor "+m1+ " mayBePromotedToCtor " + m2+ " result:" + bRetVal+"---------");}
} // if ( DEBUG_CTOR_PROM

	return bRetVal;
	}

    // ---------------------------------
    // areCtorsOfSameClass
    // ---------------------------------
    private static boolean areCtorsOfSameClass ( Constructor m1, Constructor m2 ) {
	return (m1.getDeclaringClass() == m2.getDeclaringClass());
	}

    // ---------------------------------
    // doesCtorHaveExactSig
    //
    // Returns TRUE iff signature sSig matches that of constructor c, exactly.
    //
    // ---------------------------------
    public static boolean doesCtorHaveExactSig( Constructor m, String sSig ) {
	boolean bRetVal = false;
	Class[] inClassArr = ReflUtil.sigToClassArray( sSig );
	Class[] methodArr = m.getParameterTypes();
	bRetVal = areClassArraysEqual( inClassArr, methodArr );
	return bRetVal;
	}

    // ---------------------------------
    // maySigBePromotedToCtor
    // ---------------------------------
    public static boolean maySigBePromotedToCtor ( String sSig, Constructor ctor, int iOpts ) {
	boolean bRetVal = false;
	Class[] inClassArr = ReflUtil.sigToClassArray( sSig );
	Class[] ctorArr = ctor.getParameterTypes();

 if ( DEBUG_CTOR_PROM ) {
	    System.out.println("   maySigBePromotedToCtor sSig=" + sSig );
	    if ( null!=inClassArr) System.out.println("   maySigBePromotedToCtor classArr size="+inClassArr.length);
	    if ( null!=ctorArr) System.out.println("   maySigBePromotedToCtor ctorArr size="+ctorArr.length);
	    System.out.println("   maySigBePromotedToCtor check params first...");
} // if ( DEBUG_CTOR_PROM

	bRetVal = mayClassArrayBePromoted( inClassArr, ctorArr );

 if ( DEBUG_CTOR_PROM ) System.out.println("   maySigBePromotedToCtor bRetVal="+bRetVal);

	return bRetVal;
	}

    // ---------------------------------
    // eliminatePromotableCtors
    //
    // Eliminates those constructors that may be promoted to other constructors.
    // For example, in this case: C(int o) and C(double s) are bogus.
    //
    //   m1: C(java.lang.Object)
    //   m2: C(int)
    //   m3: C(double)
    //
    // int and double must be eliminated because they can be promoted to Object
    // ---------------------------------
    public static Vector eliminatePromotableCtors( Vector vCtors ) {
	Constructor m1 = null;
	Constructor m2 = null;
	int nMatches = vCtors.size();
	// Marks are collected first and applied later, so every pair is compared against the full
	// original list.
	boolean[] bRemove = new boolean[nMatches];

	// find which methods need to be removed
	// Note that the methods to be removed are determined by comparing the method to every other
	//   method.  So, the return value for this comparision is NOT just replaced with the
	//   more general method.  Both may be removed, even though one IS a subclass of the other.
	for ( int i=0; i<nMatches; i++ ) bRemove[i] = false; // init removal boolean array
	for ( int i=0; i<nMatches; i++ ) {
	    m1 = (Constructor)(vCtors.elementAt(i));
	    for ( int j=0; j<nMatches; j++ ) {
		if ( j != i ) {
		    m2 = (Constructor)(vCtors.elementAt(j));
		    // check to see if m1 may be promoted to m2
		    Constructor superMeth = whichCtorIsSuperclass( m1, m2 );
		    // The candidate that receives another's parameters is marked, so the most specific
		    // overload survives. For C(int) and C(double), int promotes to double, which marks
		    // C(double). double does not promote to int, so C(int) stays. A candidate declared in
		    // a subclass of m1's class is never marked by m1. Two candidates whose parameters
		    // promote both ways mark each other.
		    if ( ( ( superMeth == null ) || (superMeth == m2 ) )
			&&
			 ( mayCtorBePromotedToCtor( m1, m2 ) )
		    ) {
			bRemove[j] = true;
			}
		    }
		}
	    }

	// remove the methods that need to be eliminated
	// note that the loop goes in reverse to prevent index from being modified by the removes
	for ( int i=nMatches-1; i>=0; i-- ) {
	    if ( bRemove[i] ) vCtors.remove(i);
	    }
	return vCtors;
	}

    // ---------------------------------
    // eliminatePromotableMethods
    //
    // Eliminates those methods that may be promoted to other methods
    //   with a compatible return type.
    // ---------------------------------
    public static Vector eliminatePromotableMethods( Vector vMethods ) {
	Method m1 = null;
	Method m2 = null;
	int nMatches = vMethods.size();
	boolean[] bRemove = new boolean[nMatches];

	for ( int i=0; i<nMatches; i++ ) bRemove[i] = false; // init removal boolean array
	for ( int i=0; i<nMatches; i++ ) {
	    m1 = (Method)(vMethods.elementAt(i));
	    for ( int j=0; j<nMatches; j++ ) {
		if ( j != i ) {
		    m2 = (Method)(vMethods.elementAt(j));
		    // check to see if m1 may be promoted to m2
		    Method superMeth = whichMethodIsSuperclass( m1, m2 );
		    // Same rule as for constructors, plus m2 must accept m1's return type. When a subclass
		    // and its superclass declare the same parameters, the superclass one is marked and the
		    // subclass one stays.
		    if ( ( ( superMeth == null ) || (superMeth == m2 ) )
			&&
			 ( mayMethodBePromotedToMethod( m1, m2 ) )
			&&
			 ( m2.getReturnType().isAssignableFrom( m1.getReturnType() ) )
		    ) {
			bRemove[j] = true;
			}
		    }
		}
	    }

	// remove in reverse so the indices stay valid
	for ( int i=nMatches-1; i>=0; i-- ) {
	    if ( bRemove[i] ) vMethods.remove(i);
	    }
	return vMethods;
	}

    // ---------------------------------
    // doesMethodHaveExactSig
    //
    // Returns TRUE iff signature sSig matches that of method m, exactly.
    //
    // ---------------------------------
    public static boolean doesMethodHaveExactSig( Method m, String sSig ) {
	boolean bRetVal = false;
	// Classes that fail to resolve are dropped from the parsed array, so an unknown class changes
	// the length and fails the match.
	Class[] inClassArr = ReflUtil.sigToClassArray( sSig );
	Class[] methodArr = m.getParameterTypes();
	bRetVal = areClassArraysEqual( inClassArr, methodArr );

	// The return type is compared only after the parameters match exactly. A signature without ')'
	// yields a null return class, which never equals a method's return type.
	if ( bRetVal ) {
	    Class classRet = ReflUtil.sigToReturnType( sSig );
	    Class methodRet = m.getReturnType();
	    bRetVal = areClassesEqual( classRet, methodRet );
	    }
	return bRetVal;
	}

    // ---------------------------------
    // maySigBePromotedToMethod
    // ---------------------------------
    public static boolean maySigBePromotedToMethod ( String sSig, Method m, int iOpts ) {
	boolean bRetVal = false;
	Class[] inClassArr = ReflUtil.sigToClassArray( sSig );
	Class[] methodArr = m.getParameterTypes();

	bRetVal = mayClassArrayBePromoted( inClassArr, methodArr );

	// now check return type: the method's return type must be promotable to the one asked for
	if ( ReflObject.checkReturnType( iOpts ) && bRetVal ) {
	    Class classRet = ReflUtil.sigToReturnType( sSig );
	    if ( null == classRet ) bRetVal = false; // this is an unknown type
	    else {
		Class methodRet = m.getReturnType();
		bRetVal = mayClassBePromoted( methodRet, classRet );
		}
	    }

	return bRetVal;
	}

    // ---------------------------------
    // areMethodsOfSameClass
    // ---------------------------------
    private static boolean areMethodsOfSameClass ( Method m1, Method m2 ) {
	return (m1.getDeclaringClass() == m2.getDeclaringClass());
	}

    // ---------------------------------
    // mayMethodBePromotedToMethod
    //
    // Returns TRUE iff the parameters of m1 may be promoted to those of m2
    // ---------------------------------
    private static boolean mayMethodBePromotedToMethod( Method m1, Method m2 ) {
	boolean bRetVal = false;
	Class[] methodArr1 = m1.getParameterTypes();
	Class[] methodArr2 = m2.getParameterTypes();

	if ( methodArr1 != null && methodArr2 != null ) {
	    if ( methodArr1.length == methodArr2.length ) {
		bRetVal = true; // both methods have same number of parameters
		for ( int i=0; i<methodArr1.length; i++ ) {
		    if ( !mayClassBePromoted( methodArr1[i], methodArr2[i])) {
			bRetVal = false;
			break;
			}
		    }
		}
	    }
	else if ( methodArr1 == null && methodArr2 == null ) {
	    bRetVal = true;
	    }

	return bRetVal;
	}

    // ---------------------------------
    // doMethodsHaveExactSignatures
    //
    // Returns TRUE iff m1 and m2 have exactly the same parameter types
    // ---------------------------------
    private static boolean doMethodsHaveExactSignatures( Method m1, Method m2 ) {
	boolean bRetVal = false;
	Class[] methodArr1 = m1.getParameterTypes();
	Class[] methodArr2 = m2.getParameterTypes();

	if ( methodArr1 != null && methodArr2 != null ) {
	    if ( methodArr1.length == methodArr2.length ) {
		bRetVal = true;
		for ( int i=0; i<methodArr1.length; i++ ) {
		    if ( !areClassesEqual( methodArr1[i], methodArr2[i])) {
			bRetVal = false;
			break;
			}
		    }
		}
	    }
	else if ( methodArr1 == null && methodArr2 == null ) {
	    bRetVal = true;
	    }

	return bRetVal;
	}

    // ---------------------------------
    // whichMethodIsSuperclass
    //
    // Returns the method whose declaring class is a superclass of the other's.
    // null is returned if both are of the same class or the classes are unrelated.
    // ---------------------------------
    private static Method whichMethodIsSuperclass( Method m1, Method m2 ) {
	Class cl1 = m1.getDeclaringClass();
	Class cl2 = m2.getDeclaringClass();
	Method mRetVal = null;

	if ( cl1 != cl2 ) {
	    if ( cl1.isAssignableFrom( cl2 ) ) mRetVal = m1;
	    else if ( cl2.isAssignableFrom( cl1 ) ) mRetVal = m2;
	    }
	return mRetVal;
	}

    // ---------------------------------
    // mayPrimitiveBePromoted
    // ---------------------------------
    private static boolean mayPrimitiveBePromoted ( String sType1, String sType2 ) {
	// sType2 is the target primitive name and sType1 the source. Dispatch is on the target's first
	// letter.
	boolean retVal = false;
	switch ( sType2.charAt(0) ) {
	    case 'v':
		if ( sType1.equals( "void" ) ) retVal = true;
		break;
	    case 'b':
		// argh.  boolean and byte start with same letter...
		if ( sType2.charAt(1) == 'o' ) { // for boolean
		    if ( sType1.equals("boolean") ||
		            sType1.equals("byte") ||
		            sType1.equals("short") ||
		            sType1.equals("char") ||
		            sType1.equals("int") ||
		            sType1.equals("long") ) retVal = true;
		    }
		else if ( sType2.charAt(1) == 'y' ) { // for byte
		    if ( sType1.equals("byte") ) retVal = true;
		    }
		break;
	    case 's':
		// A short target accepts byte and short; char does not widen to short.
		if ( sType1.equals( "byte" ) ||
		        sType1.equals( "short" ) ) retVal = true;
		break;
	    case 'c':
		if ( sType1.equals("byte") ||
		        sType1.equals("char") ) retVal = true;
		break;
	    case 'i':
		if ( sType1.equals("byte") ||
		        sType1.equals("short") ||
		        sType1.equals("char") ||
		        sType1.equals("int") ) retVal = true;
		break;
	    case 'l':
		if ( sType1.equals("byte") ||
		        sType1.equals("short") ||
		        sType1.equals("char") ||
		        sType1.equals("int") ||
		        sType1.equals("long") ) retVal = true;
		break;
	    case 'f':
		if ( sType1.equals("byte") ||
		        sType1.equals("short") ||
		        sType1.equals("char") ||
		        sType1.equals("int") ||
		        sType1.equals("long") ||
		        sType1.equals("float") ) retVal = true;
		break;
	    case 'd':
		if ( sType1.equals("byte") ||
		        sType1.equals("short") ||
		        sType1.equals("char") ||
		        sType1.equals("int") ||
		        sType1.equals("long") ||
		        sType1.equals("float") ||
		        sType1.equals("double") ) retVal = true;
		break;
	    default:
		// An unknown target name is reported and the result stays false.
		System.out.println( "ERR mayPrimitiveBePromoted type " + sType2 + " not found" );
	    }
 if ( DEBUG_CTOR_PROM ) System.out.println( "       =mayPrimitiveBePromoted: "+sType1+ (retVal?" may":" may not") +" be promoted to "+sType2);
	
	return retVal;
	}

    // ---------------------------------
    // mayClassBePromoted
    //
    // Determines if class1 may be promoted to class2
    // ---------------------------------
    public static boolean mayClassBePromoted ( Class class1, Class class2 ) {
	boolean retVal = false;

	// Identity comparison, so this also covers two nulls.
	if ( areClassesEqual( class1, class2 ) ) retVal = true;

	// special case for "null" class1
	else if ( class1 == null ) {
	    // A null class1 stands for a null argument (the "Xnull;" entry in a signature). It fits
	    // any reference or array type but never a primitive.
	    if ( !class2.isPrimitive() ) retVal = true;
	    }

	else if ( class1.isPrimitive() && class2.isPrimitive() ) {
	    // For a primitive, Class.toString() gives the bare name such as "int", which is what
	    // mayPrimitiveBePromoted compares against.
	    String sType1 = class1.toString();
	    String sType2 = class2.toString();
	    retVal = mayPrimitiveBePromoted( sType1, sType2 );
	    }

	// two array of objects case
	else if ( class1.isArray() && class2.isArray() ) {
	    // Arrays are matched by component type recursively, so int[] promotes to long[] and
	    // String[] to Object[]. int[] does not promote to Object[] because int does not promote to
	    // Object.
	    retVal = mayClassBePromoted( class1.getComponentType(), class2.getComponentType() );
	    }

	else { // check inheritance
		// This also covers mixes of primitive and reference types. isAssignableFrom does no
		// boxing, so int never promotes to Integer or Object here.
		retVal = class2.isAssignableFrom( class1 ); // does class2 allow class1 in its place?
	    }

 if ( DEBUG_CTOR_PROM ) System.out.println( "       =mayClassBePromoted: "+(class1 != null ? (class1.toString()):"<null>")+(retVal?" may":" may not") +" be promoted to "+class2.toString());

	return retVal;
	}

    // ---------------------------------
    // mayClassArrayBePromoted
    //
    // Returns TRUE iff classArr1 may be promoted to classArr2
    // ---------------------------------
    private static boolean mayClassArrayBePromoted( Class[] classArr1, Class[] classArr2 ) {
	boolean bRetVal = false;
	if ( classArr1 != null && classArr2 != null ) {
	    // Zero-length arrays on both sides match.
	    if ( classArr1.length == 0 && classArr2.length == 0 ) {
		bRetVal = true; // special case where neither method has parameters
		}
	    else if ( ( classArr1.length == classArr2.length ) ) {
		bRetVal = true; // both methods have same number of parameters
		// check each parameter
		for ( int i=0; i<classArr1.length; i++ ) {
		    if ( !mayClassBePromoted( classArr1[i], classArr2[i])) {
			bRetVal = false; // if m1 can't be promoted to m2
			break;
			}
		    }
		}
	    }
	else if ( classArr1 == null && classArr2 == null ) { // both arrays are empty
	    bRetVal = true;
	    }

	return bRetVal;
	}

    // ---------------------------------
    // areClassesEqual
    //
    // Determines if class1 and class2 are the same
    // ---------------------------------
    private static boolean areClassesEqual ( Class class1, Class class2 ) {
	boolean retVal = false;

	if ( class1 == class2 ) retVal = true;

	return retVal;
	}

    // ---------------------------------
    // areClassArraysEqual
    // ---------------------------------
    private static boolean areClassArraysEqual ( Class[] classArr1, Class[] classArr2 ) {
	boolean bRetVal = false;

	if ( classArr1 != null && classArr2 != null ) { // both params are valid
	    if ( (classArr1.length == 0) && (classArr2.length == 0) ) {	bRetVal = true; } // both arrays are empty
	    else {
		// Equal non-zero lengths give true only if every position holds the identical class,
		// because the first mismatch sets false and stops.
		if ( classArr1.length == classArr2.length ) {
		    for ( int i=0; i<classArr1.length; i++ ) {
			if ( areClassesEqual( classArr1[i], classArr2[i])) { bRetVal = true; }
			else {
			   bRetVal = false;
			   break;
			    }
			}
		    }
		else { bRetVal = false; }
		}
	    }
	else { // one of the parameters is null
	    if ( classArr1 == null && classArr2 == null ) { bRetVal = true; } // both arrays are empty
	    else { bRetVal = false; }
	    }

	return bRetVal;
	}

    // ---------------------------------
    // mayTypeBePromotedToField
    // ---------------------------------
    public static boolean mayTypeBePromotedToField ( String sType, Field f, int iOpts ) {
	boolean bRetVal = false;
	// sType must parse to at least one resolvable class, or index 0 below throws. Only the first
	// parsed class is compared.
	Class[] inClassArr = ReflUtil.sigToClassArray( sType );
	Class fieldType = f.getType();
	// the type we're looking for must be assignable to the field's type
	bRetVal = mayClassBePromoted( inClassArr[0], fieldType );
	return bRetVal;
	}
}
