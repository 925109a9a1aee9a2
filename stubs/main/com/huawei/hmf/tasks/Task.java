/* Stand-in for Huawei ML Kit body segmentation (not served here): keys out the colour of the picture's corner. */
package com.huawei.hmf.tasks;

import android.os.Handler;
import android.os.Looper;

/** A finished task: each listener added is called on the main thread with its outcome. */
public class Task<T> {
    private final T result;
    private final Exception exception;
    private final Handler handler = new Handler(Looper.getMainLooper());

    /**
     * Starts already finished; the hmf Task also has getResult and isSuccessful, which are missing
     * here.
     */
    public Task(T result, Exception exception) {
        this.result = result;
        this.exception = exception;
    }

    public Task<T> addOnSuccessListener(final OnSuccessListener<T> listener) {
        if (exception == null) {
            handler.post(new Runnable() {
                @Override
                public void run() {
                    listener.onSuccess(result);
                }
            });
        }
        return this;
    }

    public Task<T> addOnFailureListener(final OnFailureListener listener) {
        if (exception != null) {
            handler.post(new Runnable() {
                @Override
                public void run() {
                    listener.onFailure(exception);
                }
            });
        }
        return this;
    }
}
