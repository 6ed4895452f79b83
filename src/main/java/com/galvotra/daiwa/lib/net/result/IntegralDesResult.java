/*
 * Declares no fields and does not extend BaseResult, so it holds no data.
 */
package com.galvotra.daiwa.lib.net.result;

import java.io.Serializable;

public class IntegralDesResult implements Serializable {
}
