package com.cyroro.javab;

import java.lang.reflect.Constructor;
import java.lang.reflect.Modifier;
import java.util.Iterator;
import java.util.Vector;

/**
 * Finds public constructors of a class from a signature string, optionally allowing numeric and
 * inheritance promotion of the arguments.
 */
public class ReflClass {
    /**
     * @return the constructor matching sSig for class sClass
     * @param sClass - "." or "/"-separated name of the class who's constructor is needed
     * @param sSig   - signature of desired method
     * @param iOpts  - matching options
     */
    public static Constructor getCtorByNameAndSig (String sClass, String sSig, int iOpts)
    {
        Class cl = null;

        // Returns null when the class cannot be resolved.
        cl = ClassUtil.findClass (sClass);
        if (cl == null) 
            return null;

        return getCtorByNameAndSig (cl, sSig, iOpts);
    }

    /**
     * @return the constructor matching sSig matching class cl.
     * @param cl     - class object for class whose constructor is requested.
     * @param sSig   - signature of desired method
     * @param iOpts  - matching options
     */
    public static Constructor getCtorByNameAndSig (Class cl, String sSig, int iOpts)
    {
        Constructor cRetVal = null;
        // The iOpts flags decide whether promoted arguments may match or only an exact signature.
        boolean handlePromotion = ReflObject.isDataPromotionMatch (iOpts);

        Class[] classArr = ReflUtil.sigToClassArray (sSig);
        // A null class array is treated as a signature with no parameters.
        int nParms = (classArr == null ? 0 : classArr.length);
        // The candidates are public constructors with the same number of parameters whose types
        // the signature may be promoted to.
        Vector vMatches = getMatchingCtorsNParmsPromotable (cl, nParms, sSig, iOpts);

        if (! vMatches.isEmpty()) {
            if (vMatches.size() == 1) {
                if (handlePromotion) {
                    // With promotion allowed, a lone candidate is accepted as it is.
                    cRetVal = (Constructor)vMatches.elementAt (0);
                } else {
                    Constructor ctor = (Constructor)vMatches.elementAt (0);
                    // Without promotion, a lone candidate must match the signature exactly,
                    // otherwise the result is null.
                    if (ReflPromotion.doesCtorHaveExactSig (ctor, sSig)) {
                        cRetVal = ctor;
                    }
                }
            } 
            else {
                if (handlePromotion) {
                    // An exact match always takes priority over promoted matches.
                    cRetVal = findExactMatch (vMatches, cl, sSig);
                    if (cRetVal == null) {
                        Class currentClass = cl;
                        Vector newMatches = null;

                        while (currentClass != null) {
                            newMatches = findPossibleMatches (vMatches, currentClass, sSig);

                            if (newMatches.size() == 1) {
                                cRetVal = (Constructor)newMatches.elementAt (0);
                            } 
                            else if (newMatches.size() > 1) {
                                // Potentially ambiguous constructors.
                                newMatches = ReflPromotion.eliminatePromotableCtors (newMatches);
                                if (newMatches.size() == 1) {
                                    Constructor ctor = (Constructor)newMatches.elementAt (0);
                                    if (ReflPromotion.maySigBePromotedToCtor (sSig, ctor, iOpts)) {
                                        cRetVal = ctor;
                                    }
                                }
                                else if (newMatches.size() > 1) {
                                    currentClass = null;
                                    // More than one surviving constructor is ambiguous, so this
                                    // returns null.
                                    return cRetVal;
                                }
                            }

                            if (cRetVal != null) {
                                currentClass = null;
                            } 
                            else {
                                // try the superclass.
                                currentClass = currentClass.getSuperclass();
                                // The walk stops before java.lang.Object, so its constructor is
                                // never considered.
                                if (currentClass.getName().equals("java.lang.Object")) {
                                    currentClass = null;
                                }
                            }
                        }
                    }
                } 
                else {
                    Class currentClass = cl;
                    while (currentClass != null) {
                        cRetVal = findExactMatch (vMatches, currentClass, sSig);
                        if (cRetVal != null) {
                            currentClass = null;
                        } 
                        else {
                            // try the superclass.
                            currentClass = currentClass.getSuperclass();
                            if (currentClass.getName().equals("java.lang.Object")) {
                                currentClass = null;
                            }
                        }
                    }
                }
            }
        }
        return cRetVal;
    }

    /**
     * @return THE JNI SIGNATURE FOR THE MATCHING CONSTRUCTOR, OR NULL IF NO MATCH IS FOUND
     */
    public static String getCtorSignatureByNameAndSig (String sClass, 
                                                       String sSig, 
                                                       int  iOpts)
    {
        String sRetVal = null;
        Constructor m = getCtorByNameAndSig (sClass, sSig, iOpts);
        if (m != null) {
            // The result is the constructor's JNI-style signature string.
            sRetVal = ReflUtil.ctorToJNISig (m);
        }
        return sRetVal;
    }

    /**
    * @return A list of all public constructors in class cl, excluding
    *         constructors inherited from superclasses.
    *
    * @param cl - class object
    * @param iOpts  - unused
     */
    public static Vector getCtorsByName (Class cl, int  iOpts)
    {
        Vector setOfCtors = new Vector();

        Constructor[] aCtors = null;
        Class superclass = cl;
        while (superclass != null) {
            // getConstructors yields only the public constructors declared by this class. The loop
            // body runs once.
            aCtors = superclass.getConstructors ();
            for (int i = 0; i < aCtors.length; i++) {
                int mods = aCtors[i].getModifiers();
                if (Modifier.isPublic (mods)) {
                    setOfCtors.add (aCtors[i]);
                }
            }
            
            // Only cl itself is searched.
            superclass = null;
        }

        return setOfCtors;
    }

    /**
    * @return A list of all public constructors in class cl, excluding
    *         constructors inherited from superclasses.
    *
     * @param  sClass - case sensitive "."-separated name of the class.
     * @param  iOpts  - unused
     */
    public static Vector getCtorsByName (String sClass, int  iOpts)
    {
        Class cl = ClassUtil.findClass (sClass);
        // An unknown class gives null, whereas a known class with no public constructors gives an
        // empty Vector.
        if (cl == null) return null;
        return getCtorsByName (cl, iOpts);
    }

    //------------------------------------------------------------------------

    private static Constructor findExactMatch (Vector v, Class cl, String sSig)
    {
        Constructor cRetVal = null;
        Constructor ctor = null;
        Iterator i = v.iterator();

        while (i.hasNext()) {
            ctor = (Constructor)i.next();
            // Returns the first constructor, in vector order, that is declared by cl and has
            // exactly sSig.
            if ((ctor.getDeclaringClass() == cl) && ReflPromotion.doesCtorHaveExactSig (ctor, sSig)) {
                cRetVal = ctor;
                break;
            }
        }
        return cRetVal;
    }

    //------------------------------------------------------------------------

    private static Vector findPossibleMatches (Vector v, Class cl, String sSig)
    {
        Constructor ctor = null;
        // Uses a fixed option value of 4 here, not the caller's iOpts.
        int iOpts = 4;
        Vector vRetVal = new Vector();
        Iterator i = v.iterator();

        while (i.hasNext()) {
            ctor = (Constructor)i.next();
            // Keeps every constructor declared by cl that the signature may be promoted to, in
            // vector order.
            if ((ctor.getDeclaringClass() == cl) && ReflPromotion.maySigBePromotedToCtor (sSig, ctor, iOpts)) {
                vRetVal.add (ctor);
            }
        }
        return vRetVal;
    }



    //------------------------------------------------------------------------

    private static Vector getMatchingCtors (Class cl, int iOpts)
    {
        return getCtorsByName (cl, iOpts);
    }

    //------------------------------------------------------------------------

    /**
    * @return A list of all public constructors in class cl, excluding
    *         constructors inherited from superclasses, that have nParms
    *         parameters.
    *
    * @param cl - class object
    * @param nParms - the number of parameters
    * @param iOpts  - unused
     */
    public static Vector getMatchingCtorsNParms (Class cl, int  nParms, int  iOpts)
    {
        Vector setOfCtors = new Vector();

        Constructor[] aCtors = null;
        Class superclass = cl;
        while (superclass != null) {
            aCtors = superclass.getConstructors ();

            for (int i = 0; i < aCtors.length; i++) {
                int mods = aCtors[i].getModifiers();
                // Only the parameter count is checked here. Parameter types are filtered later by
                // the caller.
                if (Modifier.isPublic (mods) && (aCtors[i].getParameterTypes().length == nParms)) {
                    setOfCtors.add (aCtors[i]);
                }
            }
            
            // Only cl itself is searched.
            superclass = null;
        }
        return setOfCtors;
    }

    //------------------------------------------------------------------------

    /**
    * @return A list of all public constructors in class cl, excluding
    *         constructors inherited from superclasses, and matching
    *         number of parameters while allowing for numeric and
    *         inheritance promotion
    *
    * @param cl    - class object
    * @param nParms - the number of parameters
    * @param sSig   - method signature surrounded by "()"'s
    * @param iOpts  - matching options
    */
    public static Vector getMatchingCtorsNParmsPromotable (Class cl, int nParms, String sSig, int  iOpts)
    {
        
        
        Constructor obj = null;
        Vector matches = getMatchingCtorsNParms (cl, nParms, iOpts);

        // Walks backwards so that remove(i) never shifts elements not yet visited.
        for (int i = matches.size()-1; i >= 0; i--) {
            obj = (Constructor)matches.elementAt (i);
            if (!ReflPromotion.maySigBePromotedToCtor (sSig, obj, iOpts)) {
                matches.remove (i);
            }
        }
        return matches;
    }
    //------------------------------------------------------------------------

}
