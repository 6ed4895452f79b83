/*
 * Shows score history for one member of a family. onCreate reads familyId and userId from the
 * launching intent, builds a list with an inflated header for the top user's and the viewer's own
 * totals, then sends two independent async requests. One request fills the list adapter with
 * previous-month entries. The other writes weekly, monthly and yearly totals into the header. Both
 * callbacks and noData share the fake_layout placeholder, so its final visibility depends on which
 * callback finishes last.
 */
package com.galvotra.daiwa.family

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.support.v7.widget.LinearLayoutManager
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView

import com.jcodecraeer.xrecyclerview.XRecyclerView
import com.galvotra.daiwa.HistoryScoreAdapter
import com.galvotra.daiwa.R
import com.galvotra.daiwa.lib.base.BaseActivity
import com.galvotra.daiwa.lib.net.api2.BabyApi
import com.galvotra.daiwa.lib.net.result.HistoryScoreListResult
import com.galvotra.daiwa.lib.net.result.HistorySumTopResult
import com.galvotra.daiwa.user.UserInfoUtils

import dk.zenvenix.net.retorfit.RequestCallback

class HistoryScoreActivity : BaseActivity() {
    /**
     * Both ids stay 0 when the launching intent lacks the matching extra, because getLongExtra is
     * called with a default of 0.
     */
    private var familyId = 0L
    private var userId = 0L
    private var tvUserTopDay: TextView? = null
    private var tvUserTopMonth: TextView? = null
    private var tvUserTopYear: TextView? = null
    private var tvMeCurrDay: TextView? = null
    private var tvMeCurrMonth: TextView? = null
    private var tvMeCurrYear: TextView? = null
    private var newsFeedListView: XRecyclerView? = null
    private var rankAdapter: HistoryScoreAdapter? = null
    private var llscoresum: LinearLayout? = null
    private var headerView: View? = null
    private var layoutManager: LinearLayoutManager? = null
    private var llTop: LinearLayout? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_histore_score)
        familyId = intent.getLongExtra("familyId", 0)
        userId = intent.getLongExtra("userId", 0)
        initView()
        initData()
    }

    private fun initView() {
        (findViewById<View>(R.id.family_return) as ImageView).setOnClickListener { finish() }
        // The header is inflated before the list is looked up, so the parent argument is still
        // null here; with attachToRoot false nothing is attached yet, and the header joins the
        // list only through addHeaderView below.
        headerView = LayoutInflater.from(baseContext).inflate(R.layout.score_headerview, newsFeedListView as ViewGroup?, false)
        layoutManager = LinearLayoutManager(this)
        newsFeedListView = findViewById(R.id.news_feed_list)
        newsFeedListView?.layoutManager = layoutManager
        // Pull-to-refresh and load-more are turned off, so the list is filled once from initData
        // and never reloads itself.
        newsFeedListView?.setLoadingMoreEnabled(false)
        newsFeedListView?.setPullRefreshEnabled(false)
        newsFeedListView?.setPullRefreshEnabled(false)
        newsFeedListView?.setLoadingMoreEnabled(false)
        rankAdapter = HistoryScoreAdapter(applicationContext)
        newsFeedListView?.adapter = rankAdapter
        // These views live inside headerView, not the activity layout, so they can only be found
        // after the inflation above.
        tvUserTopDay = headerView?.findViewById(R.id.tvUserTopDay)
        tvUserTopMonth = headerView?.findViewById(R.id.tvUserTopMonth)
        tvUserTopYear = headerView?.findViewById(R.id.tvUserTopYear)
        tvMeCurrDay = headerView?.findViewById(R.id.tvMeCurrDay)
        tvMeCurrMonth = headerView?.findViewById(R.id.tvMeCurrMonth)
        tvMeCurrYear = headerView?.findViewById(R.id.tvMeCurrYear)
        llscoresum = headerView?.findViewById(R.id.llscoresum)
        llTop = headerView?.findViewById(R.id.llTop)
        newsFeedListView?.addHeaderView(headerView)
        // The personal score summary is only shown on the current user's own history
        if (UserInfoUtils.getUserId() == userId) {
            llscoresum?.visibility = View.VISIBLE
        } else {
            llscoresum?.visibility = View.GONE
        }
    }

    private fun initData() {
        val prevMonth = BabyApi.getPrevMonth(UserInfoUtils.getAccessToken(), familyId, userId)
        prevMonth.enqueue(object : RequestCallback<HistoryScoreListResult> {
            public override fun onRequestSucceed(result: HistoryScoreListResult) {
                // An empty list counts the same as a null list. For another user's page this shows
                // the empty-data placeholder, while on the viewer's own page only the top section
                // is hidden.
                if (result.data == null || result.data!!.size == 0) {
                    if (UserInfoUtils.getUserId() != userId) {
                        noData(0)
                    }
                    llTop?.visibility = View.GONE
                } else {
                    findViewById<View>(R.id.fake_layout).visibility = View.GONE
                    llTop?.visibility = View.VISIBLE
                }
                // The adapter receives result.data even when it is null or empty, so it is given
                // whatever the server returned.
                rankAdapter?.setNewsFeedList(result.data)
            }

            // A failure shows the network-error variant (code 1) with its retry button, but only
            // when viewing someone else. On the viewer's own page it leaves the screen unchanged.
            public override fun onRequestFail(result: HistoryScoreListResult) {
                if (UserInfoUtils.getUserId() != userId) {
                    noData(1)
                }
            }

            public override fun onRequestCancel() {}
        })
        // This request runs in parallel with the list request and has no ordering with it. If
        // noData shows fake_layout first and this succeeds later, the placeholder is hidden again.
        val symTop = BabyApi.getSumTop(UserInfoUtils.getAccessToken(), familyId)
        symTop.enqueue(object : RequestCallback<HistorySumTopResult> {
            public override fun onRequestSucceed(result: HistorySumTopResult) {
                // Only code 0 counts as success. Any other code leaves the header texts at their
                // layout defaults and the placeholder untouched.
                if (result.code == 0) {
                    findViewById<View>(R.id.fake_layout).visibility = View.GONE
                    if (result.data?.topUser != null) {
                        if (tvUserTopDay != null) {
                            // The fields named Day receive the weekly value currWeek, not a daily
                            // one.
                            tvUserTopDay!!.text = result.data!!.topUser!!.currWeek.toString()
                        }
                        if (tvUserTopMonth != null) {
                            tvUserTopMonth!!.text = result.data!!.topUser!!.currMonth.toString()
                        }
                        if (tvUserTopYear != null) {
                            tvUserTopYear!!.text = result.data!!.topUser!!.currYear.toString()
                        }
                    }
                    // The viewer's totals are written even when llscoresum is GONE because a
                    // different user is being viewed.
                    if (result.data?.me != null) {
                        if (tvMeCurrDay != null) {
                            tvMeCurrDay!!.text = result.data!!.me!!.currWeek.toString()
                        }
                        if (tvMeCurrMonth != null) {
                            tvMeCurrMonth!!.text = result.data!!.me!!.currMonth.toString()
                        }
                        if (tvMeCurrYear != null) {
                            tvMeCurrYear!!.text = result.data!!.me!!.currYear.toString()
                        }
                    }
                }
            }

            // A failure leaves the header at its layout defaults, and no error placeholder is
            // shown.
            public override fun onRequestFail(result: HistorySumTopResult) {
            }

            public override fun onRequestCancel() {}
        })
    }

    /**
     * Code 0 means an empty result: it sets the empty-data hint and hides the retry button. Any
     * other code shows the network-error hint with the retry button visible.
     */
    fun noData(code: Int) {
        findViewById<View>(R.id.fake_layout).visibility = View.VISIBLE
        if (code == 0) {
            (findViewById<View>(R.id.error_hint) as TextView).text = "暂无数据"
            (findViewById<View>(R.id.error_button) as Button).visibility = View.GONE
        } else {
            (findViewById<View>(R.id.error_button) as Button).visibility = View.VISIBLE
            (findViewById<View>(R.id.error_hint) as TextView).text = "网络异常"
        }
    }

    companion object {
        /**
         * This sets both extras that onCreate reads, so callers should start the screen through
         * here rather than building the intent themselves.
         */
        fun startHistoryScoreActivity(context: Context, familyId: Long, userId: Long) {
            val intent = Intent(context, HistoryScoreActivity::class.java)
            intent.putExtra("familyId", familyId)
            intent.putExtra("userId", userId)
            context.startActivity(intent)
        }
    }
}
