/*
 * Permission name strings kept as constants so that code checking or requesting a permission uses
 * the same spelling as the manifest entries.
 */
package com.cyvonia.fp.android.phone;

/** Automatically generated file. DO NOT MODIFY */
public final class Manifest {
    public static final class permission {
        public static final String C2D_MESSAGE="com.cyvonia.fp.android.phone.permission.C2D_MESSAGE";
		public static final String phone = "baidu.push.permission.WRITE_PUSHINFOPROVIDER.com.cyvonia.fp.android.phone" ; 
		public static final String MESSAGE = "com.cyvonia.fp.android.phone.push.permission.MESSAGE" ;
		public static final String MIPUSH_RECEIVE="com.cyvonia.fp.android.phone.permission.MIPUSH_RECEIVE"; 
   }
}
