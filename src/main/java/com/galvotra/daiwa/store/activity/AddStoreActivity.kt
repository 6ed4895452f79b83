/*
 * Lets the user create a store for a family, or edit an existing one, with a name, a description
 * and an optional location. Callers start it for a result through startAddStoreActivity. onCreate
 * reads the extras, and initView fills the form, asks for the fine-location permission and wires
 * up the buttons. Device fixes arrive in onReceive, which seeds locationObj and the coordinates
 * that are passed to ChooseLocationActivity; that screen's answer comes back through
 * onActivityResult and replaces locationObj and locationType. Saving calls updateStore or
 * sreateStore, and on code 0 sets RESULT_OK and finishes.
 */
package com.galvotra.daiwa.store.activity

import android.app.Activity
import android.content.Intent
import android.content.pm.PackageManager
import android.os.Bundle
import android.support.v4.app.ActivityCompat
import android.support.v4.content.ContextCompat
import android.support.v4.content.PermissionChecker
import android.text.TextUtils
import com.galvotra.daiwa.R
import com.galvotra.daiwa.lib.base.BaseActivity
import com.galvotra.daiwa.lib.net.api2.BabyApi
import com.galvotra.daiwa.lib.net.result.FirstResult
import com.galvotra.daiwa.lib.net.result.StoreDesResult
import com.galvotra.daiwa.lib.utils.PromptUtils
import com.galvotra.daiwa.location.LocationHelp
import com.galvotra.daiwa.location.LocationInfo
import com.galvotra.daiwa.location.LocationListener
import com.galvotra.daiwa.newsFeed.ChooseLocationActivity
import com.galvotra.daiwa.user.UserInfoUtils
import dk.zenvenix.eventbus.EventBusUtils
import dk.zenvenix.net.retorfit.BaseResult
import dk.zenvenix.net.retorfit.RequestCallback
import kotlinx.android.synthetic.main.activity_add_store.*

class AddStoreActivity : BaseActivity(), LocationListener {
    // Request code for the ChooseLocationActivity round trip; onActivityResult ignores results
    // with any other code.
    var requestCode1 = 10001
    var familyId = 0L
    var isChange = false
    // Location attached to the store on save. It stays null until a fix arrives, the edited store
    // supplies one, or the picker returns one.
    var locationObj: FirstResult.Location? = null
    var storeDesResult: StoreDesResult? = null
    private var latitude = 0.0// 纬度
    private var longitude = 0.0// 经度
    private var cityName: String? = null
    private var realLocation: LocationInfo? = null
    // Location kind passed to and returned by the picker. It starts at 9 and becomes 1 when an
    // edited store already has a location; while it is 9, the location is rebuilt from the latest
    // device fix.
    private var locationType = 9

    companion object {
        /**
         * The store goes into the extras, but onCreate reads it back only when isChange is true;
         * otherwise it is ignored.
         */
        fun startAddStoreActivity(context: Activity, familyId: Long, storeDesResult: StoreDesResult?, isChange: Boolean, requestCode: Int) {
            val intent = Intent(context, AddStoreActivity::class.java)
            intent.putExtra("familyId", familyId)
            intent.putExtra("isChange", isChange)
            intent.putExtra("storeDesResult", storeDesResult)
            context.startActivityForResult(intent, requestCode)
        }
    }

    // Only a fix that arrives while no location is set fills locationObj, so a location picked by
    // the user or brought by the edited store is not overwritten. Every fix still refreshes
    // realLocation and the coordinates and city name that the picker receives.
    override fun onReceive(lo: LocationInfo?) {
        if (locationObj == null) {
            locationObj = FirstResult.Location(lo?.longitude, lo?.latitude, "156", lo?.cityCode,
                    lo?.country, lo?.province, lo?.city, lo?.district, lo?.street, lo?.streetNumber, 9, null, lo?.addressStr, lo?.describe)
        }
        realLocation = lo
        latitude = lo?.latitude ?: throw NullPointerException()
        longitude = lo?.longitude ?: throw NullPointerException()
        cityName = lo?.city
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Extras are read before initView runs, because initView branches on isChange and copies
        // storeDesResult into the form.
        isChange = intent.getBooleanExtra("isChange", false)
        if (isChange) {
            // The cast relies on the caller having passed a store whenever isChange is true.
            storeDesResult = intent.getSerializableExtra("storeDesResult") as StoreDesResult
            if (storeDesResult?.location != null) {
                locationType = 1
            }
        }
        familyId = intent.getLongExtra("familyId", 0)
        setContentView(R.layout.activity_add_store)
        initView()
    }

    override fun onDestroy() {
        super.onDestroy()
        // Pairs with addListener in initView, so fixes stop reaching this screen once it is
        // destroyed.
        LocationHelp.getInstance().removeListener(this)
    }

    private val REQUEST_LOCATION = 0x00EC
    private val PERMISSIONS_LOCATION = arrayOf("android.permission.ACCESS_FINE_LOCATION")

    // Each denied entry shows a toast. Each granted entry starts location updates, whose fixes
    // then reach onReceive.
    override fun onRequestPermissionsResult(requestCode: Int, permissions: Array<String>, grantResults: IntArray) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults)
        if (requestCode == REQUEST_LOCATION) {
            grantResults.forEach {
                if (it != PackageManager.PERMISSION_GRANTED) {
                    PromptUtils.showToast("获取权限失败")
                } else {
                    LocationHelp.getInstance().startReceiveLocation()
                }
            }
        }
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Results with other codes, or a cancelled picker, leave locationObj and the address text
        // unchanged.
        if (requestCode == requestCode1 && resultCode == Activity.RESULT_OK) {
            locationType = data?.getIntExtra("location_type", 9)
                    ?: throw  NullPointerException()
            // With type 9, the address text is cleared and locationObj is rebuilt from the last
            // fix held in realLocation. Because the save click sends a location only when the
            // address text is non-empty, this choice saves an empty location string.
            if (locationType == 9) {
                tvStoreAddress.text = ""
                locationObj = FirstResult.Location(realLocation?.longitude, realLocation?.latitude, realLocation?.countryCode,
                        realLocation?.cityCode, realLocation?.country, realLocation?.province,
                        realLocation?.city, realLocation?.district, realLocation?.street,
                        realLocation?.streetNumber, 9, null, realLocation?.addressStr, realLocation?.describe)
            } else {
                // Any other type takes the picker's serialized location and shows its name.
                locationObj = data?.getSerializableExtra("location_info")as FirstResult.Location
                tvStoreAddress.text = locationObj?.name
            }
        }
    }

    private fun initView() {
        if (isChange) {
            if (storeDesResult?.location != null) {
                tvStoreAddress.text = storeDesResult?.location?.name
            }
            // Copied even when null, which lets the next fix in onReceive seed it.
            locationObj = storeDesResult?.location
            etConInfo.setText(storeDesResult?.desc)
            // Puts the cursor at the end of the prefilled text.
            etConInfo.setSelection(etConInfo.text.toString().length)
            etStorename.setText(storeDesResult?.name)
            etStorename.setSelection(etStorename.text.toString().length)
        }
        // The listener is registered before updates start, so the first fix is not missed. It is
        // removed in onDestroy.
        LocationHelp.getInstance().addListener(this)
        // Without the permission, updates start later from onRequestPermissionsResult, once the
        // permission is granted.
        if (ContextCompat.checkSelfPermission(this, "android.permission.ACCESS_FINE_LOCATION") != PermissionChecker.PERMISSION_GRANTED) {
            ActivityCompat.requestPermissions(this, PERMISSIONS_LOCATION, REQUEST_LOCATION)
        } else {
            LocationHelp.getInstance().startReceiveLocation()
        }
        tvStoreTitle.text = "添加门店"
        family_return.setOnClickListener {
            this.finish()
        }
        tvStoreAddress.setOnClickListener {
            if (ContextCompat.checkSelfPermission(this, "android.permission.ACCESS_FINE_LOCATION") != PermissionChecker.PERMISSION_GRANTED) {
                ActivityCompat.requestPermissions(this, PERMISSIONS_LOCATION, REQUEST_LOCATION)
            } else if (locationObj == null) {
                PromptUtils.showToast(R.string.first_time_getting_location_info)
            } else {
                val intent = Intent(this, ChooseLocationActivity::class.java)
                intent.putExtra("location_type", locationType)
                intent.putExtra("location_info", locationObj)
                intent.putExtra("longitude", longitude)
                intent.putExtra("latitude", latitude)
                intent.putExtra("cityName", cityName)

                startActivityForResult(intent, requestCode1)
            }
        }

        tv_save_cunpon.setOnClickListener {
            // A name that is blank after trimming blocks saving; the description may be empty.
            if (!TextUtils.isEmpty(etStorename.text.toString().trim())) {
                // Stays an empty string unless the address text shows a place, for example after
                // picking a non-9 location or when editing a store that has one.
                var location: String? = ""
                val address = tvStoreAddress.text.toString()
                if (!TextUtils.isEmpty(address.trim())) {
                    location = FirstResult.buildLocationJson(locationObj)
                }
                if (isChange) {
                    // If the edited store has no _id, nothing is sent.
                    storeDesResult?._id?.let {
                        BabyApi.updateStore(UserInfoUtils.getAccessToken(), familyId, it, etStorename.text.toString().trim(), etConInfo.text.toString().trim(), location)
                                .enqueue(object : RequestCallback<BaseResult> {
                                    override fun onRequestSucceed(result: BaseResult?) {
                                        result?.let { result ->
                                            if (result.code == 0) {
                                                PromptUtils.showToast("修改成功")
                                                // The local copy changes only after the server
                                                // reports code 0. It is then posted on the event bus
                                                // with code 171 before the screen sets its result
                                                // and finishes.
                                                storeDesResult?.name = etStorename.text.toString().trim()
                                                storeDesResult?.desc = etConInfo.text.toString().trim()
                                                storeDesResult?.location = locationObj
                                                EventBusUtils.build(171).put("storeDesResult", storeDesResult).post()
                                                setResult(Activity.RESULT_OK)
                                                this@AddStoreActivity.finish()
                                            } else {
                                                PromptUtils.showToast(result.msg)
                                            }
                                        } ?: throw NullPointerException()
                                    }

                                    override fun onRequestFail(result: BaseResult?) {
                                        result?.let { result ->
                                            PromptUtils.showToast(result.msg)
                                        }
                                                ?: throw NullPointerException()
                                    }

                                    override fun onRequestCancel() {

                                    }
                                })
                    }
                } else {
                    // Create path: sends the same fields as the update, without a store id.
                    BabyApi.sreateStore(UserInfoUtils.getAccessToken(), familyId, etStorename.text.toString().trim(),
                            etConInfo.text.toString().trim(), location).enqueue(object : RequestCallback<BaseResult> {
                        override fun onRequestSucceed(result: BaseResult?) {
                            result?.let { result ->
                                if (result.code == 0) {
                                    PromptUtils.showToast("创建成功")
                                    setResult(Activity.RESULT_OK)
                                    this@AddStoreActivity.finish()
                                } else {
                                    PromptUtils.showToast(result.msg)
                                }
                            } ?: throw NullPointerException()
                        }

                        override fun onRequestFail(result: BaseResult?) {
                            result?.let { result ->
                                PromptUtils.showToast(result.msg)
                            }
                                    ?: throw NullPointerException()
                        }

                        override fun onRequestCancel() {
                        }
                    })
                }
            } else {
                PromptUtils.showToast("门店名称不能为空")
            }
        }
    }
}
