package com.cyvonia.fp.android.phone.check.index;

/**
 * 查询字符串为空时抛出的异常（拼音查询与字符串查询都有）
 */
public class NullStringException extends Exception{

}
