/*
 * Shows one store's details, taken from the serialized StoreDesResult in the "storeDesResult"
 * extra, and links to delete, edit, map and three management screens. onCreate reads the extra,
 * registers with the event bus and calls initView, which fills the title, description and address
 * rows and wires the click listeners. Those listeners read the storeDesResult field when clicked,
 * so a later reassignment changes what they send. The delete and edit actions come through
 * onClick, and an event with key 171 replaces the held store, refreshes the rows and then closes
 * the screen.
 */
package com.galvotra.daiwa.store.activity

import android.content.Intent
import android.os.Bundle
import android.text.TextUtils
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView
import com.galvotra.daiwa.MapActivity
import com.galvotra.daiwa.R
import com.galvotra.daiwa.lib.base.BaseActivity
import com.galvotra.daiwa.lib.net.api2.BabyApi
import com.galvotra.daiwa.lib.net.result.StoreDesResult
import com.galvotra.daiwa.lib.utils.PromptUtils
import com.galvotra.daiwa.lib.widget.view.CustomPhoneNumberSpan
import com.galvotra.daiwa.lib.widget.view.CustomURLSpan
import com.galvotra.daiwa.store.StoreMenuDialog
import com.galvotra.daiwa.user.UserInfoUtils
import dk.zenvenix.eventbus.EventBusMessage
import dk.zenvenix.eventbus.EventBusUtils
import dk.zenvenix.net.retorfit.BaseResult
import dk.zenvenix.net.retorfit.RequestCallback
import org.greenrobot.eventbus.Subscribe
import java.io.Serializable

class SettingStoreActivity : BaseActivity(), View.OnClickListener {
    /**
     * Built on the first tap of llDelStore and reused for later taps, with this activity passed as
     * both constructor arguments.
     */
    private var mainMenuDialog: StoreMenuDialog? = null
    /**
     * Assigned in onCreate and replaced by key-171 events. Many reads use !!, so the code assumes
     * it is non-null from onCreate onward.
     */
    var storeDesResult: StoreDesResult? = null

    /**
     * Handles only main_menu_store_del and main_menu_store_edit and ignores other ids. v!! throws
     * if a null view is passed.
     */
    override fun onClick(v: View?) {
        when (v!!.id) {
            R.id.main_menu_store_del -> PromptUtils.showPromptDialog(
                this,
                "确定删除该门店?",
                object : View.OnClickListener {
                    override fun onClick(view: View) {
                        // The listener also receives other buttons of the prompt, and only the
                        // confirm id starts the deletion.
                        if (view.id == R.id.confirm) { //点确定删除门店
                            // The request is sent with the access token and the store's babyId and
                            // _id, and its result arrives later through the callback.
                            BabyApi.delStore(
                                UserInfoUtils.getAccessToken(),
                                storeDesResult!!.babyId,
                                storeDesResult!!._id
                             ).enqueue(object : RequestCallback<BaseResult?> {
                                // Cancellation does nothing, so the screen stays open as it was.
                                override fun onRequestCancel() {

                                }

                                // On failure only a toast is shown and the activity stays open, so
                                // the user can try again.
                                override fun onRequestFail(result: BaseResult?) {
                                    PromptUtils.showToast("删除失败")
                                }

                                // A caller that started this screen for a result receives
                                // RESULT_OK before the activity closes.
                                override fun onRequestSucceed(result: BaseResult?) {
                                    PromptUtils.showToast("删除成功")
                                    setResult(RESULT_OK)
                                    finish()
                                }
                            })
                        }
                    }
                })
            R.id.main_menu_store_edit -> {
                // Opens the editor with the current store, the flag true and request code 10001.
                AddStoreActivity.Companion.startAddStoreActivity(
                    this,
                    storeDesResult!!.babyId,
                    storeDesResult,
                    true,
                    10001
                )
            }
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // The non-null cast throws if the extra is missing. This must run before initView, which
        // dereferences the field with !!.
        storeDesResult =
            intent.getSerializableExtra("storeDesResult") as StoreDesResult
        setContentView(R.layout.activity_setting_store)
        // Registration comes before the views are set up and is undone in onDestroy, so the bus
        // stops delivering to a destroyed activity.
        EventBusUtils.register(this)
        initView()
    }

    override fun onDestroy() {
        super.onDestroy()
        EventBusUtils.unRegister(this)
    }

    @Subscribe
    fun onEventMainThread(message: EventBusMessage) {
        // Only key 171 is handled. Its "storeDesResult" entry is cast as nullable, but the next
        // !!.name throws if the entry is absent.
        if (message.key == 171) {
            storeDesResult =
                message["storeDesResult"] as StoreDesResult?
            val tvStoreTitle =
                findViewById<View>(R.id.tvStoreTitle) as TextView
            tvStoreTitle.text = storeDesResult!!.name
            if (TextUtils.isEmpty(storeDesResult?.desc)) {
                val lldese =
                    findViewById<View>(R.id.lldese) as LinearLayout
                lldese.visibility = View.GONE
            } else {
                val lldese =
                    findViewById<View>(R.id.lldese) as LinearLayout
                lldese.visibility = View.VISIBLE
                val tvDesc =
                    findViewById<View>(R.id.tvDesc) as TextView
                tvDesc.text = storeDesResult?.desc
            }
            // Unlike initView, this hides the address row only when location is null, so an empty
            // name still leaves the row visible with blank text.
            if (storeDesResult?.location == null) {
                val llAddress =
                    findViewById<View>(R.id.llAddress) as LinearLayout
                llAddress.visibility = View.GONE
            } else {
                val llAddress =
                    findViewById<View>(R.id.llAddress) as LinearLayout
                llAddress.visibility = View.VISIBLE
                val tvAddress =
                    findViewById<View>(R.id.tvAddress) as TextView
                tvAddress.text = storeDesResult!!.location!!.name
            }
            // Each key-171 event ends by closing the screen after the views are refreshed.
            finish()
        }
    }

    private fun initView() {
        val tvStoreTitle = findViewById<View>(R.id.tvStoreTitle) as TextView
        tvStoreTitle.text = storeDesResult!!.name
        val llDelStore = findViewById<View>(R.id.llDelStore) as LinearLayout
        llDelStore.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View) {
                if (mainMenuDialog == null) {
                    mainMenuDialog = StoreMenuDialog(this@SettingStoreActivity,
                        this@SettingStoreActivity)
                }
                mainMenuDialog!!.show()
            }
        })
        val llAddress = findViewById<View>(R.id.llAddress) as LinearLayout
        llAddress.setOnClickListener(object : View.OnClickListener {
            override fun onClick(view: View) {
                // The map opens only for a location of type 1. It passes loc[0], loc[1] and the
                // name, and loc!! or name!! throws if either is null.
                if (storeDesResult != null
                        && storeDesResult!!.location != null
                        && storeDesResult!!.location!!.type == 1
                ) {
                    if (storeDesResult?.location != null) {
                        MapActivity.startMapActivity(
                            this@SettingStoreActivity,
                            storeDesResult?.location?.loc!!.get(0),
                            storeDesResult?.location?.loc!!.get(1),
                            storeDesResult?.location?.name!!
                        )
                    }
                }
            }
        })
        // For both null and "" the description row is hidden, and tvDesc keeps whatever text it
        // had.
        if (TextUtils.isEmpty(storeDesResult?.desc)) {
            val lldese = findViewById<View>(R.id.lldese) as LinearLayout
            lldese.visibility = View.GONE
        } else {
            val lldese = findViewById<View>(R.id.lldese) as LinearLayout
            lldese.visibility = View.VISIBLE
            val tvDesc = findViewById<View>(R.id.tvDesc) as TextView
            tvDesc.text = storeDesResult?.desc
        }
        // Hides the address row when location is null or its name is null or empty. For example, a
        // location named "" hides the row even if its type is 1.
        if (storeDesResult?.location == null || TextUtils.isEmpty(
                storeDesResult?.location?.name
            )
        ) {
            val llAddress =
                findViewById<View>(R.id.llAddress) as LinearLayout
            llAddress.visibility = View.GONE
        } else {
            val llAddress =
                findViewById<View>(R.id.llAddress) as LinearLayout
            llAddress.visibility = View.VISIBLE
            val tvAddress =
                findViewById<View>(R.id.tvAddress) as TextView
            tvAddress.text = storeDesResult!!.location!!.name
        }
        // Both span helpers run after tvDesc has received its text, with 0 as the first argument.
        CustomURLSpan.setURLSpan(0, findViewById<View>(R.id.tvDesc) as TextView)
        CustomPhoneNumberSpan.setPhoneNumberSpan(
            0,
            findViewById<View>(R.id.tvDesc) as TextView
        )
        val imageView = findViewById<View>(R.id.family_return) as ImageView
        imageView.setOnClickListener(object : View.OnClickListener {
            override fun onClick(view: View) {
                finish()
            }
        })
        // One Intent is shared by the three rows below. Each click overwrites the "storeDesResult"
        // and "type" extras before starting it, so no earlier click's values remain.
        val intent =
            Intent(this, SettingStoreManagerActivity::class.java)
        val layvoucher =
            findViewById<View>(R.id.rlvoucher) as RelativeLayout
        layvoucher.setOnClickListener(object : View.OnClickListener {
            override fun onClick(view: View) {
                // The store is read at click time, so any replacement made by a key-171 event is
                // what gets sent.
                intent.putExtra(
                    "storeDesResult",
                    storeDesResult as Serializable?
                )
                // Type 1 marks the rlvoucher row, while rlChuzhi sends 2 and rlScre sends 3 to the
                // same screen.
                intent.putExtra("type", 1)
                startActivity(intent)
            }
        })
        val rlChuzhi =
            findViewById<View>(R.id.rlChuzhi) as RelativeLayout
        rlChuzhi.setOnClickListener(object : View.OnClickListener {
            override fun onClick(view: View) {
                intent.putExtra(
                    "storeDesResult",
                    storeDesResult as Serializable?
                )
                intent.putExtra("type", 2)
                startActivity(intent)
            }
        })
        val rlScre = findViewById<View>(R.id.rlScre) as RelativeLayout
        rlScre.setOnClickListener(object : View.OnClickListener {
            override fun onClick(view: View) {
                intent.putExtra(
                    "storeDesResult",
                    storeDesResult as Serializable?
                )
                intent.putExtra("type", 3)
                startActivity(intent)
            }
        })
    }
}
