package com.cyroro.javab;

/**
 * Reads the matching option bits passed to the reflection lookups.
 */
public class ReflObject {

    /**
     * @return true when bit 4 of iOpts allows numeric and inheritance promotion
     */
    public static boolean isDataPromotionMatch (int iOpts)
    {
        return (iOpts & 4) != 0;
    }

    /**
     * @return true when bit 2 of iOpts asks for the return type to be checked
     */
    public static boolean checkReturnType (int iOpts)
    {
        return (iOpts & 2) != 0;
    }
}
