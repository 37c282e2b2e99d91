package com.cyroro.javab;

import java.lang.reflect.Constructor;
import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.util.Vector;

/**
 * Conversions between JNI type signatures, such as "(ILjava/lang/String;)V", and reflection
 * classes.
 */
public class ReflUtil {

    // -------------------
    // typeToClass
    //
    // This converts a passed-in bridge type and depth to a Java class
    // If arrayDepth > 0 then, an array of class is returned.
    //
    // -------------------
    private static Class typeToClass( String sClass, Class basicClass, int arrayDepth ) {
	Class cl = null;
	// Builds an array descriptor by prefixing one '[' per dimension. Depth 2 with "I" gives "[[I".
	// basicClass is used only when depth is 0.
	if ( arrayDepth > 0 ) {
	    String sub = "";
	    for ( int i=0; i<arrayDepth; i++ ) sub = "[" + sub;
	    sub += sClass;
	    cl = ClassUtil.findClass( sub );
	    }
	else cl = basicClass;
	return cl;
	}

    // ---------------------------------
    // convertClassToString
    //
    // Converts from a Java class to JNI type signature
    // ---------------------------------
    public static String convertClassToString( Class cl ) {
	String sType = null;
	String sRetType = null;

	if ( cl == null ) {
	    sRetType = null;
	    }
	else if ( cl.isPrimitive() ){
	    sType = cl.toString();
	    if ( sType == null ) sRetType = null;

	    // Primitive names map to JNI codes: int gives I, boolean Z and long J.
	    if ( sType.equals("int") ) sRetType = "I";
	    else if ( sType.equals("boolean") ) sRetType = "Z";
	    else if ( sType.equals("byte") ) sRetType = "B";
	    else if ( sType.equals("char") ) sRetType = "C";
	    else if ( sType.equals("short") ) sRetType = "S";
	    else if ( sType.equals("long") ) sRetType = "J";
	    else if ( sType.equals("float") ) sRetType = "F";
	    else if ( sType.equals("double") ) sRetType = "D";
	    else if ( sType.equals("void") ) sRetType = "V";
	    else sRetType = null; // should cause failure
	    }
	else {
	    // Array names are already in descriptor form with dots. String[] gives
	    // "[Ljava.lang.String;", which becomes "[Ljava/lang/String;" after the replace. A plain
	    // class gives "Ljava/lang/String;". A null class gives null.
	    if ( cl.isArray() ) sRetType = cl.getName();
	    else sRetType = "L" + cl.getName() + ";";

	    // substitute slashes for periods
	    sRetType = sRetType.replace( '.', '/' );
	    }

	return sRetType;
	}

    // ---------------------------------
    // getClassName
    //
    // For a given object, returns the class's name
    // ---------------------------------
    public static String getClassName( Object obj ) {
	return obj.getClass().getName();
    }

    // ---------------------------------------
    // sigToClassArray
    //
    // Converts a JNI signature to an array of classes
    //
    // sSig - the string signature to convert
    // translateVoid - if true, "void" is represented by a class of void.
    //     So, (()V) returns Class[] size=1 containing void.
    //     Else, void isn't added to the array.
    //     So, (()V) returns Class[] size=0
    // ---------------------------------------
    private static Class[] sigToClassArray( String sSig, boolean translateVoid ) {
	Class[] classArr = null;
	int pos, semipos, slen;
	int arrayDepth = 0; // to handle arrays
	char c;

	Vector v = new Vector();
	slen = sSig.length();
	// Each element type adds one entry. '[' raises the depth for the next element only, and every
	// element resets it to 0.
	for (pos=0; pos<slen; pos++ ) {
	    switch (c=sSig.charAt(pos)) {
		case 'Z':
		    v.addElement( typeToClass( ""+c, boolean.class, arrayDepth) );
		    arrayDepth = 0;
		    break;
		case 'C':
		    v.addElement( typeToClass( ""+c, char.class, arrayDepth) );
		    arrayDepth = 0;
		    break;
		case 'B':
		    v.addElement( typeToClass( ""+c, byte.class, arrayDepth) );
		    arrayDepth = 0;
		    break;
		case 'S':
		    v.addElement( typeToClass( ""+c, short.class, arrayDepth) );
		    arrayDepth = 0;
		    break;
		case 'I':
		    v.addElement( typeToClass( ""+c, int.class, arrayDepth) );
		    arrayDepth = 0;
		    break;
		case 'J':
		    v.addElement( typeToClass( ""+c, long.class, arrayDepth) );
		    arrayDepth = 0;
		    break;
		case 'F':
		    v.addElement( typeToClass( ""+c, float.class, arrayDepth) );
		    arrayDepth = 0;
		    break;
		case 'D':
		    v.addElement( typeToClass( ""+c, double.class, arrayDepth) );
		    arrayDepth = 0;
		    break;
		case '(':
		    // ignore ascii open-parens - it's just confusion
		    if ( translateVoid ) {
			v.addElement( typeToClass( ""+c, void.class, arrayDepth) );
			arrayDepth = 0;
			}
		    break;
		// Setting pos to slen ends the scan, so the return type after ')' never enters the
		// parameter array.
		case ')':
		  // we've encountered the end paren of the JNI signature,
		    //   so we're done with the parameters.
		    pos = slen;
		    break;
		case 'V':
		    // ignore ascii void
		    if ( translateVoid ) {
			v.addElement( typeToClass( ""+c, void.class, arrayDepth) );
			arrayDepth = 0;
			}

		    break;
		// Every 'L' needs a closing ';' or substring throws. An array element keeps the "L...;"
		// form behind its '[' prefixes, while a plain class is reduced to its dotted name. A class
		// that fails to resolve is skipped, which makes the array shorter than the signature.
		case 'L': // object class
		    semipos = sSig.indexOf( ';', pos );
		    String sub;
		    if ( arrayDepth > 0 ) {
			sub = sSig.substring( pos, semipos+1 ).replace( '/', '.' );

			// put back on the array specification
			for ( int i=0; i<arrayDepth; i++ ) sub = "[" + sub;
			}
		    else sub = sSig.substring( pos+1, semipos ).replace( '/', '.' );
		    Class cl = ClassUtil.findClass( sub );
		    if ( cl != null ) {
			v.addElement( cl );
			}

		    arrayDepth = 0;
		    // Together with the loop's pos++, this resumes just past the ';'.
		    pos = semipos;
		    break;
		case '[':
		    arrayDepth ++; // just count open braces
		    break;
		// "Xnull;" adds a null entry meaning a null argument. Any other X payload adds nothing,
		// but it must still end in ';'.
		case 'X': // "null" parameter
		    semipos = sSig.indexOf( ';', pos );
		    sub = sSig.substring( pos+1, semipos );
		    if ( sub.equals( "null" ) ) {
			v.addElement( null );
			}
		    pos = semipos;
		    arrayDepth = 0;
		    break;
		default:
                    break;
		}
	    }

	// Never null. "()V" gives a zero-length array.
	classArr = (Class[])(v.toArray( new Class[v.size()] ));
	return classArr;
	}

    // ---------------------------------
    // sigToClassArray
    // ---------------------------------
    public static Class[] sigToClassArray( String sSig ) {
	final boolean TRANSLATE_VOID = false;
	return sigToClassArray( sSig, TRANSLATE_VOID );
	}

    // -------------------
    // sigToReturnType
    //
    // Passed in valid JNI signature, returns its return type
    // null is returned if no return type found
    // -------------------
    public static Class sigToReturnType( String sSig ) {
	final boolean TRANSLATE_VOID = true;

	Class retVal = null;
	int pos = 0;
	// find end paren
	pos = sSig.lastIndexOf( ')' );
	if ( pos != -1 ) {
	    String sub = sSig.substring( pos+1 );
	    Class[] tmpClasses = sigToClassArray( sub, TRANSLATE_VOID );
	    if ( tmpClasses != null && tmpClasses.length > 0 ) retVal = tmpClasses[0];
	    }
	return retVal;
	}

    // ---------------------------------
    // methodToJNISig
    //
    // Converts from a Java Reflection Method object to JNI type signature
    // ---------------------------------
    public static String methodToJNISig( Method m ) {
	String sRetVal = "(";
	Class classArr[] = m.getParameterTypes();
	Class retClass = m.getReturnType();

	// A method taking (int, String) and returning boolean gives "(ILjava/lang/String;)Z".
	for ( int i=0; i<classArr.length; i++ ) {
	    sRetVal += convertClassToString( classArr[i] );
	    }

	// add return type
	sRetVal += ")" + convertClassToString( retClass );
	return sRetVal;
	}

    // ---------------------------------
    // fieldToJNIType
    //
    // Converts from a Java Reflection Field object to JNI type signature
    // ---------------------------------
    public static String fieldToJNIType( Field f ) {
	return convertClassToString( f.getType() );
	}

    // ---------------------------------
    // ctorToJNISig
    // ---------------------------------
    public static String ctorToJNISig( Constructor m ) {
	String sRetVal = "(";
	Class classArr[] = m.getParameterTypes();

	for ( int i=0; i<classArr.length; i++ ) {
	    sRetVal += convertClassToString( classArr[i] );
	    }

	// add return type
	sRetVal += ")V";
	return sRetVal;
	}
    }
