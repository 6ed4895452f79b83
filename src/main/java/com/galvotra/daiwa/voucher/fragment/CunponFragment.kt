/*
 * Shows the signed-in user's Cunpon list for one family, under a header holding the user's
 * profile, a personal QR code and entry points to detail lists, management and a camera scanner.
 * onViewCreated reads familyId and familyInfo from the arguments and builds the views. initData
 * then fetches fresh family data, which drives setRelation for header visibility and QR rendering,
 * and then getUserListCunpon for the paged list. The shared page field decides whether a list
 * response replaces or extends the adapter, and pull-to-refresh, load-more and some EventBus
 * messages set it before fetching. Scanned codes are decrypted and checked locally, then sent to
 * the server, whose answer picks the next screen.
 */
package com.galvotra.daiwa.voucher.fragment

import android.Manifest
import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.support.v7.widget.LinearLayoutManager
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import android.widget.Toast

import com.google.gson.Gson
import com.jcodecraeer.xrecyclerview.XRecyclerView
import com.yanzhenjie.permission.Action
import com.yanzhenjie.permission.AndPermission
import com.galvotra.daiwa.R
import com.galvotra.daiwa.WebActivity
import com.galvotra.daiwa.lib.base.BaseFragment
import com.galvotra.daiwa.lib.net.api2.BabyApi
import com.galvotra.daiwa.lib.net.api2.RelationApi
import com.galvotra.daiwa.lib.net.result.CunponResult
import com.galvotra.daiwa.lib.net.result.FamilyInfoResult
import com.galvotra.daiwa.lib.net.result.ManagerCunponListResult
import com.galvotra.daiwa.lib.net.result.QRBean
import com.galvotra.daiwa.lib.net.result.QRResult
import com.galvotra.daiwa.lib.utils.AESUtil
import com.galvotra.daiwa.lib.utils.PromptUtils
import com.galvotra.daiwa.lib.utils.UmengUtils
import com.galvotra.daiwa.user.RoleUtils
import com.galvotra.daiwa.user.UserInfoUtils
import com.galvotra.daiwa.utils.QRUtil
import com.galvotra.daiwa.voucher.activigty.CostCunponActivity
import com.galvotra.daiwa.voucher.activigty.CunponDesListActivity
import com.galvotra.daiwa.voucher.activigty.CunponManagerActivity
import com.galvotra.daiwa.voucher.activigty.UseCunponActivity
import com.galvotra.daiwa.voucher.activigty.UserSendCunponActivity
import com.galvotra.daiwa.voucher.adapter.CunponManagerAdapter
import com.galvotra.daiwa.zxing.android.CaptureActivity
import com.galvotra.daiwa.zxing.bean.ZxingConfig

import dk.zenvenix.eventbus.EventBusMessage
import dk.zenvenix.eventbus.EventBusUtils
import dk.zenvenix.glide.GlideAttach
import dk.zenvenix.net.retorfit.RequestCallback

import java.util.ArrayList

import org.greenrobot.eventbus.Subscribe

class CunponFragment : BaseFragment(), View.OnClickListener, XRecyclerView.LoadingListener {
    /**
     * Starts as the serialized argument and is replaced by each successful initData response; the
     * click handlers dereference its relation with !!, so those actions need it loaded.
     */
    var familyInfo: FamilyInfoResult.Data? = null
    var llCunponManager: LinearLayout? = null
    var ll_cunponscan: LinearLayout? = null
    var ll_layout: LinearLayout? = null
    var ivGuize: ImageView? = null
    /**
     * Read from the arguments with a default of 0 and passed to every request and launched screen.
     */
    var familyId: Long = 0L// 家庭组ID
    /**
     * Created in onViewCreated and used only to parse scanned codes; setRelation builds its own
     * Gson.
     */
    var gson: Gson? = null
    var tv_mingxi: TextView? = null
    var ivHeader: ImageView? = null
    var ivQr: ImageView? = null
    var tvId: TextView? = null
    var tvNickName: TextView? = null
    var tvFamilyName: TextView? = null
    var tvNoData: TextView? = null
    private var layoutManager: LinearLayoutManager? = null
    private var cunponManagerAdapter: CunponManagerAdapter? = null
    /**
     * While page is 1, the next list response replaces the adapter contents; any other value
     * appends.
     */
    var page = 1//初始页码
    /**
     * Sent as the page size and passed to getLoadMorePage.
     */
    var size = 50//每页个数

    //下拉刷新
    override fun onRefresh() {
        // Clears the no-more flag set when a later page came back empty, so load-more works again
        // after a refresh.
        rootView!!.findViewById<XRecyclerView>(R.id.cunpon_recyclerview).setNoMore(false)
        page = 1
        // Reloads family data first; initData then reloads the list, so both header and list
        // update.
        initData()
    }

    //上拉加载更多
    override fun onLoadMore() {
        if (cunponManagerAdapter != null) {
            // The adapter's current item count and size go to getLoadMorePage, whose result
            // becomes page before the fetch appends its response.
            page = getLoadMorePage(cunponManagerAdapter!!.itemCount, size)
            getUserListCunpon()
        }
    }

    override fun onClick(v: View?) {
        when (v!!.id) {
            // Opens the detail list for the current user: userDes is true and userId is the
            // signed-in user's id, while the ll_cunpondeslist branch sends userDes false with
            // userId 0.
            R.id.tv_mingxi,
            -> {
                val intent2 = Intent(activity, CunponDesListActivity::class.java)
                intent2.putExtra("familyId", familyId)
                intent2.putExtra("userDes", true)
                intent2.putExtra("userId", UserInfoUtils.getUserInfo()?._id)
                intent2.putExtra("finance", familyInfo!!.relation!!.finance)
                intent2.putExtra("role", familyInfo!!.relation!!.role)
                startActivity(intent2)
            }
            R.id.ll_cunpondeslist,
            -> {
                val intent1 = Intent(activity, CunponDesListActivity::class.java)
                intent1.putExtra("familyId", familyId)
                intent1.putExtra("userId", 0)
                intent1.putExtra("userDes", false)
                intent1.putExtra("role", familyInfo!!.relation!!.role)
                intent1.putExtra("finance", familyInfo!!.relation!!.finance)
                startActivity(intent1)
            }
            R.id.ll_cunpon_manna,
            -> {
                // Only familyId is passed, so this screen does not depend on familyInfo being
                // loaded.
                val intent = Intent(activity, CunponManagerActivity::class.java)
                intent.putExtra("familyId", familyId)
                startActivity(intent)
            }
            // The camera permission is requested first; only when it is granted does the scanner
            // open, and its result returns to onActivityResult under request code 10001.
            R.id.ll_cunponscan,
            -> AndPermission.with(this).permission(Manifest.permission.CAMERA).onGranted(object : Action {
                override fun onAction(permissions: List<String>) { //申请的权限全部允许
                    val intent = Intent(activity, CaptureActivity::class.java)
                    intent.putExtra("flag", 1)
                    /*ZxingConfig是配置类
           */
                    val config = ZxingConfig()
                    config.playBeep = true//是否播放扫描声音
                    config.isShake = true//是否震动
                    config.reactColor = R.color.default_home_share_color//  扫描框4个角的颜色
                    config.frameLineColor = R.color.white//扫描框边框颜色
                    config.scanLineColor = R.color.default_home_share_color
                    //扫描线颜色
                    config.isFullScreenScan = false//是否全屏扫描
                    intent.putExtra("zxingConfig", config)
                    // This request code must match the check in onActivityResult.
                    startActivityForResult(intent, 10001)
                }
            }).onDenied(object : Action {
                override fun onAction(permissions: List<String>) { //申请的权限有一个或多个被拒绝
                    Toast.makeText(activity, "没有权限无法扫描", Toast.LENGTH_LONG).show()
                }
            }).start()
        }
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Other request codes and cancelled scans are ignored.
        if (requestCode == 10001 && resultCode == Activity.RESULT_OK) {
            val content = data!!.getStringExtra("scanResult")
            //您可以在此到二维码扫描后你要做的操作
            val decrypt = AESUtil.decrypt(content)
            val qrBean = gson!!.fromJson<QRBean>(decrypt, QRBean::class.java)
            // A null parse result stops here with a prompt to scan the right code.
            if (qrBean == null) { //二维码识别错误处理
                PromptUtils.showToast("请扫描优惠券二维码")
                return
            }
            // The code's bid must equal the current family's baby _id; otherwise the scan belongs
            // to another family and handling stops.
            if (qrBean.bid != familyInfo?.baby?._id) {
                PromptUtils.showToast("不在同一个家")
                return
            }

            // The server receives the scanned text as read, not the decrypted form, and its reply
            // decides the route.
            BabyApi.sysQr(UserInfoUtils.getAccessToken(), content).enqueue(object : RequestCallback<QRResult> {
                override fun onRequestSucceed(result: QRResult?) {
                    if (null != result) {
                        // For action "internal" the target picks a screen and any other target
                        // shows the scan prompt; every other action opens the returned location in
                        // WebActivity.
                        if (result.data.action == "internal") {//内部优惠券
                            when (result.data.target) {
                                10001 -> {
                                    val intent = Intent(activity, UserSendCunponActivity::class.java)
                                    intent.putExtra("qrResultTo", result)
                                    intent.putExtra("familyId", familyId)
                                    intent.putExtra("finance", familyInfo?.relation!!.finance)
                                    intent.putExtra("role", familyInfo?.relation?.role)
                                    startActivity(intent)
                                }
                                10002 -> {
                                    val intent = Intent(activity, CostCunponActivity::class.java)
                                    intent.putExtra("qrResultTo", result)
                                    intent.putExtra("familyId", familyId)
                                    intent.putExtra("role", familyInfo?.relation?.role)
                                    startActivity(intent)
                                }
                                else -> PromptUtils.showToast("请扫描优惠券二维码")
                            }
                        } else { //外部优惠券
                            val intent = Intent(activity, WebActivity::class.java)
                            intent.putExtra("web_url", result.data.location)
                            startActivity(intent)
                        }
                    }
                }

                override fun onRequestFail(result: QRResult) {
                    PromptUtils.showToast(result.msg)
                }

                override fun onRequestCancel() {}
            })
        }
    }

    /**
     * The layout is only inflated here; every view lookup happens later in initView, which
     * onViewCreated calls.
     */
    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        rootView = LayoutInflater.from(activity).inflate(R.layout.fragment_cunpon, container, false)
        return rootView
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Registered for the fragment's whole life and paired with the unregister in onDestroy, so
        // the subscriber is detached when the fragment is destroyed.
        EventBusUtils.register(this)
    }

    @Subscribe
    fun onEventMainThread(message: EventBusMessage) {
        // Keys 5, 6 and 153 reload family data and then the list from page 1, key 154 reloads only
        // the list from page 1, and key 172 updates one adapter entry by its _id; other keys are
        // ignored.
        when (message.key) {
            5, 6, 153 -> {
                page = 1
                initData()
            }
            154 -> {
                page = 1
                getUserListCunpon()
            }
            172 -> {
                // The payload is cast to Number rather than Long, so any numeric type stored under
                // _id converts through toLong.
                if (cunponManagerAdapter != null) cunponManagerAdapter!!.updateData((message["_id"] as Number).toLong())
            }
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        EventBusUtils.unRegister(this)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // The arguments must be present, since they are read with !!.
        familyId = arguments!!.getLong("familyId", 0)
        familyInfo = arguments!!.getSerializable("familyInfo") as FamilyInfoResult.Data?
        gson = Gson()
        // initView must run before setRelation, which writes to the header views that initView
        // assigns.
        initView()
        setRelation()
        // The wait dialog stays up until the first initData callback dismisses it, on success or
        // failure.
        PromptUtils.showWaitDialog(activity, R.string.loading, false, false)
        initData()
    }

    private fun initView() {
        layoutManager = LinearLayoutManager(context)
        rootView!!.findViewById<XRecyclerView>(R.id.cunpon_recyclerview).layoutManager = layoutManager
        rootView!!.findViewById<XRecyclerView>(R.id.cunpon_recyclerview).setPullRefreshEnabled(true)
        // Sets the footer's loading text and the text shown once setNoMore(true) is called.
        rootView!!.findViewById<XRecyclerView>(R.id.cunpon_recyclerview).setFootViewText(getString(R.string.listview_loading), "暂无更多优惠券")
        // Routes pull-to-refresh and load-more to onRefresh and onLoadMore.
        rootView!!.findViewById<XRecyclerView>(R.id.cunpon_recyclerview).setLoadingListener(this)
        cunponManagerAdapter = CunponManagerAdapter(context!!)
        cunponManagerAdapter!!.setOperation(3)
        // Each tapped entry, passed as it, opens UseCunponActivity together with the baby's
        // nickname from the current familyInfo.
        cunponManagerAdapter?.useCunponListener = {
            val intent = Intent(activity, UseCunponActivity::class.java)
            intent.putExtra("cunpondes", it)
            intent.putExtra("babyNick", familyInfo?.baby?.babyNick)
            startActivity(intent)
        }
        rootView!!.findViewById<XRecyclerView>(R.id.cunpon_recyclerview).adapter = cunponManagerAdapter
        // The header is inflated without attaching and then added through addHeaderView, so it
        // scrolls with the list; all header fields below refer to its children.
        val headerView = LayoutInflater.from(activity).inflate(R.layout.header_cunpon, rootView!!.findViewById<XRecyclerView>(R.id.cunpon_recyclerview), false)
        rootView!!.findViewById<XRecyclerView>(R.id.cunpon_recyclerview).addHeaderView(headerView)
        headerView!!.findViewById<LinearLayout>(R.id.ll_cunpondeslist).setOnClickListener(this)
        ll_cunponscan = headerView.findViewById(R.id.ll_cunponscan)
        ll_cunponscan!!.setOnClickListener(this)
        tvNoData = headerView.findViewById(R.id.tvNoData)
        ivGuize = headerView.findViewById(R.id.ivGuize)
        // The help image opens a fixed page in WebActivity and logs an analytics event.
        ivGuize!!.setOnClickListener {
            val intent0 = Intent(activity, WebActivity::class.java)
            intent0.putExtra("web_url", "http://m.coupon-help.example/html/voucher.html")
            startActivity(intent0)
            UmengUtils.onEvent("family_list_help")
        }
        llCunponManager = headerView.findViewById(R.id.ll_cunpon_manna)
        llCunponManager!!.setOnClickListener(this)
        ll_layout = headerView.findViewById(R.id.ll_layout)
        tv_mingxi = headerView.findViewById(R.id.tv_mingxi)
        ivQr = headerView.findViewById(R.id.ivQr)
        tvId = headerView.findViewById(R.id.tvId)
        tvNickName = headerView.findViewById(R.id.tvNickName)
        ivHeader = headerView.findViewById(R.id.ivHeader)
        tvFamilyName = headerView.findViewById(R.id.tvFamilyName)
        tv_mingxi!!.setOnClickListener(this)
    }

    private fun initData() {
        RelationApi.relationBabyInfo(UserInfoUtils.getAccessToken(), familyId).enqueue(object : RequestCallback<FamilyInfoResult> {
            override fun onRequestSucceed(result: FamilyInfoResult) {
                PromptUtils.dismissWaitDialog()
                // Copies the relation's remark and role onto the baby object before storing it, so
                // code reading familyInfo.baby sees them.
                result.data.baby.remark = result.data.relation.remark
                result.data.baby.role = result.data.relation.role

                familyInfo = result.data
                // setRelation runs before the list fetch, so header visibility matches the new
                // relation.
                setRelation()
                getUserListCunpon()
            }

            override fun onRequestFail(result: FamilyInfoResult) {
                PromptUtils.dismissWaitDialog()
                PromptUtils.showToast(result.msg)
                // Ends any running refresh or load-more animation, since getUserListCunpon, which
                // normally ends them, is skipped on failure.
                rootView!!.findViewById<XRecyclerView>(R.id.cunpon_recyclerview).loadMoreComplete()
                rootView!!.findViewById<XRecyclerView>(R.id.cunpon_recyclerview).refreshComplete()
            }

            override fun onRequestCancel() {}
        })
    }

    private fun setRelation() {
        // Branches are checked in order: a guardian sees all four header parts; otherwise finance
        // above 0 with store.voucher above 0 hides only the manager entry; otherwise finance equal
        // to 10 hides the manager and scan entries. For example, finance 10 with store.voucher 2
        // takes the second branch, so the scan entry stays visible.
        if (familyInfo?.relation != null && RoleUtils.isGuardian(familyInfo!!.relation!!.role)) {
            ll_layout!!.visibility = View.VISIBLE
            llCunponManager!!.visibility = View.VISIBLE
            ll_cunponscan!!.visibility = View.VISIBLE
            ivGuize!!.visibility = View.VISIBLE
        } else if (familyInfo?.relation != null && familyInfo!!.relation!!.finance > 0 && familyInfo!!.relation!!.store.voucher > 0) {
            ll_layout!!.visibility = View.VISIBLE
            llCunponManager!!.visibility = View.GONE
            ll_cunponscan!!.visibility = View.VISIBLE
            ivGuize!!.visibility = View.VISIBLE
        } else if (familyInfo?.relation != null && familyInfo!!.relation!!.finance == 10) {
            ll_layout!!.visibility = View.VISIBLE
            llCunponManager!!.visibility = View.GONE
            ll_cunponscan!!.visibility = View.GONE
            ivGuize!!.visibility = View.VISIBLE
        } else {
            // No matching relation, including a null familyInfo, hides the help image and
            // ll_layout and leaves the manager and scan entries as they were.
            ivGuize!!.visibility = View.GONE
            ll_layout!!.visibility = View.GONE
        }
        tvFamilyName!!.text = familyInfo?.baby?.babyNick

        // The profile fields come from the stored user info, not from familyInfo, and are
        // dereferenced with !!.
        tvId!!.text = "ID:${UserInfoUtils.getUserInfo()!!._id}"
        tvNickName!!.text = UserInfoUtils.getUserInfo()!!.nickname
        GlideAttach.loadCircleTransForm(context, ivHeader, UserInfoUtils.getUserInfo()!!.avatar)
        val gson = Gson()
        // The personal code carries the family id and the current user id; it is serialized to
        // JSON, encrypted by AESUtil and drawn as a bitmap, the reverse of the decrypt-and-parse
        // path in onActivityResult.
        val qrBean = QRBean()
        qrBean.setF(10001)
        qrBean.setT(0)
        qrBean.setBid(familyId)
        qrBean.setUid(UserInfoUtils.getUserId())
        qrBean.setSs(null)//抵用券使用核销二维码
        val s1 = gson.toJson(qrBean)
        val encrypt = AESUtil.encrypt(s1)
        ivQr!!.setImageBitmap(QRUtil.getQRCodeBmp(encrypt))
    }

    /** 查询当前用户的优惠券列表*/
    private fun getUserListCunpon() {
        // Requests one page of the current user's entries for this family, using the shared page
        // and size.
        BabyApi.getUserList(UserInfoUtils.getAccessToken(), familyId, UserInfoUtils.getUserId(), "", page, size).enqueue(object : RequestCallback<ManagerCunponListResult> {
            override fun onRequestSucceed(result: ManagerCunponListResult?) {
                // Ends both refresh and load-more states, whichever one started this request.
                rootView!!.findViewById<XRecyclerView>(R.id.cunpon_recyclerview).loadMoreComplete()
                rootView!!.findViewById<XRecyclerView>(R.id.cunpon_recyclerview).refreshComplete()
                // On page 1 a non-empty result replaces the adapter contents and hides tvNoData;
                // an empty one clears the adapter and shows tvNoData.
                if (page == 1) {
                    if (result!!.data!!.size > 0) {
                        cunponManagerAdapter!!.setNewsFeedList(result.data as ArrayList<CunponResult>)
                        tvNoData!!.visibility = View.GONE
                    } else {
                        tvNoData!!.visibility = View.VISIBLE
                        cunponManagerAdapter!!.clearData()
                    }
                } else {
                    // On later pages a non-empty result is appended, while a null or empty result
                    // marks the list as having no more, which onRefresh later clears.
                    if (result!!.data != null && result.data!!.size > 0) {
                        cunponManagerAdapter!!.addNewsFeedList(result.data as ArrayList<CunponResult>)
                    }
                    if (result.data == null || result.data!!.size == 0) {
                        rootView!!.findViewById<XRecyclerView>(R.id.cunpon_recyclerview).setNoMore(true)
                    }
                }
            }

            override fun onRequestFail(result: ManagerCunponListResult?) {
                rootView!!.findViewById<XRecyclerView>(R.id.cunpon_recyclerview).loadMoreComplete()
                rootView!!.findViewById<XRecyclerView>(R.id.cunpon_recyclerview).refreshComplete()
                // Shows the server message; the list keeps the entries it already shows.
                PromptUtils.showToast(result!!.msg)
            }

            override fun onRequestCancel() {}
        })
    }
}
