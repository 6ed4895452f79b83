/*
 * Lets the user pick a coupon reward for a family and hands the chosen coupon back to the activity
 * that started this screen. A caller launches it through the companion helper with
 * startActivityForResult, passing a family id and a flag. onCreate reads those extras, builds the
 * list, then fetches coupons from one of two endpoints chosen by the flag. The pick does not
 * arrive through a click listener here: it comes as an event bus message, which is turned into the
 * activity result before the screen closes.
 */
package com.galvotra.daiwa.family.info

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.support.v7.widget.LinearLayoutManager
import android.view.View
import android.widget.TextView

import com.jcodecraeer.xrecyclerview.XRecyclerView
import com.galvotra.daiwa.R
import com.galvotra.daiwa.lib.base.BaseActivity
import com.galvotra.daiwa.lib.net.api2.BabyApi
import com.galvotra.daiwa.lib.net.result.CunponResult
import com.galvotra.daiwa.lib.net.result.ManagerCunponListResult
import com.galvotra.daiwa.lib.utils.PromptUtils
import com.galvotra.daiwa.user.UserInfoUtils
import com.galvotra.daiwa.voucher.adapter.CunponManagerAdapter

import dk.zenvenix.eventbus.EventBusMessage
import dk.zenvenix.eventbus.EventBusUtils
import dk.zenvenix.net.retorfit.RequestCallback

import java.io.Serializable

import kotlinx.android.synthetic.main.activity_reward_selectcunpon.*

import org.greenrobot.eventbus.Subscribe

class SelectCunponRewardActivity : BaseActivity() {

    var id_title: TextView? = null
    var framelayoutleft: View? = null
    var layoutManager:LinearLayoutManager? = null
    var cunponSelectAdapter: CunponManagerAdapter? = null
    var familyId=0L
    /**
     * Only the value 1 selects the first endpoint in initData; every other value, including the
     * default 0, takes the template endpoint.
     */
    var flag=0//1活动，2模板

    companion object {
        /**
         * The caller must handle the result in onActivityResult under the same requestCode and
         * read the coupon from the "selectData" extra.
         */
        fun startSelectCunponRewardActivity(context: Activity,familyId: Long,requestCode: Int,flag:Int) {
            val intent = Intent(context, SelectCunponRewardActivity::class.java)
            intent.putExtra("familyId", familyId)
            intent.putExtra("flag", flag)

            context.startActivityForResult(intent, requestCode)

        }

    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_reward_selectcunpon)
        // Registering here and unregistering in onDestroy limits event delivery to this activity's
        // lifetime.
        EventBusUtils.register(this)
        // Falls back to 0L when the extra is missing, and that id is still sent to the server.
        familyId=intent.getLongExtra("familyId",0L)
        flag=intent.getIntExtra("flag",0)
        // initView must run before initData, because the request callbacks use the adapter it
        // creates with a non-null assertion.
        initView()
        initData()
    }

    override fun onDestroy() {
        super.onDestroy()
        EventBusUtils.unRegister(this)
    }
    private fun initData() {
        if(flag==1){
            BabyApi.getActiveInviteVouchers(UserInfoUtils.getAccessToken(),familyId).enqueue(object : RequestCallback<ManagerCunponListResult> {
                override fun onRequestSucceed(result: ManagerCunponListResult?) {
                    // A null or empty list shows the tvTop notice; otherwise the notice is hidden
                    // and the adapter receives the full list.
                    if(result?.data== null || result?.data!!.size==0){
                        tvTop.visibility= View.VISIBLE

                    }else{
                        tvTop.visibility= View.GONE
                        cunponSelectAdapter!!.setNewsFeedList(result?.data as ArrayList<CunponResult>)
                    }
                }

                override fun onRequestFail(result: ManagerCunponListResult?) {
                    PromptUtils.showToast(result!!.msg)
                }

                override fun onRequestCancel() {
                }
            })
        }else{
            // This branch mirrors the flag==1 branch and differs only in the endpoint called.
            BabyApi.getActiveInviteVouchersTemp(UserInfoUtils.getAccessToken(),familyId).enqueue(object : RequestCallback<ManagerCunponListResult> {
                override fun onRequestSucceed(result: ManagerCunponListResult?) {
                    if(result?.data== null || result?.data!!.size==0){
                        tvTop.visibility= View.VISIBLE

                    }else{
                        tvTop.visibility= View.GONE
                        cunponSelectAdapter!!.setNewsFeedList(result?.data as ArrayList<CunponResult>)
                    }
                }

                override fun onRequestFail(result: ManagerCunponListResult?) {
                    PromptUtils.showToast(result!!.msg)
                }

                override fun onRequestCancel() {
                }
            })
        }
    }


    @Subscribe
    fun onEventMainThread(message: EventBusMessage) {
        // Messages with any other key are ignored, so this screen reacts only to this one event.
        if (message.key == 169) {
            // a coupon was picked: return it to the caller
            var data = message.get("datas") as CunponResult
            var intent = Intent()
            intent.putExtra("selectData", data as Serializable)
            // -1 equals Activity.RESULT_OK, which tells the caller a coupon was chosen.
            setResult(-1, intent)
            finish()
        }
    }


    private fun initView() {
        id_title = findViewById(R.id.id_title)
        id_title?.text = "选择优惠券奖励"
        framelayoutleft = findViewById(R.id.framelayoutleft)
        framelayoutleft?.setOnClickListener { finish() }
        // Pull-to-refresh and load-more are turned off because the list is fetched once, in
        // initData.
        findViewById<XRecyclerView>(R.id.recyclerview).setPullRefreshEnabled(false)
        findViewById<XRecyclerView>(R.id.recyclerview).setLoadingMoreEnabled(false)
        layoutManager = LinearLayoutManager(this)
        findViewById<XRecyclerView>(R.id.recyclerview).layoutManager = layoutManager
        cunponSelectAdapter = CunponManagerAdapter(this)
        cunponSelectAdapter!!.setOperation(4)
        findViewById<XRecyclerView>(R.id.recyclerview).adapter = cunponSelectAdapter
    }
}
