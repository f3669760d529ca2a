/*
 * Callback contract for file transfers, reporting progress counts, a success result with bytes, or
 * a failure.
 */
package com.cyvonia.fp.android.phone.base.util;

/**
 * 
* @description:文件传输监听器
 */
public interface FileListener
{
    public void onProgress(int uploadPos, int totalPos);

    public void onSuccess(String arg0, byte[] arg1);

    public void onFailure(Exception arg0, String arg1);
}
