/*
 * Lets the user enter the ID of the person who invited them into a family and sends it to the
 * server. A caller starts this screen for a result with a familyId extra, and onCreate reads that
 * id and wires up the screen. The save button checks the input, calls BabyApi.setFromUser and, on
 * success, returns the entered ID through the result intent.
 */
package com.galvotra.daiwa.family.invite

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.text.TextUtils
import android.view.View
import android.widget.EditText
import android.widget.TextView
import com.galvotra.daiwa.R
import com.galvotra.daiwa.lib.base.BaseActivity
import com.galvotra.daiwa.lib.net.api2.BabyApi
import com.galvotra.daiwa.lib.utils.PromptUtils
import com.galvotra.daiwa.user.UserInfoUtils
import dk.zenvenix.net.retorfit.BaseResult
import dk.zenvenix.net.retorfit.RequestCallback

class SetFromUserActivity : BaseActivity() {

    companion object {
        /**
         * The caller's onActivityResult receives requesCode back. It gets RESULT_OK with a userId
         * extra only when the server call succeeded.
         */
        fun startSetFromUserActivity(context: Activity,familyId: Long,requesCode:Int) {
            var intent=Intent(context, SetFromUserActivity::class.java)
            intent.putExtra("familyId",familyId)
            context.startActivityForResult(intent,requesCode)
        }
    }

    var id_title: TextView?=null
    var framelayoutleft:View?=null
    var familyId:Long=0
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_fromuser)
        // Falls back to 0 when the extra is absent.
        familyId=intent.getLongExtra("familyId",0)
        initView()
    }

    private fun initView(){
        id_title=findViewById(R.id.id_title)
        id_title?.setText("填写邀请我进家亲友的ID")
        framelayoutleft=findViewById(R.id.framelayoutleft)
        framelayoutleft?.setOnClickListener {
            finish()
        }
        findViewById<TextView>(R.id.tvSave).setOnClickListener {
            // The self check runs first. The isEmpty test short-circuits, so empty text never
            // reaches toLong here.
            if (!TextUtils.isEmpty(findViewById<EditText>(R.id.etUserId).text.toString())
                && findViewById<EditText>(R.id.etUserId).text.toString().toLong()==UserInfoUtils.getUserId()){
                PromptUtils.showToast("邀请人不能是自己")
                return@setOnClickListener
            }
            // Rejects both an empty field and an ID of 0 before any request is made.
            if (TextUtils.isEmpty(findViewById<EditText>(R.id.etUserId).text.toString()) || findViewById<EditText>(R.id.etUserId).text.toString().toLong()==0L){
                PromptUtils.showToast("请输入用户ID")
                return@setOnClickListener
            }
            PromptUtils.showWaitDialog(this,"设置中...")
            // The wait dialog is shown before the request is enqueued, and every callback branch
            // dismisses it. The cancel branch does nothing else.
            BabyApi.setFromUser(UserInfoUtils.getAccessToken(),familyId,findViewById<EditText>(R.id.etUserId).text.toString().toLong()).enqueue(object:RequestCallback<BaseResult>{
                override fun onRequestSucceed(result: BaseResult?) {
                    PromptUtils.showToast("设置成功")
                    PromptUtils.dismissWaitDialog()
                    var intent=Intent()
                    intent.putExtra("userId",findViewById<EditText>(R.id.etUserId).text.toString().toLong())
                    // RESULT_OK and the userId extra are set before finish, so the caller receives
                    // them.
                    setResult(Activity.RESULT_OK,intent)
                    finish()
                }

                override fun onRequestFail(result: BaseResult?) {
                    PromptUtils.dismissWaitDialog()
                    PromptUtils.showToast(result?.msg)
                }

                override fun onRequestCancel() {
                    PromptUtils.dismissWaitDialog()
                }
            })
        }
    }
}
