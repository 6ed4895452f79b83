/*
 * Adds no fields, so it carries only what BaseResult holds.
 */
package com.galvotra.daiwa.lib.net.result;

import dk.zenvenix.net.retorfit.BaseResult;

public class LiteOutRoom extends BaseResult {
}
