/*
 * Lists the vouchers tied to a scanned QR result, together with the user behind it, so vouchers
 * can be given to that user; the list supports pull-to-refresh and paging. onCreate reads the QR
 * result, role, finance and family id from the intent, builds the list and its header in initView,
 * then loads page 1 through initData. Each response fills the header with the user's avatar, ID
 * and nickname, hands the vouchers to CunponManagerAdapter and stops both list spinners. The menu
 * dialog routes its clicks back to this activity's onClick, which opens the detail or delete
 * screen for the loaded user.
 */
package com.galvotra.daiwa.voucher.activigty

import android.content.Intent
import android.os.Bundle
import android.support.v7.widget.LinearLayoutManager
import android.text.Editable
import android.text.InputFilter
import android.text.TextWatcher
import android.view.LayoutInflater
import android.view.View
import android.widget.EditText
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView

import com.google.gson.Gson
import com.jcodecraeer.xrecyclerview.XRecyclerView
import com.galvotra.daiwa.R
import com.galvotra.daiwa.lib.base.BaseActivity
import com.galvotra.daiwa.lib.net.api2.BabyApi
import com.galvotra.daiwa.lib.net.result.CunponResult
import com.galvotra.daiwa.lib.net.result.CunponUserinfo
import com.galvotra.daiwa.lib.net.result.ManagerCunponListResult
import com.galvotra.daiwa.lib.net.result.QRResult
import com.galvotra.daiwa.lib.utils.PromptUtils
import com.galvotra.daiwa.user.UserInfoUtils
import com.galvotra.daiwa.voucher.OperationUserDialog
import com.galvotra.daiwa.voucher.adapter.CunponManagerAdapter

import dk.zenvenix.glide.GlideAttach
import dk.zenvenix.net.retorfit.RequestCallback

import kotlinx.android.synthetic.main.activity_user_send_cunpon.*

/**
 * 赠送优惠券
 */
class UserSendCunponActivity : BaseActivity(), XRecyclerView.LoadingListener, View.OnClickListener {
    // Sent unchanged in every list request. It must be present in the intent under "qrResultTo".
    var qrResultBean: QRResult? = null
    var gson: Gson? = null
    private lateinit var layoutManager: LinearLayoutManager
    private var cunponManagerAdapter: CunponManagerAdapter? = null
    var ivHeader: ImageView? = null
    var tvUserId: TextView? = null
    var tvFamilyName: TextView? = null
    var etRecommPerson: EditText? = null
    // role and finance are only passed through to CunponDesListActivity.
    var role = 0
    var finance: Int = 0
    var familyId: Long = 0
    // Filled by a successful response. The menu actions read it with !!, so they need a load to
    // have succeeded first.
    var cunponUser: CunponUserinfo? = null
    private var operationUserDialog: OperationUserDialog? = null
    // page starts at 1, is raised by onLoadMore and is reset by onRefresh. size fixes each request
    // at 50 items.
    var page = 1
    var size = 50
    var tvNoCunpon: TextView? = null;
    // page is advanced before loading, so the request asks for the next block of 50 items.
    override fun onLoadMore() {
        page++
        initData()
    }

    override fun onRefresh() {
        // The empty label is hidden before reloading, so it reappears only if page 1 comes back
        // empty again.
        tvNoCunpon!!.visibility = View.GONE;
        page = 1
        initData()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_user_send_cunpon)
        qrResultBean = intent.getSerializableExtra("qrResultTo") as QRResult;
        role = intent.getIntExtra("role", 0)
        finance = intent.getIntExtra("finance", 0)
        familyId = intent.getLongExtra("familyId", 0)
        gson = Gson();
        initView()
        initData()
    }

    private fun initData() {
        // The body arrives as a raw String and is parsed below with the shared Gson instance.
        BabyApi.qrResultTo(UserInfoUtils.getAccessToken(), qrResultBean, page, size, familyId)
                .enqueue(object : RequestCallback<String> {
                    override fun onRequestCancel() {
                    }

                    override fun onRequestSucceed(result: String?) {
                        val cunponManagerListResult = gson!!.fromJson(result, ManagerCunponListResult::class.java);
                        if (cunponManagerListResult.code == 0) {
                            try {
                                // extra is turned into CunponUserinfo by writing it back to JSON
                                // and reading it again. Any failure here is swallowed, which
                                // leaves the header unchanged while the list still updates.
                                cunponUser = gson!!.fromJson(gson!!.toJson(cunponManagerListResult.extra), CunponUserinfo::class.java)
                                if (cunponUser != null) {
                                    cunponManagerAdapter!!.setUserId(cunponUser!!.userId)
                                    GlideAttach.loadCircleTransForm(applicationContext, ivHeader, cunponUser!!.userAvatar)
                                    tvUserId!!.text = "ID:" + cunponUser!!.userId;
                                    tvFamilyName!!.text = cunponUser!!.babyNick;
                                }
                            } catch (ex: Exception) {

                            }
                            // On page 1 an empty result shows the empty label. On later pages an
                            // empty result changes nothing, so the list keeps what it already has.
                            if (page == 1) {
                                if (result != null && cunponManagerListResult.data!!.size > 0) {
                                    cunponManagerAdapter!!.setNewsFeedList(cunponManagerListResult.data as ArrayList<CunponResult>)
                                } else {
                                    tvNoCunpon!!.visibility = View.VISIBLE;
                                }
                            } else {
                                if (result != null && cunponManagerListResult.data!!.size > 0) {
                                    cunponManagerAdapter!!.setNewsFeedList(cunponManagerListResult.data as ArrayList<CunponResult>)
                                }
                            }

                            // Both spinners are stopped in every branch, including server errors
                            // and request failures, so the list never stays in its loading state.
                            cunpon_recyclerview.loadMoreComplete()
                            cunpon_recyclerview.refreshComplete()

                        } else {
                            PromptUtils.showToast(cunponManagerListResult.msg)
                            cunpon_recyclerview.loadMoreComplete()
                            cunpon_recyclerview.refreshComplete()
                        }
                    }

                    override fun onRequestFail(result: String?) {
                        cunpon_recyclerview.loadMoreComplete()
                        cunpon_recyclerview.refreshComplete()
                    }
                })
    }

    private fun initView() {
        val goBack: ImageView = findViewById(R.id.family_return)
        goBack.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                finish()
            }
        })
        layoutManager = LinearLayoutManager(this);
        cunpon_recyclerview!!.layoutManager = layoutManager
        cunpon_recyclerview!!.setLoadingMoreEnabled(true)
        cunpon_recyclerview!!.setPullRefreshEnabled(true)
        cunpon_recyclerview!!.setLoadingListener(this)
        cunponManagerAdapter = CunponManagerAdapter(this)
        cunponManagerAdapter!!.setOperation(2)
        cunpon_recyclerview.adapter = cunponManagerAdapter
        // The header is inflated against the list without being attached, then added as the list's
        // header. Its child views are therefore looked up through headerView rather than through
        // the activity.
        val headerView = LayoutInflater.from(this).inflate(R.layout.header_user_cunpon, cunpon_recyclerview, false);
        cunpon_recyclerview.addHeaderView(headerView)
        ivHeader = headerView.findViewById(R.id.ivUserIcon);
        tvUserId = headerView.findViewById(R.id.tvUserId)
        tvFamilyName = headerView.findViewById(R.id.tvFamilyName)
        etRecommPerson = headerView.findViewById(R.id.etRecommPerson)
        tvNoCunpon = headerView.findViewById(R.id.tvNoCunpon);
        // The recommender field accepts at most 10 characters, and each edit sends its trimmed
        // text to the adapter.
        val userFilters: Array<InputFilter> = arrayOf(InputFilter.LengthFilter(10));
        etRecommPerson!!.filters = userFilters
        etRecommPerson!!.addTextChangedListener(object : TextWatcher {
            override fun afterTextChanged(s: Editable?) {
                cunponManagerAdapter!!.seRecomPer(etRecommPerson!!.text.toString().trim())
            }

            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {
            }

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
            }
        })
        findViewById<ImageView>(R.id.ivMenu).setOnClickListener(object : View.OnClickListener {
            override fun onClick(p0: View?) {
                // The dialog is built once and then reused. It receives this activity as its click
                // listener, which is how onClick below receives its clicks.
                if (operationUserDialog == null) {
                    operationUserDialog = OperationUserDialog(this@UserSendCunponActivity, this@UserSendCunponActivity);
                }
                operationUserDialog!!.show()
            }
        })

    }

    override fun onClick(p0: View?) {
        // Both actions identify the target by the loaded user's babyId and userId.
        when (p0!!.id) {
            R.id.operationMingxi -> {
                val userMia = Intent(this, CunponDesListActivity::class.java);
                userMia.putExtra("familyId", cunponUser!!.babyId);
                userMia.putExtra("userId", cunponUser!!.userId);
                userMia.putExtra("role", role);
                userMia.putExtra("finance", finance);
                userMia.putExtra("userDes", false);
                // The details screen also receives role and finance, plus the flags userDes=false
                // and fromSend=true.
                userMia.putExtra("fromSend", true);
                startActivity(userMia)
            }
            R.id.operationDel -> {
                val userDel = Intent(this, OperationUserCunponActivity::class.java);
                userDel.putExtra("familyId", cunponUser!!.babyId);
                userDel.putExtra("userId", cunponUser!!.userId);
                startActivity(userDel);

            }

        }
    }

    fun getAnimationLayout(): RelativeLayout {
        // The cast requires the view with id animation_layout to be a RelativeLayout in this
        // layout.
        return findViewById<View>(R.id.animation_layout) as RelativeLayout;
    }

}
