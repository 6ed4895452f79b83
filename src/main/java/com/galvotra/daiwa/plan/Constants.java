/*
 * Select-all states for the executor list: none, partial, full.
 */
package com.galvotra.daiwa.plan;

public class Constants {
    public Constants(){}
    public static final int UNCHECK = 0 ;//未选
    public static final int HALFCHECK = 1 ;//半选
    public static final int CHECK = 2 ;//全选
}
