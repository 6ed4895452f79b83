/*
 * Runs a family member's points screen, reading the family id and the family data from the
 * launching Intent. It then fetches fresh relation data and the user's own balance from
 * RelationApi, and shows, hides or disables panels based on the replies. setRelation chooses which
 * sections are visible from the relation's role and finance values, and it also rebuilds the two
 * AES-encrypted QR payloads that the recharge and cost buttons hand to IntegralQrActivity.
 * Pull-to-refresh and some EventBus keys rerun the fetches. A camera scan comes back through
 * onActivityResult under request code 10001, where the decrypted payload's bid is checked before
 * the server resolves the scan.
 */
package com.galvotra.daiwa.integral.activity

import android.Manifest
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
import com.galvotra.daiwa.lib.utils.PromptUtils
import com.galvotra.daiwa.user.RoleUtils
import com.galvotra.daiwa.user.UserInfoUtils
import com.galvotra.daiwa.zxing.android.CaptureActivity
import com.galvotra.daiwa.zxing.bean.ZxingConfig

import dk.zenvenix.eventbus.EventBusMessage
import dk.zenvenix.eventbus.EventBusUtils
import dk.zenvenix.glide.GlideAttach
import dk.zenvenix.net.retorfit.RequestCallback

import java.io.Serializable

import org.greenrobot.eventbus.Subscribe

/**
 * Implements OnRefreshListener so that the swipe layout wired up in initView calls onRefresh when
 * the user pulls down.
 */
class IntegralMainActivity : BaseActivity(), SwipeRefreshLayout.OnRefreshListener {
    /**
     * Read from the "familyId" extra and defaults to 0 when it is missing. It goes into every API
     * call here and into both QR payloads as bid.
     */
    var familyId: Long = 0//族群id
    /**
     * Starts as the Intent's serialized data and is replaced by the server's data on each
     * successful relation fetch. The scan check and the QR buttons read its baby with !!.
     */
    var familyInfo: FamilyInfoResult.Data? = null
    /**
     * Created in onCreate and used only by onActivityResult to parse scanned payloads; setRelation
     * builds its own local Gson instead.
     */
    var gson: Gson? = null

    /**
     * The role and finance values here drive setRelation's visibility rules and are forwarded to
     * the instruction and finance-list screens.
     */
    var relation: FamilyInfoResult.Relation? = null

    /**
     * Empty until the first setRelation call. onCreate runs setRelation before any click can
     * happen, so the buttons normally see filled strings.
     */
    var qrCodeStrAdd = ""
    var qrCodeStrCost = ""
    companion object {
        /**
         * The extra keys must match the ones read in onCreate. Casting to Serializable selects the
         * Serializable putExtra overload, which getSerializableExtra later reads back.
         */
        fun startIntegralMainActivity(context: Context, familyId: Long, familyInfo: FamilyInfoResult.Data) {
            val intent = Intent(context, IntegralMainActivity::class.java)
            intent.putExtra("familyId", familyId)
            intent.putExtra("familyInfo", familyInfo as Serializable)
            context.startActivity(intent)
        }
    }

    /**
     * Reruns both requests; each request's callbacks clear the refreshing spinner.
     */
    override fun onRefresh() {
        initData()
    }


    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_integral_main)
        // The fallback of 0 is used when the caller left out the extra.
        familyId = intent.getLongExtra("familyId", 0)
        familyInfo = intent.getSerializableExtra("familyInfo") as FamilyInfoResult.Data?
        relation = familyInfo?.relation
        gson = Gson()
        // Paired with unRegister in onDestroy, so events are received only while this screen
        // exists.
        EventBusUtils.register(this)
        initView()
        // Fills the header and QR strings from the Intent data right away; initData later
        // overwrites them with server data.
        setRelation()
        initData()
    }

    /**
     * Keys 5, 6 and 153 rerun the full refresh, keys 161 and 162 refetch only the balance, and
     * every other key is ignored.
     */
    @Subscribe
    fun onEventMainThread(message: EventBusMessage) {
        when (message.key) {
            5 -> initData()
            6 -> initData()
            153 -> initData()
            161 -> getMyIntegral()
            162 -> getMyIntegral()
            else -> {
                return
            }
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        EventBusUtils.unRegister(this)
    }

    /**
     * Hides the error overlay that noData may have shown, then starts the relation request and the
     * balance request at the same time. Either request can fail on its own and bring the overlay
     * back.
     */
    private fun initData() {
        val fake_layout = findViewById<LinearLayout>(R.id.fake_layout)
        fake_layout.visibility = View.GONE
        RelationApi.relationBabyInfo(UserInfoUtils.getAccessToken(), familyId)
                .enqueue(object : RequestCallback<FamilyInfoResult> {
                    override fun onRequestSucceed(result: FamilyInfoResult) {
                        val main_refresh_layout = findViewById<SwipeRefreshLayout>(R.id.main_refresh_layout)
                        main_refresh_layout.isRefreshing = false
                        // Copies remark and role from the relation into the baby object, so the
                        // stored familyInfo carries them on its baby as well.
                        result.data.baby.remark = result.data.relation.remark
                        result.data.baby.role = result.data.relation.role
                        // Both fields are replaced before setRelation runs, so the visibility
                        // rules and the nickname use the fresh reply.
                        this@IntegralMainActivity.familyInfo = result.data
                        this@IntegralMainActivity.relation = result.data.relation
                        setRelation()
                    }

                    override fun onRequestFail(result: FamilyInfoResult) {
                        val main_refresh_layout = findViewById<SwipeRefreshLayout>(R.id.main_refresh_layout)
                        main_refresh_layout.isRefreshing = false
                        PromptUtils.showToast(result.msg)
                        // Shows the overlay in its network-error form with the retry button.
                        noData(1)
                    }

                    override fun onRequestCancel() {

                    }
                })
        getMyIntegral()
    }

    /**
     * For a guardian role, both ll_layout and llChargeUserList are shown. Otherwise, if finance >
     * 0 and store.integral > 0, ll_layout is shown and the charge list is hidden when finance is
     * 20, shown when it is 10, and left as it was for any other value. For example, a non-guardian
     * with finance 20 and store.integral 0 falls through to the last branch, where finance is not
     * 10, so ll_layout is hidden.
     */
    private fun setRelation() {
        if (relation != null && RoleUtils.isGuardian(relation!!.role)) {
            val ll_layout = findViewById<LinearLayout>(R.id.ll_layout)
            ll_layout.visibility = View.VISIBLE
            val llChargeUserList = findViewById<LinearLayout>(R.id.llChargeUserList)
            llChargeUserList.visibility = View.VISIBLE
        } else {
            if (relation != null && relation!!.finance > 0 && relation!!.store.integral > 0) {
                val ll_layout = findViewById<LinearLayout>(R.id.ll_layout)
                ll_layout.visibility = View.VISIBLE
                if (relation?.finance == 20) {
                    val llChargeUserList = findViewById<LinearLayout>(R.id.llChargeUserList)
                    llChargeUserList.visibility = View.GONE
                } else if (relation?.finance == 10) {
                    val llChargeUserList = findViewById<LinearLayout>(R.id.llChargeUserList)
                    llChargeUserList.visibility = View.VISIBLE
                }
            } else {
                // Reached when relation is null, when finance is 0 or below, or when the store
                // balance is not positive. A null relation always ends in the hidden branch.
                if (relation != null && relation!!.finance == 10) {
                    val ll_layout = findViewById<LinearLayout>(R.id.ll_layout)
                    ll_layout.visibility = View.VISIBLE
                    val llChargeUserList = findViewById<LinearLayout>(R.id.llChargeUserList)
                    llChargeUserList.visibility = View.VISIBLE
                } else {
                    val ll_layout = findViewById<LinearLayout>(R.id.ll_layout)
                    ll_layout.visibility = View.GONE
                }
            }
        }
        val tvFamilyName = findViewById<TextView>(R.id.tvFamilyName)
        tvFamilyName.text = familyInfo?.baby?.babyNick
        val tvId = findViewById<TextView>(R.id.tvId)
        // Requires a logged-in user, because getUserInfo is dereferenced with !! three times here.
        tvId.text = "ID:" + UserInfoUtils.getUserInfo()!!._id
        val tvNickName = findViewById<TextView>(R.id.tvNickName)
        tvNickName.text = UserInfoUtils.getUserInfo()!!.nickname
        GlideAttach.loadCircleTransForm(this, findViewById<ImageView>(R.id.ivHeader), UserInfoUtils.getUserInfo()!!.avatar)

        //        生成充值二维码
        val gson = Gson()
        // Payload fields: f is 10005, t is 0, bid is the family id, uid is the current user, and
        // ss is null. It is serialized to JSON and AES-encrypted; onActivityResult reverses this
        // by decrypting and then calling fromJson.
        val rechargeQr = QRBean()
        rechargeQr.f = 10005
        rechargeQr.t = 0
        rechargeQr.bid = familyId
        rechargeQr.uid = UserInfoUtils.getUserId()
        rechargeQr.ss = null
        val add = gson.toJson(rechargeQr)
        qrCodeStrAdd = AESUtil.encrypt(add)

        //        生成消费二维码
        val rechargeQr2 = QRBean()
        rechargeQr2.f = 10006
        rechargeQr2.t = 0
        rechargeQr2.bid = familyId
        rechargeQr2.uid = UserInfoUtils.getUserId()
        rechargeQr2.ss = null
        val cost = gson.toJson(rechargeQr2)
        qrCodeStrCost = AESUtil.encrypt(cost)

    }

    /**
     * Public so that the event handler can refresh only the balance, without repeating the
     * relation request.
     */
    fun getMyIntegral() {
        RelationApi.getIntegralUserMyIntegral(UserInfoUtils.getAccessToken(), familyId)
                .enqueue(object : RequestCallback<UserMyRechargeResult> {
                    @SuppressLint("SetTextI18n")
                    override fun onRequestSucceed(result: UserMyRechargeResult?) {
                        val main_refresh_layout = findViewById<SwipeRefreshLayout>(R.id.main_refresh_layout)
                        main_refresh_layout.isRefreshing = false
                        // If the result or its data is null, the spinner still stops but the
                        // displayed balance and buttons stay unchanged.
                        if (result != null && result.data != null) {
                            // Converts to Int and then uses integer division by 100, so the
                            // remainder is dropped: 12345 shows as 123 and 99 shows as 0.
                            findViewById<TextView>(R.id.tvTotlaScore).text = (result.data.integral.toInt() / 100).toString() + ""
                            // A status of exactly 1 enables the recharge and cost buttons and
                            // hides tvZhuyi. Any other status greys out the total, shows tvZhuyi
                            // and disables both buttons.
                            if (result.data.status == 1) {
                                findViewById<TextView>(R.id.tvZhuyi).visibility = View.GONE
                                findViewById<TextView>(R.id.tvTotlaScore).setTextColor(resources.getColor(R.color.black))
                                findViewById<TextView>(R.id.tvIntegralSend).setBackgroundResource(R.drawable.recharge_chuzhi_bg)
                                findViewById<TextView>(R.id.tvCost).setBackgroundResource( R.drawable.recharge_cost_bg)
                                findViewById<TextView>(R.id.tvIntegralSend).isClickable = true
                                findViewById<TextView>(R.id.tvCost).isClickable = true
                            } else {
                                findViewById<TextView>(R.id.tvZhuyi).visibility = View.VISIBLE
                                findViewById<TextView>(R.id.tvTotlaScore).setTextColor(resources.getColor(R.color._999))
                                findViewById<TextView>(R.id.tvIntegralSend).setBackgroundResource(R.drawable.xml_input_invite_btn_noclick_bg)
                                findViewById<TextView>(R.id.tvCost).setBackgroundResource( R.drawable.xml_input_invite_btn_noclick_bg)
                                // This runs after initView's setOnClickListener, which makes the
                                // view clickable, so setting it to false here blocks taps until a
                                // later status of 1 turns it back on.
                                findViewById<TextView>(R.id.tvIntegralSend).isClickable = false
                                findViewById<TextView>(R.id.tvCost).isClickable = false
                            }
                        }
                    }

                    override fun onRequestFail(result: UserMyRechargeResult?) {
                        PromptUtils.showToast(result!!.msg)
                        // A balance failure also shows the network-error overlay, even when the
                        // relation request succeeded.
                        noData(1)
                        val main_refresh_layout = findViewById<SwipeRefreshLayout>(R.id.main_refresh_layout)
                        main_refresh_layout.isRefreshing = false
                    }

                    override fun onRequestCancel() {

                    }
                })
    }

    /**
     * Handles only request code 10001 with RESULT_OK, which comes from the scanner launched in
     * initView. Other results are passed to super and otherwise ignored.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        if (requestCode == 10001) {
            if (resultCode == Activity.RESULT_OK) {
                val scanresult = data!!.getStringExtra("scanResult")
                // The scanned text is decrypted and parsed locally only to read bid. The server
                // request below is sent the original encrypted string.
                val decryptQr = AESUtil.decrypt(scanresult)
                val qrBean = gson!!.fromJson(decryptQr, QRBean::class.java)
                // Shows a prompt to scan a points QR code when parsing gives null.
                if (qrBean == null) {
                    PromptUtils.showToast("请扫描积分二维码")
                    return
                }
                // Compares the payload's bid with the baby's _id from familyInfo, not with the
                // familyId field; a mismatch shows the different-family toast.
                if (qrBean.bid == familyInfo!!.baby._id) {
                    BabyApi.sysQr(UserInfoUtils.getAccessToken(), scanresult)
                            .enqueue(object : RequestCallback<QRResult> {
                                override fun onRequestSucceed(result: QRResult?) {
                                    if (result != null) {
                                        // With action "internal", target 10005 opens the recharge
                                        // screen, 10006 opens the cost screen, and any other
                                        // target shows a prompt. Any other action opens
                                        // WebActivity at the returned location.
                                        if (result.data.action == "internal") {
                                            when (result.data.target) {
                                                10005//充值
                                                -> UserIntegralAddActivity.startUserIntegralAddActivity(this@IntegralMainActivity, familyId, result)

                                                10006//消费
                                                -> UserIntegralCostActivity.startUserIntegralCostActivity(this@IntegralMainActivity, familyId, result)
                                                else -> {
                                                    PromptUtils.showToast("请扫描积分二维码")
                                                    return
                                                }
                                            }
                                        } else {
                                            val intent = Intent(this@IntegralMainActivity, WebActivity::class.java)
                                            intent.putExtra("web_url", result.data.location)
                                            this@IntegralMainActivity.startActivity(intent)
                                        }
                                    }
                                }

                                override fun onRequestFail(result: QRResult) {
                                    PromptUtils.showToast(result.msg)
                                }

                                override fun onRequestCancel() {

                                }
                            })
                } else {
                    PromptUtils.showToast("不在同一个家")
                }
            }
        }
    }

    //初始化主页视图
    private fun initView() {

        // The click lambdas below read relation, familyInfo and the QR strings at tap time, so
        // they always use the latest values set by setRelation.
        findViewById<SwipeRefreshLayout>(R.id.main_refresh_layout).setOnRefreshListener(this)
        findViewById<SwipeRefreshLayout>(R.id.main_refresh_layout).setColorSchemeResources(R.color.default_home_share_color)
        findViewById<ImageView>(R.id.family_return).setOnClickListener { finish() }
        findViewById<LinearLayout>(R.id.llChargeUserList).setOnClickListener { IntegralUserListActivity.startIntegralUserListActivity(this@IntegralMainActivity, familyId) }
        // Dereferences relation's role with !!, so the tap expects relation to have been set from
        // the Intent or a fetch.
        findViewById<LinearLayout>(R.id.llRecharInstrustion).setOnClickListener { IntegralInstructionActivity.startIntegralInstructionActivity(this@IntegralMainActivity, familyId, relation?.role!!) }
        findViewById<TextView>(R.id.tvIntegralSend).setOnClickListener {
            IntegralQrActivity.startIntegralQrActivity(this@IntegralMainActivity,
                    familyInfo?.baby?.babyNick!!, qrCodeStrAdd, true)
        }
        findViewById<TextView>(R.id.tvCost).setOnClickListener {
            IntegralQrActivity.startIntegralQrActivity(this@IntegralMainActivity,
                    familyInfo?.baby?.babyNick!!, qrCodeStrCost, false)
        }
        // The last argument is false for this summary row and true for the tvRechargeUserMingxi
        // row on the next line; the other arguments are the same.
        findViewById<LinearLayout>(R.id.ll_rechargedeslist).setOnClickListener { IntegralFinanceListActivity.startIntegralFinanceListActivity(this@IntegralMainActivity, familyId, relation?.role!!, relation?.finance!!, false) }
        findViewById<TextView>(R.id.tvRechargeUserMingxi).setOnClickListener { IntegralFinanceListActivity.startIntegralFinanceListActivity(this@IntegralMainActivity, familyId, relation?.role!!, relation?.finance!!, true) }
        // Requests the camera permission through AndPermission. When it is granted, the scanner
        // opens with the ZxingConfig below; when it is denied, a long toast explains that scanning
        // needs the permission.
        findViewById<LinearLayout>(R.id.ll_cunponscan).setOnClickListener {
            AndPermission.with(this@IntegralMainActivity)
                    .permission(Manifest.permission.CAMERA)
                    .onGranted(Action {
                        val intent = Intent(this@IntegralMainActivity, CaptureActivity::class.java)
                        intent.putExtra("flag", 1)
                        val config = ZxingConfig().apply {
                            isPlayBeep = true
                            isShake = true
                            reactColor = R.color.default_home_share_color
                            frameLineColor = R.color.white
                            scanLineColor = R.color.default_home_share_color
                            isFullScreenScan = false
                        }
                        intent.putExtra("zxingConfig", config as Serializable)
                        // This request code must stay 10001 to match the check in
                        // onActivityResult.
                        this@IntegralMainActivity.startActivityForResult(intent, 10001)
                    })
                    .onDenied(Action {
                        Toast.makeText(this@IntegralMainActivity, "没有权限无法扫描", Toast.LENGTH_LONG).show()
                    })
                    .start()

        }

    }

    /**
     * Shows the overlay. Code 0 shows the no-data text and hides the retry button; any other code
     * shows the retry button and the network-error text. Both calls in this class pass 1.
     */
    fun noData(code: Int) {
        val fake_layout = findViewById<LinearLayout>(R.id.fake_layout)
        fake_layout.visibility = View.VISIBLE
        when (code) {
            0 -> {
                val error_hint = findViewById<TextView>(R.id.error_hint)
                error_hint.text = "暂无数据"
                val error_button = findViewById<Button>(R.id.error_button)
                error_button.visibility = View.GONE
            }
            else -> {
                val error_button = findViewById<Button>(R.id.error_button)
                error_button.visibility = View.VISIBLE
                val error_hint = findViewById<TextView>(R.id.error_hint)
                error_hint.text = "网络异常"
            }
        }
    }
}
