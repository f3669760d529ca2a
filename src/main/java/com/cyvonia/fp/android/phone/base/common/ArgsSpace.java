/*
 * Four consecutive int codes, 0 through 3, named home, function, address and more.
 */
package com.cyvonia.fp.android.phone.base.common;

public class ArgsSpace {

    public static final int HOME = 0;
    public static final int FUNCTION = 1;
    public static final int ADDRESS = 2;
    public static final int MORE = 3;
}
