/*
 * Integer codes in two ranges, 1002 to 1005 and 2001 to 2003, with no logic of their own.
 */
package com.galvarel.common;

public interface YolooGamingBridgeType {

    public static final int Payment = 2001;
    public static final int MissOrder =2002;

    public static final int ProductList =2003;
    public static final int Interstitial =1002;
    public static final int Rewarded =1003;
    public static final int InterstitialImage =1004;

    public static final int SensitiveWords =1005;

}
