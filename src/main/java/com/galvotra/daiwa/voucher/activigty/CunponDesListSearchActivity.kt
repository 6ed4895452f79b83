/*
 * Runs a screen that lists voucher operation records for a family, fetching them page by page from
 * BabyApi into an XRecyclerView. It works either for a single user, when the userDes extra is
 * true, or as a manager search. Clicks, the date dialog callback and the load-more listener all
 * lead into initData, which reads the shared page counter, date range and params map and picks the
 * user-log or the manager-log request. A separate statistics request, initTongjiData, fills a
 * hidden header list whose rows are grouped per vId by groupByVid. Several searches do not query
 * here at all but start CunponDesListSearchRecomAndDateActivity with the current filters as
 * extras.
 */
package com.galvotra.daiwa.voucher.activigty

import android.content.Intent
import android.os.Bundle
import android.support.v7.widget.LinearLayoutManager
import android.support.v7.widget.RecyclerView
import android.text.Editable
import android.text.TextUtils
import android.text.TextWatcher
import android.view.LayoutInflater
import android.view.View
import android.widget.Button
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import com.jcodecraeer.xrecyclerview.XRecyclerView
import com.galvotra.daiwa.R
import com.galvotra.daiwa.SelectDateDialog
import com.galvotra.daiwa.lib.base.BaseActivity
import com.galvotra.daiwa.lib.net.api2.BabyApi
import com.galvotra.daiwa.lib.net.result.ManagerCunponDesList
import com.galvotra.daiwa.lib.net.result.OperationCunponDes
import com.galvotra.daiwa.lib.net.result.SearchTongjiResult
import com.galvotra.daiwa.lib.net.result.SearchTongjiResult.DataBean
import com.galvotra.daiwa.lib.utils.PromptUtils
import com.galvotra.daiwa.lib.widget.view.ClearableEditText
import com.galvotra.daiwa.user.RoleUtils
import com.galvotra.daiwa.user.UserInfoUtils
import com.galvotra.daiwa.voucher.adapter.CunponDesListAdapter
import com.galvotra.daiwa.voucher.adapter.SearchTongjiAdapter
import dk.zenvenix.eventbus.EventBusMessage
import dk.zenvenix.eventbus.EventBusUtils
import dk.zenvenix.net.retorfit.RequestCallback
import dk.zenvenix.utils.TimeStampUtils
import kotlinx.android.synthetic.main.activity_cunpondeslist_searchsearch.*
import org.greenrobot.eventbus.Subscribe
import java.util.regex.Pattern

/**
 * Acts as its own click listener, as the loading listener for the record list and as the receiver
 * of dates picked in SelectDateDialog, so all these callbacks share the fields below.
 */
class CunponDesListSearchActivity : BaseActivity(), XRecyclerView.LoadingListener, View.OnClickListener, SelectDateDialog.SelectDateValueCallback {
    private lateinit var layoutManager: LinearLayoutManager
    /**
     * One-based page index sent with each record request; it is reset to 1 before any fresh search
     * and advanced by onLoadMore.
     */
    var page: Int = 1
    /**
     * Page size sent to the server; a later page that returns fewer rows than this stops further
     * loading.
     */
    var size: Int = 50
    var userId: Long = 0
    var familyId: Long = 0
    /**
     * Chooses between single-user mode and manager search mode in both initView and initData; it
     * is read once from the launching intent.
     */
    var userDes: Boolean = false
    var role: Int = 0
    var finance: Int = 0
    /**
     * Start and end of the searched range in epoch milliseconds. onCreate sets them to the start
     * and end of today, and selectDateValue keeps them within about a month of each other.
     */
    private var startTime: Long = 0
    private var endTime: Long = 0
    /**
     * Query parameters shared across requests; entries added by initData and initTongjiData stay
     * in the map until the keyword search clears it.
     */
    var params: java.util.HashMap<String, String>? = null
    /**
     * Header of the record list that holds the statistics list; it stays hidden until a statistics
     * response has at least one row.
     */
    var headerView: View? = null
    var tongji_recyclerview: RecyclerView? = null
    var ivTop: ImageView? = null
    var searchTongjiAdapter: SearchTongjiAdapter? = null

    private var selectDateDialog: SelectDateDialog? = null
    /**
     * Which bound the next date pick sets: 1 for the start date, 2 for the end date. The date
     * label click handlers set it before showing the dialog.
     */
    private var changeDateIndex = 1
    /**
     * Receives a picked date and moves one bound, dragging the other along so the range stays
     * ordered and no wider than about one month.
     */
    override fun selectDateValue(dateValue: Long) {
        // Any date past the end of today is refused with a toast, and neither bound changes.
        if (dateValue > TimeStampUtils.getEndTime(System.currentTimeMillis())) {
            PromptUtils.showToast("搜索时间不能大于当前时间")
        } else {

            // Snapping to midnight of the chosen day makes both bounds day-aligned before they are
            // compared.
            var temp_time = TimeStampUtils.getZeroTime(dateValue)
            when (changeDateIndex) {
                1 -> {
                    // 60 * 60 * 24 * 1000 is 86,400,000 ms, one day. The end is moved when it lies
                    // after the new start's next-month time less one day, or before the new start.
                    // For instance, if getNextMonthTime maps a start of 10 March 00:00 to 10 April
                    // 00:00, any end later than 9 April 00:00 becomes 9 April 00:00.
                    if (endTime > TimeStampUtils.getNextMonthTime(temp_time) - 60 * 60 * 24 * 1000 || temp_time > endTime) {
                        endTime = TimeStampUtils.getNextMonthTime(temp_time) - 60 * 60 * 24 * 1000
                        // The moved end is capped at the end of today, so a start picked within
                        // the last month yields an end of today.
                        if (endTime > TimeStampUtils.getEndTime(System.currentTimeMillis())) {
                            endTime = TimeStampUtils.getEndTime(System.currentTimeMillis())
                        }
                        findViewById<TextView>(R.id.search_end_date).text = TimeStampUtils.timeStampToString("yyyy-MM-dd", endTime)
                    }
                    startTime = temp_time
                    findViewById<TextView>(R.id.search_start_date).text = TimeStampUtils.timeStampToString("yyyy-MM-dd", startTime)

                }
                2 -> {
                    // Mirrors the start case: a start earlier than the new end's last-month time
                    // plus one day, or a start after the new end, is reset to that last-month time
                    // plus one day.
                    if (startTime < TimeStampUtils.getLastMonthTime(temp_time) + 60 * 60 * 24 * 1000 || temp_time < startTime) {
                        startTime = TimeStampUtils.getLastMonthTime(temp_time) + 60 * 60 * 24 * 1000
                        findViewById<TextView>(R.id.search_start_date).text = TimeStampUtils.timeStampToString("yyyy-MM-dd", startTime)
                    }
                    // The picked end needs no cap here, because the first check already refused
                    // any day after today.
                    endTime = temp_time
                    findViewById<TextView>(R.id.search_end_date).text = TimeStampUtils.timeStampToString("yyyy-MM-dd", endTime)
                }

            }
        }
    }

    override fun onClick(v: View?) {
        // v is forced non-null, and each branch is keyed on the clicked view's id.
        when (v!!.id) {
            R.id.album_date_search_btn -> {
                // In user mode the date search reloads this screen's list from page 1 with the
                // current range. Otherwise the range and both text filters are handed to the other
                // search screen.
                if (userDes) {
                    cunponDesListAdapter!!.clear()
                    page = 1
                    // Clearing the no-more flag lets load-more fire again after an earlier result
                    // set ran out.
                    findViewById<XRecyclerView>(R.id.cunpondeslist_recyclerview).setNoMore(false)
                    initData()
                } else {
                    val mIntent = Intent(this, CunponDesListSearchRecomAndDateActivity::class.java)
                    mIntent.putExtra("familyId", familyId)
                    mIntent.putExtra("userId", userId)
                    mIntent.putExtra("userDes", userDes)
                    mIntent.putExtra("startTime", startTime)
                    mIntent.putExtra("endTime", endTime)
                    mIntent.putExtra("search", "")
                    mIntent.putExtra("role", role)
                    mIntent.putExtra("finance", finance)
                    mIntent.putExtra("code", editRecomm.text.toString().trim())
                    mIntent.putExtra("userID", editUserID.text.toString().trim())
                    mIntent.putExtra("startTime", startTime)
                    mIntent.putExtra("endTime", endTime)
                    startActivity(mIntent)
                }
            }
            // User-ID and referrer searches need non-empty input. Each then opens the other screen
            // with the same set of extras, including both text fields and the current range.
            R.id.tvUserIDSearch -> {
                if (TextUtils.isEmpty(editUserID.text.toString().trim())) {
                    PromptUtils.showToast("请输入用户ID")
                    return
                }
                val mIntent = Intent(this, CunponDesListSearchRecomAndDateActivity::class.java)
                mIntent.putExtra("familyId", familyId)
                mIntent.putExtra("userId", userId)
                mIntent.putExtra("userDes", userDes)
                mIntent.putExtra("search", "")
                mIntent.putExtra("role", role)
                mIntent.putExtra("finance", finance)
                mIntent.putExtra("code", editRecomm.text.toString().trim())
                mIntent.putExtra("userID", editUserID.text.toString().trim())
                mIntent.putExtra("startTime", startTime)
                mIntent.putExtra("endTime", endTime)
                startActivity(mIntent)
            }
            R.id.tvRecomSearch -> {
                if (TextUtils.isEmpty(editRecomm.text.toString().trim())) {
                    PromptUtils.showToast("请输入推荐人")
                    return
                }
                val mIntent = Intent(this, CunponDesListSearchRecomAndDateActivity::class.java)
                mIntent.putExtra("familyId", familyId)
                mIntent.putExtra("userId", userId)
                mIntent.putExtra("userDes", userDes)
                mIntent.putExtra("search", "")
                mIntent.putExtra("role", role)
                mIntent.putExtra("finance", finance)
                mIntent.putExtra("code", editRecomm.text.toString().trim())
                mIntent.putExtra("userID", editUserID.text.toString().trim())
                mIntent.putExtra("startTime", startTime)
                mIntent.putExtra("endTime", endTime)
                startActivity(mIntent)
            }
            // The keyword is searched in place only when it splits on underscores into exactly
            // four integer parts whose third part is 13 characters long. Any other keyword opens
            // the other screen with an empty code and user ID and no date extras.
            R.id.tvSearch -> {
                if (TextUtils.isEmpty(search_edit.text.toString().trim())) {
                    return
                } else {
                    var s = search_edit.text.toString().trim()
                    var l = s.split("_")
                    if (l.size == 4 && l.get(2).length == 13
                            && isInteger(l.get(0))
                            && isInteger(l.get(1))
                            && isInteger(l.get(2))
                            && isInteger(l.get(3))
                    ) {
                        // The button label doubles as state: it reads search before a query, and a
                        // successful manager request in initData switches it to cancel.
                        if (tvSearch.text.toString().equals("搜索")) {
                            // Clearing params drops stale sTime, eTime and userId entries before
                            // the keyword is added. Both requests that follow then see only the
                            // search key plus what they add themselves.
                            params!!.clear()
                            page = 1
                            findViewById<XRecyclerView>(R.id.cunpondeslist_recyclerview).setNoMore(false)
                            params!!.put("search", search_edit.text.toString().trim())
                            initData()
                            // The record list and the statistics header are requested one after
                            // the other without waiting, and each callback updates its own
                            // adapter.
                            initTongjiData()
                        } else if (tvSearch.text.toString().equals("取消")) {
                            // Setting empty text also fires the text watcher from initView, which
                            // resets the same views; the explicit steps here repeat that reset.
                            search_edit.setText("")
                            tvSearch.setText("搜索")
                            headerView!!.visibility = View.GONE
                            searchTongjiAdapter!!.clear()
                            cunponDesListAdapter!!.clear()

                            llDateSearch.visibility = View.VISIBLE
                            llRecomSearch.visibility = View.VISIBLE
                            llUserIDSearch.visibility = View.VISIBLE
                        }
                    } else {
                        val mIntent = Intent(this, CunponDesListSearchRecomAndDateActivity::class.java)
                        mIntent.putExtra("familyId", familyId)
                        mIntent.putExtra("userId", userId)
                        mIntent.putExtra("userDes", userDes)
                        mIntent.putExtra("search", search_edit.text.toString().trim())
                        mIntent.putExtra("code", "")
                        mIntent.putExtra("role", role)
                        mIntent.putExtra("finance", finance)
                        mIntent.putExtra("userID", "")
                        startActivity(mIntent)
                    }
                }
            }
        }
    }

    /**
     * Reads the mode and identity extras, sets the range to today, then builds the views. params
     * is created before initView so every later handler finds it non-null.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_cunpondeslist_searchsearch)
        EventBusUtils.register(this)
        familyId = intent.getLongExtra("familyId", 0)
        userId = intent.getLongExtra("userId", 0)
        userDes = intent.getBooleanExtra("userDes", false)
        role = intent.getIntExtra("role", 0)
        finance = intent.getIntExtra("finance", 0)
        startTime = TimeStampUtils.getZeroTime(System.currentTimeMillis())
        endTime = TimeStampUtils.getEndTime(System.currentTimeMillis())

        params = HashMap()

        initView()
    }

    /**
     * 判断是否为整数
     * @param str 传入的字符串
     * *
     * @return 是整数返回true,否则返回false
     */
    fun isInteger(str: String): Boolean {
        // The pattern allows an optional leading minus followed by any count of digits. Because
        // matches() must cover the whole input, "12" and "-3" pass while "1a" fails.
        val regex = "^[-]?[0-9]*"
        return isMatches(regex, str)

    }

    /**
     * 判断字符串是否符合正则表达式
     * @param regex 正则表达式
     * *
     * @param input 要匹配的字符串
     * *
     * @return 是否符合
     */
    fun isMatches(regex: String, input: String): Boolean{
        // Empty input returns false before any pattern is compiled, so an empty part never counts
        // as an integer.
        if (TextUtils.isEmpty(input)) {
            return false
        }
        // The pattern is compiled anew on every call.
        val pattern = Pattern.compile(regex)
        val matcher = pattern.matcher(input)
        return matcher.matches()
    }

    /**
     * Requests statistics for the family with the shared params and shows them in the header list,
     * one row group per vId.
     */
    fun initTongjiData() {
        // With a keyword present, the current userId is added to params. The entry then stays in
        // the map for later requests until the keyword search clears it.
        if (!TextUtils.isEmpty(search_edit.text.toString().trim())) {
            if (params != null) {
                params!!.put("userId", userId.toString())
            }
        }
        BabyApi.getManagerLogCount(UserInfoUtils.getAccessToken(), familyId, params).enqueue(
                object : RequestCallback<SearchTongjiResult> {
                    override fun onRequestSucceed(result: SearchTongjiResult?) {
                        // The header becomes visible only for a non-empty result; an empty result
                        // leaves its earlier visibility unchanged.
                        if (result!!.getData().size > 0) {
                            headerView!!.visibility = View.VISIBLE
                        }
                        var newList: ArrayList<LinkedHashMap<String, DataBean>> = ArrayList<LinkedHashMap<String, DataBean>>()

                        var groupedVehicle: LinkedHashMap<String, LinkedHashMap<String, DataBean>> = groupByVid(result!!.getData())
                        // Only the per-vId inner maps are kept, in the order groupByVid produced
                        // them, so each adapter item holds every type entry for one vId.
                        for ((_, v) in groupedVehicle) {
                            newList.add(v)
                        }
                        searchTongjiAdapter!!.setNewsFeedList(newList)

                    }

                    override fun onRequestFail(result: SearchTongjiResult?) {
                        // A failure only shows the server message; the header and its list keep
                        // their previous content.
                        PromptUtils.showToast(result!!.getMsg())
                    }

                    override fun onRequestCancel() {

                    }
                }
        )
    }

    /**
     * Groups beans by vId, used as a string key, and within each group by type; LinkedHashMap
     * keeps the first-seen order of both keys. A later bean with the same vId and type replaces
     * the earlier one. For input (vId 1, type a), (vId 2, type a), (vId 1, type b), the result is
     * 1 -> {a, b}, 2 -> {a}.
     */
    private fun groupByVid(billingList: List<DataBean>): LinkedHashMap<String, LinkedHashMap<String, DataBean>> {
        val data = LinkedHashMap<String, LinkedHashMap<String, DataBean>>()
        try {
            for (bean in billingList) {
                if (data.containsKey(bean.getVId().toString())) {
                    val value = data.get(bean.getVId().toString()) as LinkedHashMap<String, DataBean>
                    value.put(bean.getType(), bean)
                    data.put(bean.getVId().toString(), value)
                } else {
                    val beans = LinkedHashMap<String, DataBean>()
                    beans.put(bean.getType(), bean)
                    data.put(bean.getVId().toString(), beans)
                }
            }
            return data
        } catch (e: Exception) {
            throw Exception("出现异常", e)
        }
    }

    /**
     * Loads one page of records for the current page, writing into params before the request;
     * userDes picks the branch.
     */
    private fun initData() {
        if (userDes) {
            // User mode always sends the current range and userId, overwriting any earlier values
            // in params.
            params!!.put("sTime", startTime.toString())
            params!!.put("eTime", endTime.toString())
            params!!.put("userId", userId.toString())
            BabyApi.getUserLogs(UserInfoUtils.getAccessToken(), familyId, page, size, params).enqueue(
                    object : RequestCallback<ManagerCunponDesList> {
                        override fun onRequestSucceed(result: ManagerCunponDesList?) {
                            // Both the refresh and the load-more indicators are stopped, whichever
                            // kind of load ran.
                            findViewById<XRecyclerView>(R.id.cunpondeslist_recyclerview).refreshComplete()
                            findViewById<XRecyclerView>(R.id.cunpondeslist_recyclerview).loadMoreComplete()
                            // Page 1 replaces the adapter contents, or shows the empty state if no
                            // rows came back; later pages append.
                            if (page == 1) {
                                if (result!!.getData().size > 0) {
                                    findViewById<LinearLayout>(R.id.fake_layout).visibility = View.GONE
                                    cunponDesListAdapter!!.setNewsFeedList(result!!.getData() as ArrayList<OperationCunponDes>)
                                } else {
                                    noData(0)
                                }

                            } else {
                                if (result!!.getData() != null && result.getData().size > 0) {
                                    cunponDesListAdapter!!.addNewsFeedList(result!!.getData() as ArrayList<OperationCunponDes>)
                                }
                                // A short or missing page ends paging. With size 50, a second page
                                // of 30 rows is appended and load-more is turned off. This check
                                // runs only for pages after the first.
                                if (result!!.getData() == null || (result!!.getData().size < size)) {
                                    findViewById<XRecyclerView>(R.id.cunpondeslist_recyclerview).setNoMore(true)
                                }
                            }
                        }

                        override fun onRequestFail(result: ManagerCunponDesList?) {
                            PromptUtils.showToast(result!!.getMsg())
                            // The failure state shows the retry button, whose handler in initView
                            // reloads page 1.
                            noData(1)
                            findViewById<XRecyclerView>(R.id.cunpondeslist_recyclerview).refreshComplete()
                            findViewById<XRecyclerView>(R.id.cunpondeslist_recyclerview).loadMoreComplete()
                        }

                        override fun onRequestCancel() {

                        }
                    }
            )
        } else {
            // Manager mode adds userId only when a keyword is present, and this branch sends no
            // range.
            if (!TextUtils.isEmpty(search_edit.text.toString().trim())) {
                params!!.put("userId", userId.toString())
            }

            BabyApi.getManagerLogs(UserInfoUtils.getAccessToken(), familyId, page, size, params).enqueue(
                    object : RequestCallback<ManagerCunponDesList> {
                        override fun onRequestSucceed(result: ManagerCunponDesList?) {
                            findViewById<XRecyclerView>(R.id.cunpondeslist_recyclerview).refreshComplete()
                            findViewById<XRecyclerView>(R.id.cunpondeslist_recyclerview).loadMoreComplete()
                            // Any successful manager response hides the three other search rows
                            // and turns the button to cancel. The next tap on that button then
                            // resets the screen instead of searching.
                            llRecomSearch.visibility = View.GONE
                            llDateSearch.visibility = View.GONE
                            llUserIDSearch.visibility = View.GONE
                            tvSearch.setText("取消")
                            if (page == 1) {

                                if (result!!.getData().size > 0) {
                                    findViewById<LinearLayout>(R.id.fake_layout).visibility = View.GONE
                                    cunponDesListAdapter!!.setNewsFeedList(result!!.getData() as ArrayList<OperationCunponDes>)
                                } else {
                                    noData(0)
                                }

                            } else {
                                if (result!!.getData() != null && result.getData().size > 0) {
                                    cunponDesListAdapter!!.addNewsFeedList(result!!.getData() as ArrayList<OperationCunponDes>)
                                }
                                if (result!!.getData() == null || (result!!.getData().size < size)) {
                                    findViewById<XRecyclerView>(R.id.cunpondeslist_recyclerview).setNoMore(true)
                                }
                            }
                        }

                        override fun onRequestFail(result: ManagerCunponDesList?) {
                            // Unlike the user branch, a manager failure shows no toast, only the
                            // network error state.
                            noData(1)
                            findViewById<XRecyclerView>(R.id.cunpondeslist_recyclerview).refreshComplete()
                            findViewById<XRecyclerView>(R.id.cunpondeslist_recyclerview).loadMoreComplete()
                        }

                        override fun onRequestCancel() {

                        }
                    }
            )
        }

    }

    /**
     * Code 0 shows the empty-list hint without a retry button. Any other code shows the network
     * hint with the retry button visible.
     */
    fun noData(code: Int) {
        findViewById<LinearLayout>(R.id.fake_layout).visibility = View.VISIBLE
        //正常无数据
        if (code == 0) {
            findViewById<TextView>(R.id.error_hint).setText("暂无明细")
            findViewById<Button>(R.id.error_button).visibility = View.GONE
        } else {
            //请求失败
            findViewById<TextView>(R.id.error_hint).setText("网络异常")
            findViewById<Button>(R.id.error_button).visibility = View.VISIBLE
        }
    }

    /**
     * The next page number comes from the BaseActivity helper, given the current item count and
     * the page size.
     */
    override fun onLoadMore() {
        page = getLoadMorePage(cunponDesListAdapter!!.itemCount, size)
        initData()
    }

    /**
     * Restarts at page 1 without clearing the adapter; the page-1 response then replaces its
     * contents.
     */
    override fun onRefresh() {
        page = 1
        initData()
    }

    /**
     * Created in initView with the mode and role flags; every list update goes through it.
     */
    private var cunponDesListAdapter: CunponDesListAdapter? = null


    /**
     * Wires all views and listeners. It must run after setContentView, because every lookup here
     * and the synthetic view properties used elsewhere resolve against that layout.
     */
    private fun initView() {
        findViewById<Button>(R.id.error_button).setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                page = 1
                initData()
            }
        })
        // The date labels start with the default range set in onCreate.
        findViewById<TextView>(R.id.search_end_date).text = TimeStampUtils.timeStampToString("yyyy-MM-dd", endTime)
        findViewById<TextView>(R.id.search_start_date).text = TimeStampUtils.timeStampToString("yyyy-MM-dd", startTime)
        findViewById<ImageView>(R.id.family_return).setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                finish()
            }
        })
        layoutManager = LinearLayoutManager(this)

        findViewById<XRecyclerView>(R.id.cunpondeslist_recyclerview).setLayoutManager(layoutManager)
        findViewById<XRecyclerView>(R.id.cunpondeslist_recyclerview).setPullRefreshEnabled(false)
        findViewById<XRecyclerView>(R.id.cunpondeslist_recyclerview).setLoadingListener(this)
        // The adapter receives role, finance and userDes when it is built, so these fields must be
        // read from the intent before initView runs.
        cunponDesListAdapter = CunponDesListAdapter(this, role, finance, userDes)
        findViewById<XRecyclerView>(R.id.cunpondeslist_recyclerview).setAdapter(cunponDesListAdapter)
        findViewById<TextView>(R.id.tvSearch).setOnClickListener(this)
        findViewById<TextView>(R.id.album_date_search_btn).setOnClickListener(this)
        findViewById<TextView>(R.id.tvRecomSearch).setOnClickListener(this)
        findViewById<TextView>(R.id.tvUserIDSearch).setOnClickListener(this)
        // The hint text depends on role and finance. Guardians or finance 10 get the longest hint,
        // finance 20 gets a shorter one, and any other case keeps the layout default.
        if (RoleUtils.isGuardian(role) || finance == 10) {
            findViewById<ClearableEditText>(R.id.search_edit).setHint("交易单号/门店/操作员ID")
        } else if (finance == 20) {
            findViewById<ClearableEditText>(R.id.search_edit).setHint("交易单号")
        }
        // User mode shows the title and the date row and hides the keyword, referrer and user-ID
        // inputs. Manager mode shows the keyword input and leaves the other rows as the layout
        // sets them.
        if (userDes) {
            findViewById<LinearLayout>(R.id.llTitle).visibility = View.VISIBLE
            findViewById<LinearLayout>(R.id.llSearchEdit).visibility = View.GONE
            findViewById<TextView>(R.id.tvSearch).visibility = View.INVISIBLE
            findViewById<LinearLayout>(R.id.llRecomSearch).visibility = View.GONE
            findViewById<LinearLayout>(R.id.llUserIDSearch).visibility = View.GONE
            findViewById<LinearLayout>(R.id.llDateSearch).visibility = View.VISIBLE

        } else {
            findViewById<TextView>(R.id.tvSearch).visibility = View.VISIBLE
            findViewById<LinearLayout>(R.id.llSearchEdit).visibility = View.VISIBLE
            findViewById<LinearLayout>(R.id.llTitle).visibility = View.GONE
        }
        // Inflated against the recycler view for layout params; addHeaderView below attaches it.
        // It holds the statistics list and stays hidden until results arrive.
        headerView = LayoutInflater.from(this).inflate(
                R.layout.header_cunpondeslist_search, findViewById<XRecyclerView>(R.id.cunpondeslist_recyclerview), false)

        tongji_recyclerview = headerView!!.findViewById(R.id.tongji_recyclerview)
        ivTop = headerView!!.findViewById(R.id.ivTop)
        // The arrow icon toggles the record list. Hiding clears the adapter, and showing reloads
        // with the current page and params.
        ivTop!!.setBackgroundResource(R.mipmap.icon_mingxisearch_buttom)
        ivTop!!.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                if (cunponDesListAdapter!!.getIsVisiable()) {
                    cunponDesListAdapter!!.setIsVisiable(false)
                    cunponDesListAdapter!!.clear()
                    ivTop!!.setBackgroundResource(R.mipmap.icon_mingxisearch_top)
                } else {
                    cunponDesListAdapter!!.setIsVisiable(true)
                    // The reload uses whatever page value is current, not necessarily 1.
                    initData()
                    ivTop!!.setBackgroundResource(R.mipmap.icon_mingxisearch_buttom)
                }

            }
        })
        // Both date labels record which bound to change before opening the shared dialog, because
        // selectDateValue reads changeDateIndex.
        findViewById<TextView>(R.id.search_start_date).setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                changeDateIndex = 1
                showCalendarDialog()
            }
        })
        findViewById<TextView>(R.id.search_end_date).setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                changeDateIndex = 2
                showCalendarDialog()
            }
        })
        tongji_recyclerview!!.setLayoutManager(LinearLayoutManager(this))
        searchTongjiAdapter = SearchTongjiAdapter(this)
        tongji_recyclerview!!.setAdapter(searchTongjiAdapter)
        // The header is added to the record list and hidden at once; initTongjiData shows it when
        // a result is non-empty.
        findViewById<XRecyclerView>(R.id.cunpondeslist_recyclerview).addHeaderView(headerView)
        headerView!!.visibility = View.GONE
        findViewById<ClearableEditText>(R.id.search_edit).setAutoControl(true)
        findViewById<ClearableEditText>(R.id.search_edit).setOnClearableEditTextGONEListener(object : ClearableEditText.OnClearableEditTextGONEListener {
            override fun onClearable() {

            }

            override fun onClearableEditTextGONE() {

            }
        })
        findViewById<ClearableEditText>(R.id.search_edit).addTextChangedListener(
                object : TextWatcher {
                    // When the keyword becomes blank, whether by typing or by setText, the screen
                    // returns to its pre-search state. The button reads search, both lists are
                    // cleared, the header is hidden and the three other search rows are shown.
                    override fun afterTextChanged(s: Editable?) {
                        if (TextUtils.isEmpty(search_edit.text.toString().trim())) {
                            tvSearch.setText("搜索")
                            searchTongjiAdapter!!.clear()
                            cunponDesListAdapter!!.clear()
                            headerView!!.visibility = View.GONE
                            llDateSearch.visibility = View.VISIBLE
                            llRecomSearch.visibility = View.VISIBLE
                            llUserIDSearch.visibility = View.VISIBLE
                        }
                    }

                    override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {

                    }

                    override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {

                    }
                }
        )

    }


    /**
     * Runs on event bus messages, and only key 157 is handled. It passes the message's status and
     * session_id to the adapter, read as Number so any numeric type converts.
     */
    @Subscribe
    fun onEventMainThread(message: EventBusMessage) {
        if (message.getKey() == 157) {
            cunponDesListAdapter!!.updateStatus((message["status"] as Number).toInt(), (message["session_id"] as Number).toLong())
        }
    }

    /**
     * Unregistering here pairs with the registration in onCreate.
     */
    override fun onDestroy() {
        super.onDestroy()
        EventBusUtils.unRegister(this)
    }

    /**
     * The dialog is built once and reused. It opens on the bound being edited, or on the current
     * time if that bound is 0.
     */
    private fun showCalendarDialog() {
        if (selectDateDialog == null) {
            selectDateDialog = SelectDateDialog(this, 100, 0, this)
        }

        if (changeDateIndex == 1) {
            selectDateDialog!!.show(if (startTime == 0L) System.currentTimeMillis() else startTime)
        } else if (changeDateIndex == 2) {
            selectDateDialog!!.show(if (endTime == 0L) System.currentTimeMillis() else endTime)
        }
    }
}
