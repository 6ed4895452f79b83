/*
 * Adds no fields to BaseResult and is only a separate result type.
 */
package com.galvotra.daiwa.lib.net.result;

import dk.zenvenix.net.retorfit.BaseResult;

public class FamilyKeywordPubInfoResult extends BaseResult {
}
