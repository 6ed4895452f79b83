/*
 * Displays a fixed screen whose whole content comes from the
 * activity_recharge_operation_instruction layout, set once in onCreate.
 */
package com.galvotra.daiwa.recharge.activity

import android.os.Bundle

import com.galvotra.daiwa.R
import com.galvotra.daiwa.lib.base.BaseActivity

class RechargeOperationInstruction :BaseActivity(){
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_recharge_operation_instruction)
    }
}
