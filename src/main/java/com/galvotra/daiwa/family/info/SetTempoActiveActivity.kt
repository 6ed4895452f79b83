/*
 * Shows a family's list of temporary invite rewards and lets a guardian add, edit or delete them.
 * The list is loaded from BabyApi.getAllActiveTemp, with each item tagged flag 1 if it came from
 * the score list and flag 2 if it came from the voucher list. All data is held in mapData. Every
 * change goes through replace(), which sorts the list, sets the list's visibility and pushes it to
 * the adapter. Adds and edits run in SetTempActiveEdit, started with requestCode, and return
 * through onActivityResult. Deletes call BabyApi.delActiveInvite and then drop the item from
 * mapData.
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
import com.galvotra.daiwa.lib.net.result.FamilyRewardList.DataBean
import com.galvotra.daiwa.lib.net.result.FamilyRewardTempAllList
import com.galvotra.daiwa.lib.utils.PromptUtils
import com.galvotra.daiwa.lib.widget.dialog.ChangeOrDeleteDialog
import com.galvotra.daiwa.user.RoleUtils
import com.galvotra.daiwa.user.UserInfoUtils

import dk.zenvenix.net.retorfit.BaseResult
import dk.zenvenix.net.retorfit.RequestCallback

import java.util.TreeMap

/**
 * Also acts as the click listener for the two add buttons, which onClick tells apart by view id.
 */
class SetTempoActiveActivity : BaseActivity(), View.OnClickListener {
    var id_title:TextView?=null
    var framelayoutleft:View?=null
    var ivRight: ImageView?=null

    /**
     * The single in-memory copy of the shown rewards; the add limits in the add-button listener
     * and onClick count its entries, so it must stay in step with the server after every add, edit
     * and delete.
     */
    var mapData :ArrayList<DataBean> = ArrayList<DataBean>()
    var setScoreRewardAdapter: SetScoreRewardAdapter? = null
    var layoutManager: LinearLayoutManager? = null
    /**
     * Read from the starting intent and set to 0 if the extra is absent; it is sent with every API
     * call and every edit launch.
     */
    var familyId:Long = 0
    /**
     * Request code passed to SetTempActiveEdit; onActivityResult handles only results that carry
     * this code together with RESULT_OK.
     */
    val requestCode:Int = 10001
    var role = 0

    var llright:LinearLayout?=null
    var changeOrDeleteDialog: ChangeOrDeleteDialog? = null
    var tempActiveDialog: TempActiveDialog? = null
    /**
     * initView must run before initData, because the load callback calls replace(), which uses the
     * adapter created in initView.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        this.setContentView(R.layout.activity_tempo_active)
        familyId = intent.getLongExtra("familyId", 0)
        role = intent.getIntExtra("role",0)
        initView()
        initData()
    }

    private fun initData() {
        BabyApi.getAllActiveTemp(
            UserInfoUtils.getAccessToken(),
            familyId
        )
            .enqueue(object : RequestCallback<FamilyRewardTempAllList> {
                // A failed or cancelled request leaves mapData and the list as they were.
                override fun onRequestSucceed(result: FamilyRewardTempAllList?) {
                    if(result?.data!=null) {
                        findViewById<XRecyclerView>(R.id.recyclerview).visibility = View.VISIBLE
                        if(result.data.score!=null){
                            // The flag records which response list an item came from, and the
                            // edit, delete and limit logic all branch on it.
                            for(mm in result.data.score){
                                mm.flag = 1
                            }
                            mapData!!.addAll(result.data.score)
                        }
                        if(result.data.voucher!=null){
                            for(vv in result.data.voucher){
                                vv.flag = 2
                            }
                            mapData!!.addAll(result.data.voucher)
                        }
                        replace()

                    }else{
                        // A response with no data hides the list but adds nothing to mapData.
                        findViewById<XRecyclerView>(R.id.recyclerview).visibility = View.GONE
                    }
                }
                override fun onRequestCancel() {

                }

                override fun onRequestFail(result: FamilyRewardTempAllList?) {

                }
            })
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        if(requestCode==this.requestCode&&resultCode==Activity.RESULT_OK){
            var dataBean = DataBean()
            // The "key" extra must hold a numeric string: a missing value fails on the !! and text
            // that is not a number throws NumberFormatException.
            dataBean.userNum = data?.getStringExtra("key")!!.toLong()
            dataBean.value = data?.getLongExtra("value",0)
            dataBean.setsTime(data?.getLongExtra("sTime",0))
            dataBean.seteTime(data?.getLongExtra("eTime",0))
            dataBean.title = data?.getStringExtra("title")
            dataBean._id = data?.getStringExtra("_id")

            // flag 1: score reward, flag 2: voucher reward
            var type = data?.getStringExtra("type")
            // For example, type "voucher_active" with isChange false gives a new bean with flag 2,
            // which is appended to mapData.
            if(type=="score_active"){
                dataBean.flag = 1
            }else if(type=="voucher_active"){
                dataBean.flag = 2
            }

            // When isChange is true, the bean built above is discarded and the existing entry with
            // the same _id and flag is updated in place instead.
            var isChange = data?.getBooleanExtra("isChange",false)
            if(isChange!!){
                var type = data?.getStringExtra("type")
                // A score entry keeps its old title, while a voucher entry also takes the new
                // title; the break stops at the first match.
                for(mm in mapData){
                    if(type=="score_active"){
                        if(mm._id == data?.getStringExtra("_id")&&mm.flag==1){
                            mm.userNum = data?.getStringExtra("key")!!.toLong()
                            mm.value = data?.getLongExtra("value",0)
                            mm.setsTime(data?.getLongExtra("sTime",0))
                            mm.seteTime(data?.getLongExtra("eTime",0))
                            break
                        }
                    }else if(type=="voucher_active"){
                        if(mm._id == data?.getStringExtra("_id")&&mm.flag==2){
                            mm.userNum = data?.getStringExtra("key")!!.toLong()
                            mm.value = data?.getLongExtra("value",0)
                            mm.setsTime(data?.getLongExtra("sTime",0))
                            mm.seteTime(data?.getLongExtra("eTime",0))
                            mm.title = data?.getStringExtra("title")
                            break
                        }
                    }

                }
            }else {
                mapData.add(dataBean)
            }
            // Runs after both an add and an edit, so the new or changed item ends up in its sorted
            // position.
            replace()
        }
    }
    /**
     * Every change to mapData ends here, so the list's visibility and the adapter always match the
     * current data.
     */
    fun replace(){
        // The order comes from DataBean's own natural ordering, so a bean that cannot be compared
        // fails at this point.
        mapData.sort()
        if(mapData!=null&&mapData.size>0){
            findViewById<XRecyclerView>(R.id.recyclerview).visibility = View.VISIBLE
        }else{
            findViewById<XRecyclerView>(R.id.recyclerview).visibility = View.GONE
        }
        setScoreRewardAdapter?.updateList(mapData)
    }

    private fun initView() {
        id_title = findViewById(R.id.id_title)
        id_title?.text = "设置邀请亲友临时奖励"
        framelayoutleft = findViewById(R.id.framelayoutleft)
        framelayoutleft?.setOnClickListener(object: View.OnClickListener {
            override fun onClick(p0: View?) {
                finish()
            }
        })
        ivRight = findViewById(com.galvotra.lite.R.id.ivRight)
        ivRight?.setImageResource(R.mipmap.icon_cunpon_add)

        llright = findViewById(R.id.llright)
        // Only guardians see the add button and the top text, and the long-press handler below
        // repeats the same role check.
        if(RoleUtils.isGuardian(role)){
            llright?.visibility = View.VISIBLE
            findViewById<TextView>(R.id.tvTop).visibility = View.VISIBLE
        }else{
            findViewById<TextView>(R.id.tvTop).visibility = View.GONE
            llright?.visibility = View.GONE
        }
        llright?.setOnClickListener(object: View.OnClickListener {
            override fun onClick(p0: View?) {
                // Caps the total at two rewards. Together with onClick, which allows one per flag,
                // this means at most one score reward and one voucher reward.
                if(mapData.size>=2){
                    PromptUtils.showToast("最多设置2种不同的奖励")
                }else{
                    // The dialog is built once on first use and reused on later clicks.
                    if(tempActiveDialog==null){
                        tempActiveDialog = TempActiveDialog(this@SetTempoActiveActivity,this@SetTempoActiveActivity)
                    }
                    tempActiveDialog?.show()
                }
            }
        })
        findViewById<XRecyclerView>(R.id.recyclerview).setPullRefreshEnabled(false)
        findViewById<XRecyclerView>(R.id.recyclerview).setLoadingMoreEnabled(false)
        layoutManager = LinearLayoutManager(this)
        findViewById<XRecyclerView>(R.id.recyclerview).setLayoutManager(layoutManager!!)
        setScoreRewardAdapter = SetScoreRewardAdapter()
        findViewById<XRecyclerView>(R.id.recyclerview).setAdapter(setScoreRewardAdapter!!)
        // The lambda reads changeOrDeleteDialog only when a long press happens, so creating the
        // dialog on the next line still takes effect.
        setScoreRewardAdapter?.onLongchangelistener = { data: DataBean ->
            if(RoleUtils.isGuardian(role)) {
                changeOrDeleteDialog?.show(data)
            }
        }
        changeOrDeleteDialog = ChangeOrDeleteDialog(this)
        changeOrDeleteDialog?.setChangeOrDeleteListener(object :
            ChangeOrDeleteDialog.ChangeOrDeleteListener {
            override fun change(rewradDataBean: DataBean?) {
                var name = ""
                if(rewradDataBean?.title!=null){
                    name = rewradDataBean.title
                }
                // Opens the editor in change mode with the item's current values; the result comes
                // back to onActivityResult with isChange set.
                SetTempActiveEdit.startSetTempActiveEditActivity(
                    this@SetTempoActiveActivity,
                    familyId,
                    requestCode,
                    true,
                    rewradDataBean!!.userNum,rewradDataBean.value,rewradDataBean._id,rewradDataBean.flag,rewradDataBean.getsTime(),rewradDataBean.geteTime(),name)
                changeOrDeleteDialog?.dismiss()
            }
            // The dialog is closed before the request, and the item is removed from the list only
            // after the server reports success.
            override fun delete(rewradDataBean: DataBean?) {
                changeOrDeleteDialog?.dismiss()

                var active = ""
                if(rewradDataBean!=null && rewradDataBean!!.flag==1){
                    active = "score_active"
                }else if(rewradDataBean!=null && rewradDataBean!!.flag==2){
                    active = "voucher_active"
                }

                BabyApi.delActiveInvite(
                    UserInfoUtils.getAccessToken(),
                    familyId,
                    active,
                    rewradDataBean?._id.toString()
                )
                    .enqueue(object : RequestCallback<BaseResult> {
                        override fun onRequestFail(result: BaseResult?) {
                            PromptUtils.showToast("删除失败")
                        }
                        override fun onRequestSucceed(result: BaseResult?) {
                            PromptUtils.showToast("删除成功")

                            // Matches on _id alone, without the flag. The break matters: going on
                            // iterating after remove would throw ConcurrentModificationException.
                            for(mm in mapData){
                                if(mm._id == rewradDataBean?._id){
                                    mapData.remove(mm)
                                    break
                                }
                            }
                            replace()
                        }
                        override fun onRequestCancel() {
                        }
                    })

            }

        })

    }
    /**
     * Returns null rather than an empty map when the input is null or empty.
     */
    fun sortMapByKey(map: Map<String, Long>?): Map<String, Long>? {
        if (map == null || map.isEmpty()) {
            return null
        }
        val sortMap = TreeMap<String, Long>(MapKeyComparator())
        sortMap.putAll(map)
        return sortMap
    }

    // Orders numeric string keys in descending order
    inner class MapKeyComparator : Comparator<String> {
        override fun compare(str1: String?, str2: String?): Int {
            // Keys must parse as Int or this throws. For example, comparing "10" with "9" gives 9
            // - 10 = -1, so "10" sorts ahead of "9".
            return str2!!.toInt() - str1!!.toInt()
        }
    }

    /**
     * Each branch allows at most one item per flag before it opens the editor in add mode.
     */
    override fun onClick(view: View?) {
        when (view?.id){
            R.id.main_tempactive_score ->{
                var count = 0
                for(mm in mapData){
                    if(mm.flag==1){
                        count++
                    }
                }
                if(count>=1){
                    PromptUtils.showToast("最多设置1种达人分奖励")
                }else {
                    // Add mode passes false with placeholder values and flag 1, so the result is
                    // handled as a new score item.
                    SetTempActiveEdit.startSetTempActiveEditActivity(
                        this@SetTempoActiveActivity,
                        familyId,
                        requestCode,
                        false,
                        1,
                        1,
                        "",
                        1,0,0,""
                    )
                }
            }
            R.id.main_tempactive_cunpon ->{
                var count = 0
                for(mm in mapData){
                    if(mm.flag==2){
                        count++
                    }
                }
                if(count>=1){
                    PromptUtils.showToast("最多设置1种优惠券奖励")
                }else {
                    // Same as the score branch, but passes flag 2 so the editor produces a voucher
                    // item.
                    SetTempActiveEdit.startSetTempActiveEditActivity(
                        this@SetTempoActiveActivity,
                        familyId,
                        requestCode,
                        false,
                        1,
                        1,
                        "",
                        2,0,0,""
                    )
                }
            }
        }
    }
    /**
     * Binds each DataBean to a SetScoreRewardItemView; updateList is fed from replace().
     */
    class SetScoreRewardAdapter : BaseListAdapter<DataBean, SetScoreRewardItemView>() {
        override fun refreshItemView(itemView: SetScoreRewardItemView, data:DataBean, position: Int) {
            itemView.setData(data,position,3)
        }

        override fun getItemView(context: Context?, viewType: Int): SetScoreRewardItemView {
            return SetScoreRewardItemView(context)
        }
    }

    companion object {
        /**
         * Puts familyId and role under the keys that onCreate reads.
         */
        fun startSetTempoActiveActivity(context: Context, familyId: Long,role:Int) {
            val intent = Intent(context, SetTempoActiveActivity::class.java)
            intent.putExtra("familyId", familyId)
            intent.putExtra("role", role)
            context.startActivity(intent)
        }
    }
}
