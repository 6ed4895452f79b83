/*
 * Shows the details of a single points record. onCreate reads the record id and a user flag from
 * the launching intent. initView wires the back button and sets the user-ID row's visibility from
 * that flag, and initData requests the record using the access token and id. On success the
 * callback fills the text views and picks labels, title and colour from the record type; on
 * failure it shows the message as a toast and reveals the network-error placeholder through
 * noData. The companion's starter builds the intent with the same "id" and "isUser" keys that
 * onCreate reads back.
 */
package com.galvotra.daiwa.integral.activity

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.text.TextUtils
import android.view.View
import com.galvotra.daiwa.R
import com.galvotra.daiwa.lib.base.BaseActivity
import com.galvotra.daiwa.lib.net.api2.BabyApi
import com.galvotra.daiwa.lib.net.result.RechargeDetilasResult
import com.galvotra.daiwa.lib.utils.PromptUtils
import com.galvotra.daiwa.user.UserInfoUtils
import dk.zenvenix.net.retorfit.RequestCallback
import dk.zenvenix.utils.StringUtils
import dk.zenvenix.utils.TimeStampUtils
import kotlinx.android.synthetic.main.activity_integral_detials.*

class IntegralDtialsActivity:BaseActivity(){


    // Record id sent with the detail request; it is set from the intent before initData runs.
    var id:String=""

    // When true, initView hides the user-ID row; otherwise the row is shown.
    var isUser:Boolean=false

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_integral_detials)

        id= intent.getStringExtra("id")

        isUser= intent.getBooleanExtra("isUser",false)


        // initView must run after isUser is read, because it uses the flag to choose the row's
        // visibility.
        initView()
        initData()
    }

    private fun initView(){


        family_return.setOnClickListener {   finish()  }


        if(isUser){
            llUserID.visibility=View.GONE
        }else{
            llUserID.visibility=View.VISIBLE

        }




    }

    private fun initData(){


        // Hides the empty/error placeholder before the request; only onRequestFail makes it
        // visible again, through noData.
        fake_layout.visibility=View.GONE

        BabyApi.getIngegralLogGet(UserInfoUtils.getAccessToken(),id).enqueue(object :
                RequestCallback<RechargeDetilasResult>{
            override fun onRequestSucceed(result: RechargeDetilasResult?) {


                if(result?.data!=null ){

                    tvOperationID.text=result.data?.action.toString()


                    tvUserID.text=result.data?.userId.toString()
                    tvOrderNum.text=result.data?._id


                    tvCreatTime.text= TimeStampUtils.timeStampToString("yyyy-MM-dd HH:mm:ss", result.data?.createTime!!)



                    if(TextUtils.isEmpty(result.data!!.session.code)) {
                        llRecomPer.visibility = View.GONE
                    }else{

                        tvRecommPer.text=StringUtils.replaceBlank(result.data!!.session.code)
                        llRecomPer.visibility = View.VISIBLE
                    }



                    if(TextUtils.isEmpty(result.data!!.session.sName)) {

                        tvStoreName.text="所有门店"
                    }else{
                        tvStoreName.text=result.data!!.session.sName
                    }


                    // The value is divided by 100 as an integer, so the remainder is dropped: for
                    // example, 250 shows as 2.
                    tvScore.text=(result.data!!.session.integral.toInt()/100).toString()

                    // Only these two type values set the title, operation label and amount colour;
                    // any other type leaves them unchanged here.
                    if(result.data!!.type.equals("INTEGRAL_SEND")){
                        tvMoney.setTextColor(resources.getColor(R.color.qusnap_timeline_del_backgound_color))
                        tvOperationType.text="领积分"
                        family_title.text="领积分详情"
                        llDesc.visibility=View.GONE

                    }else if(result.data!!.type.equals("INTEGRAL_COST")){
                        tvOperationType.text="用积分"
                        family_title.text="用积分详情"

                        tvMoney.setTextColor(resources.getColor(R.color.black))
                        llDesc.visibility=View.VISIBLE

                    }

                    tvMoney.text= (result.data!!.session.amount.toInt()/100).toString()

                    // This check runs after the type branch, so an empty desc hides the row even
                    // for INTEGRAL_COST, which had just shown it.
                    if(TextUtils.isEmpty(result.data!!.session.desc)) {
                        tvDesc.text="无"
                        llDesc.visibility=View.GONE
                    }else{
                        llDesc.visibility=View.VISIBLE
                        tvDesc.text=result.data!!.session.desc
                    }




                }




            }

            override fun onRequestFail(result: RechargeDetilasResult?) {
                PromptUtils.showToast(result!!.msg)
                // Passes 1, so the placeholder shows "网络异常" and the error button is visible.
                noData(1)
            }

            override fun onRequestCancel() {

            }

        })


    }

    /**
     * 显示空数据或网络异常提示
     * @param code 0 暂无数据 其他 网络异常
     */
    fun noData(code: Int) {
        fake_layout.visibility = View.VISIBLE
        if (code == 0) {
            error_hint.text = "暂无数据"
            error_button.visibility = View.GONE
        } else {
            error_button.visibility = View.VISIBLE
            error_hint.text = "网络异常"
        }
    }


    companion object {

        /**
         * The extra keys here must match the ones onCreate reads.
         */
        fun startIntegralDtialsActivity(context: Context,id:String,isUser:Boolean){
            val intent= Intent(context,IntegralDtialsActivity::class.java)

            intent.putExtra("id",id)

            intent.putExtra("isUser",isUser)

            context.startActivity(intent)
        }
    }
}
