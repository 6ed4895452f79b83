/*
 * Integer codes for six store operations: issuing and spending vouchers, adding to or deducting
 * from the wallet, and adding or deducting points.
 */
package com.galvotra.daiwa.lib.utils;

public class StoreType {
    public static final int VOUCHER_SEND = 10001; //发放优惠券
    public static final int VOUCHER_COST = 10002; //消费优惠券
    public static final int RECHARGE_ADD = 10003; //增加钱包金额
    public static final int RECHARGE_REDUCE = 10004; //扣减钱包金额
    public static final int INTEGRAL_ADD = 10005; //增加积分
    public static final int INTEGRAL_REDUCE = 10006; //扣减积分
}
