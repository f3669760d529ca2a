package com.cyvonia.fp.android.phone.base.asynctask;

/**
 * The app's AsyncTask: android.os.AsyncTask under the name the tasks import, so its
 * THREAD_POOL_EXECUTOR, execute and executeOnExecutor are the platform's.
 */
public abstract class AsyncTask<Params, Progress, Result> extends android.os.AsyncTask<Params, Progress, Result> {
}
