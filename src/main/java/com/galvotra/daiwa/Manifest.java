/*
 * Holds fully qualified permission name strings as constants, so code can refer to these names
 * through fields instead of retyping the strings.
 */
package com.galvotra.daiwa;

public final class Manifest {
    public static final class permission {
        public static final String C2D_MESSAGE = "com.galvotra.daiwa.permission.C2D_MESSAGE";
        public static final String daiwa = "getui.permission.GetuiService.com.yfyl.daiwa";
        public static final String MESSAGE = "com.galvotra.daiwa.push.permission.MESSAGE";
        public static final String MIPUSH_RECEIVE = "com.galvotra.daiwa.permission.MIPUSH_RECEIVE";
    }
}
