/* Stand-in for Huawei ML Kit body segmentation (not served here): keys out the colour of the picture's corner. */
package com.huawei.hmf.tasks;

public interface OnSuccessListener<T> {
    void onSuccess(T result);
}
