/*
 * Single-method callback that receives an int progress value.
 */
package com.galvotra.daiwa.plan;

public interface OnSubmitTaskVideoProgressCallback {
    public void onOnSubmitTaskVideoProgress(int progress);
}
