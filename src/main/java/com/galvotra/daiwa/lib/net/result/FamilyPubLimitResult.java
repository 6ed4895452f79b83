/*
 * data is a single int, reading 0 while unset.
 */
package com.galvotra.daiwa.lib.net.result;

import dk.zenvenix.net.retorfit.BaseResult;

public class FamilyPubLimitResult extends BaseResult {
    private int data;

    public int getData() {
        return data;
    }
}
