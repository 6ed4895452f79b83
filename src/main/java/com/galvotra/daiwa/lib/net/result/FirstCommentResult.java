/*
 * Wraps a response whose data object is one FirstCommentsResult.Data, the same comment record
 * FirstCommentsResult returns as a list.
 */
package com.galvotra.daiwa.lib.net.result;

import dk.zenvenix.net.retorfit.BaseResult;

public class FirstCommentResult extends BaseResult {
    private FirstCommentsResult.Data data;

    public FirstCommentsResult.Data getData() {
        return data;
    }

    public void setData(FirstCommentsResult.Data data) {
        this.data = data;
    }
}
