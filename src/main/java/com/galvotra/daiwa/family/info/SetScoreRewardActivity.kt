/*
 * Shows a family's score rewards and lets guardian roles add, change or delete them. onCreate
 * reads the family id and role, initView wires the list, the add button and the change/delete
 * dialog, and initData then fetches the rewards. mapData is the shared list: a fetch replaces it,
 * edit results arriving in onActivityResult add or update entries, and a successful delete removes
 * one. Each of these paths ends in replace(), which re-sorts the list, shows or hides it and
 * pushes it to the adapter.
 */
package com.galvotra.daiwa.family.info

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.support.v7.widget.LinearLayoutManager
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView

import com.jcodecraeer.xrecyclerview.XRecyclerView
import com.galvotra.daiwa.BaseListAdapter
import com.galvotra.daiwa.R
import com.galvotra.daiwa.family.info.itemview.SetScoreRewardItemView
import com.galvotra.daiwa.lib.base.BaseActivity
import com.galvotra.daiwa.lib.net.api2.BabyApi
import com.galvotra.daiwa.lib.net.result.FamilyRewardList
import com.galvotra.daiwa.lib.utils.PromptUtils
import com.galvotra.daiwa.lib.widget.dialog.ChangeOrDeleteDialog
import com.galvotra.daiwa.user.RoleUtils
import com.galvotra.daiwa.user.UserInfoUtils

import dk.zenvenix.net.retorfit.BaseResult
import dk.zenvenix.net.retorfit.RequestCallback

import java.util.ArrayList
import java.util.Collections
import java.util.Comparator
import java.util.TreeMap

/**
 * 分数奖励设置
 */
class SetScoreRewardActivity : BaseActivity() {
    /**
     * Stays 0 when the launching intent carries no "familyId" extra, because getLongExtra defaults
     * to 0.
     */
    var familyId = 0L
    var role = 0
    var id_title: TextView? = null
    var llright: LinearLayout? = null
    var ivRight: ImageView? = null
    var framelayoutleft: View? = null
    var layoutManager: LinearLayoutManager? = null
    var setScoreRewardAdapter: SetScoreRewardAdapter? = null
    var changeOrDeleteDialog: ChangeOrDeleteDialog? = null
    /**
     * Entries are DataBean objects: userNum takes the edit screen's "key" result and value takes
     * its "value" result.
     */
    var mapData: ArrayList<FamilyRewardList.DataBean> = arrayListOf() //key:被邀请人数  ，value:积分
    /**
     * Sent to the edit screen on both add and change, and matched in onActivityResult through
     * this.requestCode because the parameter there has the same name.
     */
    public val requestCode: Int = 10001

    companion object {
        /**
         * The extra keys used here must match the ones onCreate reads back.
         */
        fun startSetScoreRewardActivity(context: Context, familyId: Long, role: Int) {
            val intent = Intent(context, SetScoreRewardActivity::class.java)
            intent.putExtra("familyId", familyId)
            intent.putExtra("role", role)
            context.startActivity(intent)
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_setscore_reward)
        familyId = intent.getLongExtra("familyId", 0)
        role = intent.getIntExtra("role", 0)
        // initView must run before initData, because replace() pushes data through the adapter
        // created in initView, and the ?. call would silently skip the update if it were null.
        initView()
        initData()
    }

    private fun initData() {
        // Asks for the "score" reward type; cancel and fail leave the list as it is.
        BabyApi.getActiveInvite(UserInfoUtils.getAccessToken(), familyId, "score").enqueue(object : RequestCallback<FamilyRewardList> {
            override fun onRequestCancel() {
            }

            override fun onRequestFail(result: FamilyRewardList?) {
            }

            override fun onRequestSucceed(result: FamilyRewardList?) {
                if (result?.data != null) {
                    val xRecyclerView = findViewById<XRecyclerView>(R.id.recyclerview)
                    xRecyclerView.visibility = View.VISIBLE
                    // The fetched list replaces mapData entirely rather than merging with local
                    // entries.
                    mapData = result?.data as ArrayList<FamilyRewardList.DataBean>
                    replace()
                } else {
                    val xRecyclerView = findViewById<XRecyclerView>(R.id.recyclerview)
                    xRecyclerView.visibility = View.GONE
                }
            }

        })
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        if (requestCode == this.requestCode && resultCode == Activity.RESULT_OK) {
            val bean = FamilyRewardList.DataBean()
            // The invite count comes back as a string and is parsed, so "5" becomes 5L.
            bean.userNum = data?.getStringExtra("key")!!.toLong()
            bean.value = data?.getLongExtra("value", 0)
            bean._id = data?.getStringExtra("_id")
            // In change mode the entry with the same _id is edited in place; if none matches,
            // nothing changes. Otherwise the new bean is appended.
            if (data?.getBooleanExtra("isChange", false) == true) {
                var ver = mapData.find { it._id == data.getStringExtra("_id") }
                if (ver != null) {
                    ver.userNum = data.getStringExtra("key").toLong()
                    ver.value = data.getLongExtra("value", 0)
                }
            } else {
                mapData.add(bean)
            }
            replace()
        }
    }

    /**
     * Sorts by DataBean's own ordering, then hides the list when it is empty, so the visibility
     * always follows the current size.
     */
    fun replace() {
        Collections.sort(mapData)
        if (mapData.size > 0) {
            findViewById<XRecyclerView>(R.id.recyclerview).visibility = View.VISIBLE
        } else {
            findViewById<XRecyclerView>(R.id.recyclerview).visibility = View.GONE
        }
        setScoreRewardAdapter?.updateList(mapData)
    }

    private fun initView() {
        id_title = findViewById<TextView>(R.id.id_title)
        id_title?.text = "设置邀请亲友达人分数奖励"
        framelayoutleft = findViewById<View>(R.id.framelayoutleft)
        framelayoutleft?.setOnClickListener {
            finish()
        }
        ivRight = findViewById(com.galvotra.lite.R.id.ivRight)
        ivRight?.setImageResource(R.mipmap.icon_cunpon_add)
        llright = findViewById(R.id.llright)
        if (RoleUtils.isGuardian(role)) {
            llright?.visibility = View.VISIBLE
            findViewById<TextView>(R.id.tvTop).visibility = View.VISIBLE
        } else {
            llright?.visibility = View.GONE
            findViewById<TextView>(R.id.tvTop).visibility = View.GONE
        }
        llright?.setOnClickListener {
            // Caps the list at 10 entries. Otherwise it opens the editor with false for change
            // mode, the values 1 and 1, and an empty id, the same slots the change path fills from
            // an existing entry.
            if (mapData.size >= 10) {
                PromptUtils.showToast("最多设置10种不同的奖励")
            } else {
                SetScoreRewardEdit.startSetScoreRewardEditActivity(this, familyId, requestCode, false, 1, 1, "")
            }
        }
        // Refresh and load-more are turned off, so the list only changes through replace().
        findViewById<XRecyclerView>(R.id.recyclerview).setPullRefreshEnabled(false)
        findViewById<XRecyclerView>(R.id.recyclerview).setLoadingMoreEnabled(false)
        layoutManager = LinearLayoutManager(this)
        findViewById<XRecyclerView>(R.id.recyclerview).layoutManager = layoutManager
        setScoreRewardAdapter = SetScoreRewardAdapter()
        findViewById<XRecyclerView>(R.id.recyclerview).adapter = setScoreRewardAdapter
        // Long-press opens the dialog only for guardian roles. The dialog is created just below,
        // which is in time because the listener only runs on a later user action.
        setScoreRewardAdapter?.onLongchangelistener = {
            if (RoleUtils.isGuardian(role)) {
                changeOrDeleteDialog?.show(it)
            }
        }
        changeOrDeleteDialog = ChangeOrDeleteDialog(this)
        changeOrDeleteDialog!!.setChangeOrDeleteListener(object : ChangeOrDeleteDialog.ChangeOrDeleteListener {
            override fun change(rewradDataBean: FamilyRewardList.DataBean?) {
                // Reopens the editor in change mode with the entry's invite count, score and id;
                // the result comes back to onActivityResult with isChange set.
                SetScoreRewardEdit.startSetScoreRewardEditActivity(this@SetScoreRewardActivity, familyId, requestCode, true, rewradDataBean!!.userNum!!, rewradDataBean!!.value!!, rewradDataBean._id)
                changeOrDeleteDialog?.dismiss()
            }

            // The dialog closes at once, but the local entry is removed only after the server
            // reports success, so a failed delete keeps the list unchanged.
            override fun delete(rewradDataBean: FamilyRewardList.DataBean?) {
                changeOrDeleteDialog?.dismiss()
                BabyApi.delActiveInvite(UserInfoUtils.getAccessToken(), familyId, "score", rewradDataBean?._id.toString()).enqueue(object : RequestCallback<BaseResult> {
                    override fun onRequestCancel() {
                    }

                    override fun onRequestFail(result: BaseResult?) {
                        PromptUtils.showToast(result?.msg)
                    }

                    override fun onRequestSucceed(result: BaseResult?) {
                        PromptUtils.showToast("删除成功")
                        for (bean in mapData) {
                            if (bean._id == rewradDataBean?._id) {
                                mapData.remove(bean)
                                // Stopping right after the removal ends the loop before the
                                // iterator can be advanced over the modified list.
                                break
                            }
                        }
                        replace()
                    }
                })
            }
        })
    }

    /**
     * Builds one SetScoreRewardItemView per row and fills it with the row's bean and position.
     */
    class SetScoreRewardAdapter : BaseListAdapter<FamilyRewardList.DataBean, SetScoreRewardItemView>() {

        override fun getItemView(context: Context?, viewType: Int): SetScoreRewardItemView {
            return SetScoreRewardItemView(context)
        }

        override fun refreshItemView(itemView: SetScoreRewardItemView, data: FamilyRewardList.DataBean, position: Int) {
            itemView.setData(data, position, 2)
        }
    }

    /**
     * Returns null for a null or empty map; otherwise returns a copy ordered by MapKeyComparator.
     */
    fun sortMapByKey(map: Map<String, Long>?): Map<String, Long>? {
        if (map == null || map.isEmpty()) {
            return null
        }
        val sortMap = TreeMap<String, Long>(MapKeyComparator())
        sortMap.putAll(map)
        return sortMap
    }

    inner class MapKeyComparator : Comparator<String> {
        override fun compare(str1: String?, str2: String?): Int {
            // Orders keys by numeric value, largest first: "3" against "10" gives 10 - 3 = 7,
            // which is positive, so "10" comes before "3". A key that is not a number throws
            // NumberFormatException.
            return str2!!.toInt() - str1!!.toInt()
        }
    }
}
