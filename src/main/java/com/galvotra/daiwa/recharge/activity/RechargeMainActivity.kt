/*
 * Shows a family's stored-value balance screen, where the user can open recharge and spending QR
 * codes, scan a code and reach the related lists. onCreate reads familyId and a
 * FamilyInfoResult.Data from the intent, registers with the event bus, wires the clicks in
 * initView, applies the cached relation through setRelation and then calls initData. initData
 * refetches the family relation while getMyCharge refetches the balance; both callbacks clear the
 * pull-to-refresh spinner and show the error layout through noData on failure. setRelation decides
 * which sections the relation may see and rebuilds the two encrypted QR strings that the buttons
 * pass on. A scan result returns through onActivityResult, which checks that the code belongs to
 * this family before asking the server what to open.
 */
package com.galvotra.daiwa.recharge.activity

import android.annotation.SuppressLint
import android.app.Activity
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.support.v4.widget.SwipeRefreshLayout
import android.view.View
import android.widget.Button
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import android.widget.Toast

import com.google.gson.Gson
import com.yanzhenjie.permission.Action
import com.yanzhenjie.permission.AndPermission
import com.galvotra.daiwa.R
import com.galvotra.daiwa.WebActivity
import com.galvotra.daiwa.lib.base.BaseActivity
import com.galvotra.daiwa.lib.net.api2.BabyApi
import com.galvotra.daiwa.lib.net.api2.RelationApi
import com.galvotra.daiwa.lib.net.result.FamilyInfoResult
import com.galvotra.daiwa.lib.net.result.QRBean
import com.galvotra.daiwa.lib.net.result.QRResult
import com.galvotra.daiwa.lib.net.result.UserMyRechargeResult
import com.galvotra.daiwa.lib.utils.AESUtil
import com.galvotra.daiwa.lib.utils.BigDecimalUtils
import com.galvotra.daiwa.lib.utils.PromptUtils
import com.galvotra.daiwa.user.RoleUtils
import com.galvotra.daiwa.user.UserInfoUtils
import com.galvotra.daiwa.zxing.android.CaptureActivity
import com.galvotra.daiwa.zxing.bean.ZxingConfig

import dk.zenvenix.eventbus.EventBusMessage
import dk.zenvenix.eventbus.EventBusUtils
import dk.zenvenix.glide.GlideAttach
import dk.zenvenix.net.retorfit.RequestCallback

import org.greenrobot.eventbus.Subscribe

class RechargeMainActivity : BaseActivity(),SwipeRefreshLayout.OnRefreshListener{
    /**
     * Pull-to-refresh reloads both the relation and the balance, because initData also calls
     * getMyCharge.
     */
    override fun onRefresh() {
       initData()
    }

    /**
     * Falls back to 0 when the launching intent carries no "familyId" extra; it is the id sent
     * with every request on this screen.
     */
    var familyId: Long=0
    /**
     * Starts as the copy passed in the intent and is replaced by the fetched data in initData; the
     * QR buttons read the baby nickname from it.
     */
    var familyInfo: FamilyInfoResult.Data?=null
    /**
     * Created in onCreate and used only to parse scanned codes in onActivityResult.
     */
    var gson: Gson?=null
    var relation: FamilyInfoResult.Relation?=null


    /**
     * Encrypted payloads that the recharge and cost buttons hand to RechargeQrActivity; they stay
     * empty until setRelation first runs, which happens in onCreate before any click can arrive.
     */
    var qrCodeStrAdd= ""
    var qrCodeStrCost= ""


    companion object {
        /**
         * familyInfo travels as a Serializable extra, and onCreate reads it back with
         * getSerializableExtra under the same key.
         */
        fun startRechargeActivity(
            context: Context, familyId: Long, familyInfo: FamilyInfoResult.Data

        ) {
            val intent = Intent(context, RechargeMainActivity::class.java)
            intent.putExtra("familyId", familyId)
            intent.putExtra("familyInfo", familyInfo)
            context.startActivity(intent)
        }
    }


    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_recharge_main)

        familyId = intent.getLongExtra("familyId", 0)
        // The cast is to a nullable type, so a missing extra leaves familyInfo null instead of
        // throwing.
        familyInfo=intent.getSerializableExtra("familyInfo") as FamilyInfoResult.Data?

        relation=familyInfo?.relation
        gson = Gson()
        // Registration has to happen before initData so that messages arriving while the first
        // requests run still reach onEventMainThread.
        EventBusUtils.register(this@RechargeMainActivity)
        initView()
        // Fills the screen from the intent copy right away, so the sections and QR strings are
        // ready before the network reply.
        setRelation()
        initData()//请求数据


    }
    @Subscribe
    fun onEventMainThread(eventBusMessage: EventBusMessage) {
        // Keys 5, 153 and 6 reload everything through initData; keys 158 and 159 refresh only the
        // balance; any other key is ignored.
        when (eventBusMessage.key) {
            5 -> {
                initData()
            }
            153 -> {
                initData()
            }
            6 -> {
                initData()
            }
            158 -> {
                getMyCharge()
            }
            159 -> {
                getMyCharge()
            }
            else -> {

            }
        }
    }
    override fun onDestroy() {
        super.onDestroy()
        // Undoes the register call in onCreate so that this activity stops receiving bus messages
        // once it is destroyed.
        EventBusUtils.unRegister(this@RechargeMainActivity)

    }
    private fun initData() {
        // Hides any error layout left by an earlier failure before the new requests start.
        val noData=findViewById<LinearLayout>(R.id.fake_layout)
        noData.visibility=View.GONE

        RelationApi.relationBabyInfo(UserInfoUtils.getAccessToken(),familyId).enqueue(object :RequestCallback<FamilyInfoResult>{
            override fun onRequestCancel() {

            }

            override fun onRequestFail(result: FamilyInfoResult) {
                // The swipe spinner is cleared on both success and failure, so a pull-to-refresh
                // never stays spinning after a reply.
                findViewById<SwipeRefreshLayout>(R.id.main_refresh_layout).isRefreshing=false
                PromptUtils.showToast(result.msg)
                noData(1)
            }

            override fun onRequestSucceed(result: FamilyInfoResult) {
                findViewById<SwipeRefreshLayout>(R.id.main_refresh_layout).isRefreshing=false
                // Copies remark and role from the relation onto the baby object before the data is
                // stored, so later readers of familyInfo.baby see the viewer's own relation.
                result.data.baby.remark=result.data.relation.remark
                result.data.baby.role=result.data.relation.role

                familyInfo=result.data
                relation= result.data.relation
                setRelation()

            }

        })

        // Runs straight after the relation request is queued, not inside its callback, so the two
        // requests are in flight at once and either may finish first.
        getMyCharge()
    }



    private fun setRelation(){
        // Guardians see both sections. Otherwise finance and store.recharge must both be positive
        // for the second branch: for example finance 20 with store.recharge 1 shows ll_layout but
        // hides the user list, while finance 10 with store.recharge 0 reaches the third branch and
        // shows both. Finance 0 hides ll_layout.
        if (relation!=null&& RoleUtils.isGuardian(relation!!.role)){
            findViewById<LinearLayout>(R.id.ll_layout).visibility=View.VISIBLE
            findViewById<LinearLayout>(R.id.llChargeUserList).visibility=View.VISIBLE

        }else if(relation!=null&& relation!!.finance>0&&relation!!.store.recharge>0){
            findViewById<LinearLayout>(R.id.ll_layout).visibility=View.VISIBLE
            // A finance value other than 20 or 10 leaves the user list with whatever visibility it
            // had before.
            if (relation?.finance== 20){
                findViewById<LinearLayout>(R.id.llChargeUserList).visibility=View.GONE
            }else if (relation?.finance== 10){
                findViewById<LinearLayout>(R.id.llChargeUserList).visibility=View.VISIBLE
            }
        }else  if (relation!=null) {
            if (relation!!.finance == 10){
                findViewById<LinearLayout>(R.id.ll_layout).visibility=View.VISIBLE
                findViewById<LinearLayout>(R.id.llChargeUserList).visibility=View.VISIBLE


            }else{
                findViewById<LinearLayout>(R.id.ll_layout).visibility=View.GONE
            }
        }else{
            findViewById<LinearLayout>(R.id.ll_layout).visibility=View.GONE
        }
        // The header always shows the logged-in user's id, nickname and avatar, while the family
        // name comes from familyInfo.
        findViewById<TextView>(R.id.tvFamilyName).text=familyInfo?.baby?.babyNick
        findViewById<TextView>(R.id.tvId).text="ID:"+UserInfoUtils.getUserInfo()!!._id

        findViewById<TextView>(R.id.tvNickName).text= UserInfoUtils.getUserInfo()!!.nickname
        GlideAttach.loadCircleTransForm(this@RechargeMainActivity,findViewById<ImageView>(R.id.ivHeader), UserInfoUtils.getUserInfo()!!.avatar)

        val gson = Gson()
        // Both payloads share t, bid and uid and differ only in f: 10003 for recharge and 10004
        // for cost, the same numbers onActivityResult expects as targets from the server.
        val qrbean= QRBean()
        qrbean.f=10003
        qrbean.t=0
        qrbean.bid= familyId
        qrbean.uid=UserInfoUtils.getUserId()
        qrbean.ss=null

         // The bean is turned into JSON and then encrypted by AESUtil; onActivityResult reverses
         // this with decrypt and fromJson.
         qrCodeStrAdd= AESUtil.encrypt(gson.toJson(qrbean))

        val qrbeanCost= QRBean()
        qrbeanCost.f=10004
        qrbeanCost.t=0
        qrbeanCost.bid= familyId
        qrbeanCost.uid=UserInfoUtils.getUserId()
        qrbeanCost.ss=null

        qrCodeStrCost= AESUtil.encrypt(gson.toJson(qrbeanCost))

    }

    /**
     * Also called on its own for bus keys 158 and 159, so it must not depend on initData having
     * just run.
     */
    fun getMyCharge(){
        RelationApi.getRechargeUserMyRecharge(UserInfoUtils.getAccessToken(),familyId).enqueue(object :
            RequestCallback<UserMyRechargeResult>{
            override fun onRequestCancel() {

            }


            @SuppressLint("SetTextI18n")
            override fun onRequestSucceed(result: UserMyRechargeResult?) {
                findViewById<SwipeRefreshLayout>(R.id.main_refresh_layout).isRefreshing=false
                // A reply without data leaves the amounts and buttons as they were.
                if (result?.data!=null){
                    // Both amounts are formatted by BigDecimalUtils with a scale argument of 2,
                    // while the total comes from BigDecimalUtils.add of the two raw values.
                    findViewById<TextView>(R.id.tvMoney).text="■ 充值:"+BigDecimalUtils.format(result.data.money,2)
                    findViewById<TextView>(R.id.tvSendMoney).text="■ 赠送:"+BigDecimalUtils.format(result.data.sendMoney,2)
                    findViewById<TextView>(R.id.tvTotlaMoney).text= BigDecimalUtils.add(result.data.money,result.data.sendMoney)
                    // Status 1 enables both QR buttons and hides tvZhuyi; any other status greys
                    // out the amounts, shows tvZhuyi and makes both buttons unclickable.
                    if (result.data.status==1){
                        findViewById<TextView>(R.id.tvZhuyi).visibility=View.GONE

                        findViewById<TextView>(R.id.tvMoney).setTextColor(resources.getColor(R.color.qusnap_timeline_del_backgound_color))
                        findViewById<TextView>(R.id.tvSendMoney).setTextColor(resources.getColor(R.color.qusnap_timeline_del_backgound_color))
                        findViewById<TextView>(R.id.tvTotlaMoney).setTextColor(resources.getColor(R.color.black))

                        findViewById<TextView>(R.id.tvRecharge).setBackgroundResource(R.drawable.recharge_chuzhi_bg)
                        findViewById<TextView>(R.id.tvCost).setBackgroundResource(R.drawable.recharge_cost_bg)
                        findViewById<TextView>(R.id.tvRecharge).isClickable=true
                        findViewById<TextView>(R.id.tvCost).isClickable=true

                    }else{
                        findViewById<TextView>(R.id.tvZhuyi).visibility=View.VISIBLE

                        findViewById<TextView>(R.id.tvMoney).setTextColor(resources.getColor(R.color._999))
                        findViewById<TextView>(R.id.tvSendMoney).setTextColor(resources.getColor(R.color._999))
                        findViewById<TextView>(R.id.tvTotlaMoney).setTextColor(resources.getColor(R.color._999))

                        findViewById<TextView>(R.id.tvRecharge).setBackgroundResource(R.drawable.xml_input_invite_btn_noclick_bg)
                        findViewById<TextView>(R.id.tvCost).setBackgroundResource(R.drawable.xml_input_invite_btn_noclick_bg)
                        findViewById<TextView>(R.id.tvRecharge).isClickable=false
                        findViewById<TextView>(R.id.tvCost).isClickable=false
                    }


                }


            }

            override fun onRequestFail(result: UserMyRechargeResult?) {
                PromptUtils.showToast(result!!.msg)
                noData(1)
                findViewById<SwipeRefreshLayout>(R.id.main_refresh_layout).isRefreshing=false

            }

        })
    }


    override fun onActivityResult(requestCode: Int, resultCode: Int, intent: Intent?) {
        super.onActivityResult(requestCode, resultCode, intent)
        // 10001 is the request code used when the scanner is launched from the ll_cunponscan
        // click.
        if (requestCode == 10001 && resultCode == Activity.RESULT_OK) {
            val result = intent!!.getStringExtra("scanResult")

            // The scan text is decrypted only to read the family id inside; the raw encrypted text
            // is what is sent to sysQr below.
            val  qrStr=AESUtil.decrypt(result)

            val qrBean=gson!!.fromJson(qrStr,QRBean::class.java)

            // A scan that parses to nothing stops here with a toast asking for a stored-value QR
            // code.
            if (qrBean==null){
                PromptUtils.showToast("请扫描储值二维码")
                return
            }

            // The id inside the code has to match this screen's baby id; otherwise the user is
            // told the code is for a different family and no request is made.
            if (qrBean.bid==familyInfo!!.baby._id){
                BabyApi.sysQr(UserInfoUtils.getAccessToken(),result).enqueue(object :RequestCallback<QRResult>{
                    override fun onRequestCancel() {

                    }


                    override fun onRequestSucceed(result: QRResult?) {
                        if (result!=null){

                            // An "internal" action picks a screen by target, 10003 for adding and
                            // 10004 for spending; any other action opens result.data.location in
                            // WebActivity.
                            if (result.data.action=="internal"){
                                when(result.data.target){
                                    10003 ->  UserRechargeAddActivity.startUserRechargeAddActivity(this@RechargeMainActivity,familyId,result)
                                    10004 -> UserRechargeCostActivity.startUserRechargeCostActivity(this@RechargeMainActivity,familyId,result)
                                    else -> PromptUtils.showToast("请扫描储值二维码")
                                }

                            }else{
                                val intent =
                                    Intent(this@RechargeMainActivity, WebActivity::class.java)
                                intent.putExtra(
                                    "web_url", result.data.location
                                )
                                startActivity(intent)
                            }

                        }
                    }

                    override fun onRequestFail(result: QRResult) {
                        PromptUtils.showToast(result.msg)
                    }

                })
            }else{
                PromptUtils.showToast("不在同一个家")
            }



        }
    }




    private fun initView(){
        // This activity is its own refresh listener, so a swipe lands in onRefresh.
        findViewById<SwipeRefreshLayout>(R.id.main_refresh_layout).setOnRefreshListener(this)
        findViewById<SwipeRefreshLayout>(R.id.main_refresh_layout).setColorSchemeResources(R.color.default_home_share_color)
        findViewById<ImageView>(R.id.family_return).setOnClickListener(object: View.OnClickListener{
            override fun onClick(v: View?) {
                finish()
            }
        })
        findViewById<LinearLayout>(R.id.llChargeUserList).setOnClickListener(object: View.OnClickListener{
            override fun onClick(v: View?) {
                RechargeUserListActivity.startRechargeUserListActivity(
                    this@RechargeMainActivity,
                    familyId
                )
            }

        })

        findViewById<LinearLayout>(R.id.llRecharInstrustion).setOnClickListener(object : View.OnClickListener{
            override fun onClick(v: View?) {
                // The role from the current relation is passed along, so it reflects the latest
                // initData result.
                RechargeInstructionActivity.startRechargeActivity(this@RechargeMainActivity,familyId,relation?.role!!)
            }

        })


        findViewById<TextView>(R.id.tvRecharge).setOnClickListener(object : View.OnClickListener{
            override fun onClick(v: View?) {

                // The recharge button passes true and the cost button false, together with the
                // matching prebuilt QR string.
                RechargeQrActivity.startRechargeQrActivityy(this@RechargeMainActivity,familyInfo?.baby?.babyNick!!,qrCodeStrAdd,true)

            }

        })

        findViewById<TextView>(R.id.tvCost).setOnClickListener(object : View.OnClickListener{
            override fun onClick(v: View?) {
                RechargeQrActivity.startRechargeQrActivityy(this@RechargeMainActivity,familyInfo?.baby?.babyNick!!,qrCodeStrCost,false)
            }

        })

        findViewById<LinearLayout>(R.id.ll_rechargedeslist).setOnClickListener(object : View.OnClickListener{
            override fun onClick(v: View?) {
                // Both finance list entries pass the same role and finance values and differ only
                // in the last flag: false here, true from tvRechargeUserMingxi.
                RechargeFinanceListActivity.startRechargeFinanceListActivity(this@RechargeMainActivity,familyId,relation?.role!!,relation?.finance!!,false)
            }

        })

        findViewById<TextView>(R.id.tvRechargeUserMingxi).setOnClickListener(object : View.OnClickListener{
            override fun onClick(v: View?) {
                RechargeFinanceListActivity.startRechargeFinanceListActivity(this@RechargeMainActivity,familyId,relation?.role!!,relation?.finance!!,true)
            }

        })

        findViewById<LinearLayout>(R.id.ll_cunponscan).setOnClickListener(object : View.OnClickListener{
            override fun onClick(v: View?) {
                // The scanner opens only after camera and storage permissions are granted; a
                // denial shows a long toast instead.
                AndPermission.with(this@RechargeMainActivity)
                    .permission("android.permission.CAMERA","android.permission.READ_EXTERNAL_STORAGE")
                    .onGranted(object : Action{
                        override fun onAction(data: MutableList<String>?) {
                            val intent = Intent(this@RechargeMainActivity, CaptureActivity::class.java)
                            intent.putExtra("flag", 1)
                            val config = ZxingConfig()
                            config.isPlayBeep = true//是否播放扫描声音
                            config.isShake = true//是否震动
                            config.reactColor = R.color.default_home_share_color//扫描框四个角的颜色
                            config.frameLineColor = R.color.white//扫描框边框的颜色
                            config.scanLineColor = R.color.default_home_share_color//扫描线的颜色
                            config.isFullScreenScan = false//是否全屏扫描
                            intent.putExtra("zxingConfig", config)
                            // The request code must stay 10001 to match the check in
                            // onActivityResult.
                            startActivityForResult(intent, 10001)
                        }
                    }).onDenied(object : Action{
                        override fun onAction(data: MutableList<String>?) {
                            Toast.makeText(this@RechargeMainActivity,"没有权限无法扫描",Toast.LENGTH_LONG).show()
                        }

                    }).start()
            }

        })

    }

    /**
     * Code 0 shows the "no data" message without a retry button; any other code shows the
     * network-error message with the button. Both failure callbacks in this class pass 1.
     */
    fun noData( code :Int){
        findViewById<LinearLayout>(R.id.fake_layout).visibility=View.VISIBLE
        if (code==0){
            findViewById<TextView>(R.id.error_hint).text="暂无数据"
            findViewById<Button>(R.id.error_button).visibility=View.GONE
        }else{
            findViewById<Button>(R.id.error_button).visibility=View.VISIBLE
            findViewById<TextView>(R.id.error_hint).text="网络异常"
        }

    }


}
