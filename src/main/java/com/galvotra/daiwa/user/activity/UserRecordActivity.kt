/*
 * Shows one user's news-feed records inside a `NewsFeedFragment`, titled as the viewer's own
 * record or as another user's. `onCreate` reads the launch extras, builds a share dialog and hands
 * it to the fragment, then adds the fragment. The activity is registered on the event bus from
 * `onCreate` to `onDestroy`. Event key 109 stores `shareId`, which `shareClick` later uses to
 * count the share and run the first-share callback, while key 56 deletes an item from the
 * fragment. QQ share results are forwarded from `onActivityResult`.
 */
package com.galvotra.daiwa.user.activity

import android.annotation.SuppressLint
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.View
import android.widget.TextView

import com.tencent.tauth.Tencent
import com.galvotra.daiwa.R
import com.galvotra.daiwa.lib.base.BaseActivity
import com.galvotra.daiwa.lib.utils.PromptUtils
import com.galvotra.daiwa.newsFeed.NewsFeedFragment
import com.galvotra.daiwa.newsFeed.NewsFeedUtils
import com.galvotra.daiwa.share.ShareDialogV2
import com.galvotra.daiwa.user.UserInfoUtils

import dk.zenvenix.eventbus.EventBusMessage
import dk.zenvenix.eventbus.EventBusUtils
import dk.zenvenix.support.SupportFactory
import dk.zenvenix.support.api.QQApi
import dk.zenvenix.support.share.ShareCallback

import org.greenrobot.eventbus.Subscribe

class UserRecordActivity : BaseActivity(), View.OnClickListener, ShareCallback {
    private var userId: Long = 0
    private lateinit var familyCircleFragment: NewsFeedFragment
    private var isJoin: Boolean = false
    private var familyId: Long = 0
    private var role: Int = 0
    private var isHaveReleaseNewsFeedAuth: Boolean = false
    /**
     * Set only by event key 109 and read by `shareClick`; it stays 0 until such an event arrives.
     */
    private var shareId: Long = 0
    private lateinit var shareDialog: ShareDialogV2

    companion object {
        fun startUserRecordActivity(context: Context, userId: Long, familyId: Long, role: Int, isHaveReleaseNewsFeedAuth: Boolean) {
            val intent = Intent(context, UserRecordActivity::class.java)
            intent.putExtra("userId", userId)
            intent.putExtra("familyId", familyId)
            intent.putExtra("role", role)
            intent.putExtra("isHaveReleaseNewsFeedAuth", isHaveReleaseNewsFeedAuth)
            context.startActivity(intent)
        }
    }

    @SuppressLint("WrongViewCast")
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Paired with `unRegister` in `onDestroy`, so events are received for the whole life of
        // the activity.
        EventBusUtils.register(this)
        setContentView(R.layout.activity_user_record)
        userId = intent.getLongExtra("userId", 0)

        // The title depends on whether the shown user is the logged-in user.
        findViewById<TextView>(R.id.id_title).setText(if (userId == UserInfoUtils.getUserId()) R.string.my_record else R.string.user_record)
        findViewById<View>(R.id.id_return).setOnClickListener(this)
        shareDialog = ShareDialogV2(this, this)
        // `startUserRecordActivity` puts no `isJoin` extra, so launches through it get false.
        isJoin = intent.getBooleanExtra("isJoin", false)
        familyId = intent.getLongExtra("familyId", 0)
        role = intent.getIntExtra("role", 0)
        // Defaults to true when the extra is missing, unlike the other extras.
        isHaveReleaseNewsFeedAuth = intent.getBooleanExtra("isHaveReleaseNewsFeedAuth", true)
        familyCircleFragment = NewsFeedFragment.buildNewsFeedFragment(false, true, false,
                isJoin, true, false, false, familyId, userId, null, null, null, null, role, isHaveReleaseNewsFeedAuth)
        familyCircleFragment.setShareDialog(shareDialog)
        val transaction = supportFragmentManager.beginTransaction()
        // `commitAllowingStateLoss` avoids an exception if state was already saved, at the cost of
        // the add possibly not being restored.
        transaction.add(R.id.user_record_fragment_layout, familyCircleFragment).commitAllowingStateLoss()
        // Marks the fragment as visible, since it is added directly rather than shown by a pager.
        familyCircleFragment.setUserVisibleHint(true)
    }

    override fun onDestroy() {
        super.onDestroy()
        EventBusUtils.unRegister(this)
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // pass QQ / QZone share results on to the QQ share listener
        if (requestCode == 10103 || requestCode == 10104) {
            val api = SupportFactory.getApi(2, this) as QQApi
            Tencent.onActivityResultData(requestCode, resultCode, data, api.getShareListener())
        }
    }

    override fun onClick(v: View?) {
        // Only the return view has this activity as its click listener.
        when (v!!.id) {
            R.id.id_return -> finish()
        }
    }

    override fun shareClick(platform: Int) {
        // Uses the `shareId` from the most recent key-109 event, so that event must precede the
        // share.
        familyCircleFragment.addShareCnt(shareId, platform)
        NewsFeedUtils.shareFirstCallback(shareId, platform)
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

    @Subscribe
    fun onEventMainThread(message: EventBusMessage) {
        val key = message.key
        when (key) {
            // Values are cast to `Number` before `toLong`, so any boxed numeric type works; a
            // missing key throws through `!!`.
            109 -> shareId = (message.get("shareId")!! as Number).toLong()
            56 -> {
                val firstTimeId = (message.get("firstTimeId")!! as Number).toLong()
                familyCircleFragment.deleteFamilyCircle(firstTimeId)
            }
        }
    }
}
