/*
 * Shows the details of one voucher and lets the user share it, send it to a friend or open its
 * location on a map. onCreate reads the ids from the intent, registers for EventBus messages, sets
 * up the click handlers and then requests the details. The details arrive asynchronously and are
 * kept in cunponResult. The share, send, map and is-self checks all read that field, so before the
 * response arrives they see null. onClick records whether the user last chose share or send, and
 * the EventBus handler uses that choice to decide whether to close the screen.
 */
package com.galvotra.daiwa.voucher.activigty

import android.content.Intent
import android.os.Bundle
import android.text.TextUtils
import android.view.View
import com.galvotra.daiwa.MapActivity
import com.galvotra.daiwa.R
import com.galvotra.daiwa.family.info.CunponShareOrSendDialog
import com.galvotra.daiwa.lib.base.BaseActivity
import com.galvotra.daiwa.lib.net.api2.BabyApi
import com.galvotra.daiwa.lib.net.result.CunponDesResult
import com.galvotra.daiwa.lib.net.result.CunponResult
import com.galvotra.daiwa.lib.utils.PromptUtils
import com.galvotra.daiwa.lib.widget.view.CustomPhoneNumberSpan
import com.galvotra.daiwa.lib.widget.view.CustomURLSpan
import com.galvotra.daiwa.share.ShareDialogV2
import com.galvotra.daiwa.share.ShareInfoManager
import com.galvotra.daiwa.user.UserInfoUtils
import com.galvotra.daiwa.user.friend.SelectFriendToForwardActivity
import dk.zenvenix.eventbus.EventBusMessage
import dk.zenvenix.eventbus.EventBusUtils
import dk.zenvenix.net.retorfit.RequestCallback
import dk.zenvenix.support.share.ShareCallback
import dk.zenvenix.utils.TimeStampUtils
import java.io.Serializable
import kotlinx.android.synthetic.main.activity_cunpon_des.*
import org.greenrobot.eventbus.Subscribe

class CunponDesActivity : BaseActivity(), View.OnClickListener, ShareCallback {

    private var familyId: Long = 0//圈子id
    private var cunponId: Long = 0//优惠券模板id
    private var _id: Long =0//自己优惠券id
    /**
     * Only 1 is treated specially: it hides the share/send row in initView.
     */
    private var operation: Int = 0//1，查看 其他
    private var cunponResult: CunponResult? = null
    var shareOrSendDialog: CunponShareOrSendDialog? = null
    /**
     * Holds 0 until the user acts, then 1 after share or 2 after send; onEventMainThread only
     * finishes the activity when it is 2.
     */
    private var isShareCunpon: Int = 0
    private var shareDialog: ShareDialogV2? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_cunpon_des)
        familyId = intent.getLongExtra("familyId", 0)//圈子id
        cunponId = intent.getLongExtra("cunponId", 0)//优惠券模板id
        _id = intent.getLongExtra("_id", 0)//自己优惠券id
        operation = intent.getIntExtra("operation", 0)//1，查看 其他
        // Registering here pairs with the unregister in onDestroy, so onEventMainThread only
        // receives messages while this activity exists.
        EventBusUtils.register(this)
        initView()
        initData()
    }

    override fun onDestroy() {
        super.onDestroy()
        EventBusUtils.unRegister(this)

    }

    private fun initData() {
        // The ids from the intent are passed as they are, so a missing extra is sent as 0.
        BabyApi.getVoucherDes(UserInfoUtils.getAccessToken(), familyId, cunponId, _id).enqueue(object : RequestCallback<CunponDesResult> {
            override fun onRequestSucceed(result: CunponDesResult?) {
                if (result?.data != null) {
                    cunponResult = result.data
                    tvTitle.text = result.data!!.title
                    // money and conditionMoney are divided by 100 and then truncated by toInt, so
                    // 1999 is shown as "19元" and the fraction is dropped.
                    tvMoney.text = "${(result.data!!.money / 100.00).toInt()}元"
                    tvConditionMoney.text = "满${(result.data!!.conditionMoney / 100.00).toInt()}元"
                    tvStartTime.text = TimeStampUtils.timeStampToString("yyyy-MM-dd", result.data!!.startTime)
                    tvEndTime.text = TimeStampUtils.timeStampToString("yyyy-MM-dd", result.data!!.endTime)
                    // A dateType of 1 gives days and any other value gives months, so num 7 with
                    // dateType 1 reads "7天".
                    val timeType = if (result.data!!.dateType == 1) "天" else "月"
                    tvNum.text = "${result.data!!.num}$timeType"
                    if (TextUtils.isEmpty(result?.data?.instruction)) {
                        tvInstraction.text = "无"
                    } else {
                        tvInstraction.text = result?.data?.instruction
                    }
                    if (TextUtils.isEmpty(result?.data?.sName)) {
                        tvSNme.text = getString(R.string.all_store)
                    } else {
                        tvSNme.text = result?.data?.sName
                    }
                    // The start and end rows are shown only when both timestamps are positive; if
                    // either is 0 or less, both rows are hidden.
                    if (result.data!!.startTime > 0 && result.data!!.endTime > 0) {
                        llStartTime.visibility = View.VISIBLE
                        llEndTime.visibility = View.VISIBLE
                    } else {
                        llStartTime.visibility = View.GONE
                        llEndTime.visibility = View.GONE
                    }
                    if (TextUtils.isEmpty(result.data?.sDesc)) {
                        tvDesc.text = "无"
                    } else {
                        tvDesc.text = result.data?.sDesc
                    }
                    if (result.data?.location == null) {
                        tvAddress.text = "无"
                    } else {
                        tvAddress.text = result.data?.location!!.name
                    }
                    // The spans are applied after tvDesc has its final text, so links and phone
                    // numbers in the description become tappable.
                    CustomURLSpan.setURLSpan(0, tvDesc)
                    CustomPhoneNumberSpan.setPhoneNumberSpan(0, tvDesc)
                }
            }

            override fun onRequestFail(result: CunponDesResult?) {
                PromptUtils.showToast(result!!.msg)
            }

            override fun onRequestCancel() {

            }

        })
    }

    private fun initView() {
        if (operation == 1) {//查看
            // INVISIBLE rather than GONE keeps the row's space in the layout.
            llshareorsend.visibility = View.INVISIBLE
        } else {
            llshareorsend.visibility = View.VISIBLE
        }
        family_return.setOnClickListener {
            finish()
        }

        llshareorsend.setOnClickListener {
            if (shareOrSendDialog == null) {
                shareOrSendDialog = CunponShareOrSendDialog(this, this)
            }
            // This is recomputed on every open, so it is false until the details have loaded and
            // true only when the voucher's userId matches the current user.
            shareOrSendDialog?.setIsSelf(cunponResult != null && cunponResult!!.userId == UserInfoUtils.getUserId())
            shareOrSendDialog?.show()
        }
        llAddress.setOnClickListener {

            // The map opens only for location type 1. The first and second loc entries and the
            // name are passed in that order.
            if (cunponResult != null && cunponResult?.location?.type == 1) {
                if (cunponResult?.location != null)
                    MapActivity.startMapActivity(this, cunponResult?.location?.loc?.get(0)!!, cunponResult?.location?.loc?.get(1)!!, cunponResult?.location?.name!!)
            }

        }

    }

    override fun onClick(v: View?) {
        when (v?.id) {
            R.id.main_cunpon_share -> {
                showShareDialog(1)
                // The flag is set after the dialog is shown, but it is still in place before any
                // later EventBus message can arrive on the main thread.
                isShareCunpon = 1

            }
            R.id.main_cunpon_send -> {
                isShareCunpon = 2
                val intent = Intent(this, SelectFriendToForwardActivity::class.java)
                intent.putExtra("isShareCunpon", 2)
                // The loaded details go to the friend picker as a Serializable extra, and this is
                // null if the request has not finished yet.
                intent.putExtra("cunponDes", cunponResult as Serializable?)
                startActivity(intent)
            }

        }
    }

    override fun shareSuccess(platform: Int) {
        PromptUtils.showToast(R.string.share_success)
    }

    override fun shareFail(platform: Int) {
        PromptUtils.showToast(R.string.share_fail)
    }

    override fun shareCancel(platform: Int) {
        PromptUtils.showToast(R.string.share_cancel)
    }

    override fun shareClick(platform: Int) {

    }

    @Subscribe
    fun onEventMainThread(message: EventBusMessage) {
        when (message.key) {
            // A message with key 172 closes this screen only when the last action was send, so a
            // share does not close it.
            172 -> {
                if (isShareCunpon == 2) {
                    finish()
                }
            }
        }

    }

    //分享优惠券
    private fun showShareDialog(flag: Int) {
        if (shareDialog == null) {
            shareDialog = ShareDialogV2(this, this)
        }
        shareDialog?.setCunponDes(cunponResult)
        // The link carries the voucher's own _id and the current user id, so each sharer's link
        // differs.
        val url: String = "http://m.share-host.example/share/activity/voucher?_id=${cunponResult?._id}&userId=${UserInfoUtils.getUserId()}"
        var descr = cunponResult?.instruction

        if (TextUtils.isEmpty(descr)) {
            // When the voucher has no instruction, this fixed text is used as the share
            // description.
            descr = "加入领优惠券"
        }
        shareDialog?.setShareInfo(ShareInfoManager.getShareCunponShareInfo(this, cunponResult?.title, descr, url, cunponResult?.babyAvatar))
        // The flag is always 1 here, since onClick is its only caller.
        shareDialog?.setShareCunpon(flag)
        shareDialog?.show()
    }


}
