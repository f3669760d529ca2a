package com.cyvonia.fp.android.phone.check.index;

/**
 * 索引的公共接口，暂为空接口
 *
 *
 */
public interface IIndex {

}
