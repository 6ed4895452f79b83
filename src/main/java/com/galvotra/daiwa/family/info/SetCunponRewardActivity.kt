/*
 * Shows a family's list of invite voucher rewards and lets guardians add, change or delete them.
 * onCreate reads familyId and role from the intent, builds the views, then loads the "voucher"
 * list through BabyApi into mapData. Add and change open SetCunponRewardEdit for a result, and
 * onActivityResult merges the returned extras into mapData locally without reloading from the
 * server. Delete calls the server first and removes the local item only on success. Each path that
 * changes mapData then calls replace() to sort it, toggle the list's visibility and refresh the
 * adapter.
 */
package com.galvotra.daiwa.family.info

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.support.v7.widget.LinearLayoutManager
import android.view.View
import android.widget.ImageView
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

import java.util.Collections

class SetCunponRewardActivity : BaseActivity() {

    var familyId: Long = 0
    var role: Int = 0
    var id_title: TextView? = null
    var framelayoutleft: View? = null
    var layoutManager: LinearLayoutManager? = null
    var setScoreRewardAdapter: SetCunponRewardAdapter? = null
    var changeOrDeleteDialog: ChangeOrDeleteDialog? = null
    var mapData = ArrayList<FamilyRewardList.DataBean>()
    var ivRight: ImageView? = null


    /**
     * Tags launches of the edit screen so that onActivityResult reacts only to their replies.
     */
    val requestCode = 10003     //设置奖励
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_setcunpon_reward)
        familyId = intent.getLongExtra("familyId", 0)
        role = intent.getIntExtra("role", 0)
        initView()
        initData()
    }

    /**
     * Sorts mapData in place by DataBean's own ordering before showing it, so added or edited
     * items move to their sorted position. An empty list hides the RecyclerView.
     */
    protected fun replace() {
        Collections.sort(mapData)

        if (mapData.size > 0) {
            findViewById<XRecyclerView>(R.id.recyclerview).visibility = View.VISIBLE
        } else {
            findViewById<XRecyclerView>(R.id.recyclerview).visibility = View.GONE
        }
        setScoreRewardAdapter?.updateList(mapData)
    }

    private fun initData() {

        // On failure or cancel nothing is changed, so the list stays empty and mapData keeps its
        // initial empty contents.
        BabyApi.getActiveInvite(UserInfoUtils.getAccessToken(), familyId, "voucher").enqueue(object : RequestCallback<FamilyRewardList> {
            override fun onRequestFail(result: FamilyRewardList?) {
            }

            override fun onRequestCancel() {
            }

            override fun onRequestSucceed(result: FamilyRewardList?) {
                if (result?.data != null) {
                    findViewById<XRecyclerView>(R.id.recyclerview).visibility = View.VISIBLE
                    // mapData now refers to the server's list, so later local edits change that
                    // same list.
                    mapData = result.data as ArrayList<FamilyRewardList.DataBean>
                    replace()
                } else {
                    findViewById<XRecyclerView>(R.id.recyclerview).visibility = View.GONE
                }

            }
        })
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // this.requestCode is needed because the parameter of the same name shadows the field.
        if (requestCode == this.requestCode && resultCode == Activity.RESULT_OK) {
            val rewradDataBean = FamilyRewardList.DataBean()
            rewradDataBean._id = data?.getStringExtra("_id")
            // The edit screen returns userNum as a string under "key", which is parsed to a Long
            // here.
            rewradDataBean.userNum = data?.getStringExtra("key")!!.toLong()
            rewradDataBean.value = data.getLongExtra("value", 0)
            rewradDataBean.title = data.getStringExtra("title")

            // In change mode the existing item with the same _id is updated in place. If no item
            // matches, the list is left unchanged. Otherwise the newly built bean is appended.
            if (data.getBooleanExtra("isChange", false)) {
                mapData.firstOrNull { it._id == data.getStringExtra("_id") }?.let { item ->
                    item.userNum = data.getStringExtra("key")!!.toLong()
                    item.value = data.getLongExtra("value", 0)
                    item.title = data.getStringExtra("title")
                }
            } else {
                mapData.add(rewradDataBean)

            }

            replace()

        }
    }


    /**
     * 初始化view
     */
    private fun initView() {
        id_title = findViewById(R.id.id_title)
        id_title?.text = "设置邀请亲友优惠券奖励"
        framelayoutleft = findViewById(R.id.framelayoutleft)
        framelayoutleft?.setOnClickListener { finish() }
        ivRight = findViewById(com.galvotra.lite.R.id.ivRight)
        ivRight?.setImageResource(R.mipmap.icon_cunpon_add)
        // Only a guardian sees the add button and the tvTop view.
        if (RoleUtils.isGuardian(role)) {
            ivRight?.visibility = View.VISIBLE
            val tvTop = findViewById<TextView>(R.id.tvTop)
            tvTop.visibility = View.VISIBLE
        } else {
            ivRight?.visibility = View.GONE
            val tvTop = findViewById<TextView>(R.id.tvTop)
            tvTop.visibility = View.GONE
        }
        ivRight?.setOnClickListener {
            // The limit of 10 counts only the locally held list, for example 10 loaded items block
            // any further add.
            if (mapData.size >= 10) {
                PromptUtils.showToast("最多设置10种不同的奖励")
                return@setOnClickListener
            }
            // false opens the editor in add mode, with zeros and empty strings as blank starting
            // values.
            SetCunponRewardEdit.startSetCunponRewardEdit(this@SetCunponRewardActivity, familyId, requestCode, false, 0, 0, "", "")
        }
        // Pull-to-refresh and load-more are turned off because the whole list is loaded in one
        // request.
        findViewById<XRecyclerView>(R.id.recyclerview).setPullRefreshEnabled(false)
        findViewById<XRecyclerView>(R.id.recyclerview).setLoadingMoreEnabled(false)
        layoutManager = LinearLayoutManager(this)
        findViewById<XRecyclerView>(R.id.recyclerview).layoutManager = layoutManager
        setScoreRewardAdapter = SetCunponRewardAdapter()
        findViewById<XRecyclerView>(R.id.recyclerview).adapter = setScoreRewardAdapter
        // The dialog is created only after this listener is set, but it exists by the time a long
        // press arrives. Non-guardians get no dialog.
        setScoreRewardAdapter?.onLongchangelistener = {
            if (RoleUtils.isGuardian(role)) {
                changeOrDeleteDialog?.show(it)
            }
        }

        changeOrDeleteDialog = ChangeOrDeleteDialog(this)
        changeOrDeleteDialog?.setChangeOrDeleteListener(object : ChangeOrDeleteDialog.ChangeOrDeleteListener {
            override fun change(rewradDataBean: FamilyRewardList.DataBean?) {
                // Passing true and the item's _id makes the editor's result come back as a change
                // of that item.
                SetCunponRewardEdit.startSetCunponRewardEdit(this@SetCunponRewardActivity, familyId, requestCode, true, rewradDataBean!!.userNum, rewradDataBean.value, rewradDataBean._id, rewradDataBean.title)
                changeOrDeleteDialog?.dismiss()
            }

            override fun delete(rewradDataBean: FamilyRewardList.DataBean?) {
                // If the delete fails, the server message is shown and the dialog stays open.
                BabyApi.delActiveInvite(UserInfoUtils.getAccessToken(), familyId, "voucher", rewradDataBean?._id.toString()).enqueue(object : RequestCallback<BaseResult> {
                    override fun onRequestFail(result: BaseResult?) {
                        PromptUtils.showToast(result?.msg)
                    }

                    override fun onRequestCancel() {
                    }

                    override fun onRequestSucceed(result: BaseResult?) {
                        PromptUtils.showToast("删除成功")
                        changeOrDeleteDialog?.dismiss()
                        // The loop removes only the first item whose _id matches. The break stops
                        // the iteration right after the removal, before the iterator would detect
                        // the change and throw ConcurrentModificationException.
                        for (item in mapData) {
                            if (item._id == rewradDataBean?._id) {
                                mapData.remove(item)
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
     * Binds each DataBean to a SetScoreRewardItemView, always passing 1 as the third argument of
     * setData.
     */
    class SetCunponRewardAdapter : BaseListAdapter<FamilyRewardList.DataBean, SetScoreRewardItemView>() {

        override fun refreshItemView(itemView: SetScoreRewardItemView, data: FamilyRewardList.DataBean, position: Int) {
            itemView.setData(data, position, 1)
        }

        override fun getItemView(context: Context?, viewType: Int): SetScoreRewardItemView {
            return SetScoreRewardItemView(context)
        }
    }

    companion object {


        /**
         * Entry point for this screen. familyId and role are read back in onCreate, and each
         * defaults to 0 if it is missing.
         */
        fun startSetCunponRewardActivity(context: Context, familyId: Long, role: Int) {
            val i = Intent(context, SetCunponRewardActivity::class.java)
            i.putExtra("familyId", familyId)
            i.putExtra("role", role)
            context.startActivity(i)
        }
    }
}
