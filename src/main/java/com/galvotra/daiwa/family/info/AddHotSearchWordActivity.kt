/*
 * Shows a family's hot search keywords as labels in a line-wrapping layout and lets a guardian
 * add, edit or delete them. onCreate reads familyId and role from the intent, builds the label
 * attach and both dialogs, then loads the list into dataList. Each change to dataList (the initial
 * load, an EventBus message with key 132, or a confirmed delete) re-renders the labels, recomputes
 * the next free position and hands the list to the add dialog. A long press on a label opens the
 * operate dialog, which either reopens the add dialog for editing or starts a delete request.
 */
package com.galvotra.daiwa.family.info

import android.annotation.SuppressLint
import android.content.Intent
import android.graphics.Color
import android.graphics.drawable.Drawable
import android.os.Bundle
import android.view.View
import android.widget.ImageView
import android.widget.ScrollView
import android.widget.TextView

import com.galvotra.daiwa.R
import com.galvotra.daiwa.lib.base.BaseActivity
import com.galvotra.daiwa.lib.base.BaseDialog
import com.galvotra.daiwa.lib.net.api2.BabyApi
import com.galvotra.daiwa.lib.net.result.FamilyKeyword
import com.galvotra.daiwa.lib.net.result.FamilyKeywordListResult
import com.galvotra.daiwa.lib.utils.PromptUtils
import com.galvotra.daiwa.lib.utils.UmengUtils
import com.galvotra.daiwa.user.RoleUtils
import com.galvotra.daiwa.user.UserInfoUtils
import com.galvotra.daiwa.view.HotWordLineBreakLayout

import dk.zenvenix.eventbus.EventBusMessage
import dk.zenvenix.eventbus.EventBusUtils
import dk.zenvenix.net.retorfit.BaseResult
import dk.zenvenix.net.retorfit.RequestCallback
import dk.zenvenix.utils.DisplayUtils

import org.greenrobot.eventbus.Subscribe

/**
 * 添加热搜词
 */
class AddHotSearchWordActivity : BaseActivity(), View.OnClickListener {
    /**
     * 操作对话框
     */
    private lateinit var operateHotSearchWordDialog: OperateHotSearchWordDialog
    /**
     * 家庭id
     */
    var familyId: Long = 0L
    /**
     * 角色
     */
    var role: Int = 0
    /**
     * 添加热搜词对话框
     */
    private lateinit var addHotSearchWordDialog: AddHotSearchWordDialog
    /**
     * 家庭热词viewAttach
     */
    private lateinit var familyKeywordLabelsViewAttach: FamilyKeywordLabelsViewAttach
    @SuppressLint("WrongViewCast")
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Registration is undone in onDestroy, so key-132 messages reach this screen only while it
        // exists.
        EventBusUtils.register(this)
        setContentView(R.layout.activity_add_search_word)
        findViewById<TextView>(R.id.id_title).text = getTitle()
        findViewById<View>(R.id.id_return).setOnClickListener(this)
        findViewById<TextView>(R.id.id_right_text_btn).visibility = View.VISIBLE
        findViewById<TextView>(R.id.id_right_text_btn).text = getString(R.string.add_hot_search_word_add)
        findViewById<TextView>(R.id.id_right_text_btn).setTextColor(Color.parseColor("#00cccc"))
        val rightDrawable: Drawable = resources.getDrawable(R.mipmap.img_add_hot_search_word)
        rightDrawable.setBounds(0, 0, rightDrawable.minimumWidth, rightDrawable.minimumHeight)
        findViewById<TextView>(R.id.id_right_text_btn).setCompoundDrawables(rightDrawable, null, null, null)
        findViewById<TextView>(R.id.id_right_text_btn).compoundDrawablePadding = DisplayUtils.dp2px(2)
        findViewById<TextView>(R.id.id_right_text_btn).setOnClickListener(this)
        // A missing extra yields 0; that is only reported as an analytics event, and the screen
        // still requests keywords with id 0.
        familyId = intent.getLongExtra("familyId", 0)
        if (familyId == 0L) {
            UmengUtils.onEvent("debug_error", "familyId==0   AddHotSearchWordActivity")
        }
        role = intent.getIntExtra("role", 0)
        // Created after setContentView because the attach's constructor looks up the list view
        // through the activity's findViewById.
        familyKeywordLabelsViewAttach = FamilyKeywordLabelsViewAttach()
        findViewById<HotWordLineBreakLayout>(R.id.add_hot_search_word_list).setAttach(familyKeywordLabelsViewAttach)
        findViewById<ImageView>(R.id.news_feed_hot_search_word_instruction).setOnClickListener(this)
        operateHotSearchWordDialog = OperateHotSearchWordDialog()
        addHotSearchWordDialog = AddHotSearchWordDialog(this, familyId)
        // Only guardians see the add button; INVISIBLE keeps its space in the title bar, and this
        // overrides the VISIBLE set above.
        if (RoleUtils.isGuardian(role))
            findViewById<TextView>(R.id.id_right_text_btn).visibility = View.VISIBLE
        else
            findViewById<TextView>(R.id.id_right_text_btn).visibility = View.INVISIBLE
        // Runs last because its callbacks use the attach and addHotSearchWordDialog initialised
        // above.
        requestFamilyKeyword()
    }

    override fun onDestroy() {
        super.onDestroy()
        EventBusUtils.unRegister(this)
    }

    override fun onClick(v: View?) {
        when (v?.id) {
            R.id.id_return -> {
                finish()
            }
            R.id.id_right_text_btn -> {
                if (RoleUtils.isGuardian(role)) {
                    // The role is checked again here, and at 100 keywords adding is refused with a
                    // toast.
                    if (dataList.size >= 100) {
                        PromptUtils.showToast(R.string.hot_search_max_100)
                    } else {
                        // A null keyword opens the dialog in add mode, with the default position
                        // set to the first free one.
                        addHotSearchWordDialog.setFamilyKeyword(null)
                        setSelectPosition()
                        addHotSearchWordDialog.show()
                    }
                }
            }
            R.id.news_feed_hot_search_word_instruction -> {
                startActivity(Intent(this, AddHotSearchWordInstructionActivity::class.java))
            }
        }
    }

    /**
     * 事件推送
     * @param message 事件消息
     */
    @Subscribe
    fun onEventMainThread(message: EventBusMessage) {
        when (message.key) {
            // Only key 132 is handled, and only for this family; it carries the new or edited
            // keyword and, for an edit, the old entry as updateData.
            132 -> {
                val familyId = (message.get("familyId") as Number).toLong()
                if (this.familyId == familyId) {
                    val familyKeyword = message.get("familyKeyword") as FamilyKeyword
                    val updateData = message.get("updateData") as FamilyKeyword?
                    if (updateData != null) {
                        // The old entry is dropped first so an edited keyword is not listed twice;
                        // remove relies on FamilyKeyword's equality.
                        dataList.remove(updateData)
                    }
                    var isAdd = false
                    //按排列顺序索引顺序
                    for (i in dataList.indices) {
                        if (dataList[i].position > familyKeyword.position) {
                            dataList.add(if (i == 0) 0 else i, familyKeyword)
                            isAdd = true
                            break
                        }
                    }
                    // No larger position was found, including when the list is empty, so the
                    // keyword goes at the end.
                    if (!isAdd) {
                        dataList.add(familyKeyword)
                    }
                    familyKeywordLabelsViewAttach.setLabels(dataList, false)
                    setSelectPosition()
                    addHotSearchWordDialog.setSearchWordList(dataList)
                    // Positions above 24 are shown without a number and sit at the end of the
                    // list, so the view scrolls down to reveal it. The scroll is posted so it runs
                    // after the labels just set, rather than during this call.
                    if (familyKeyword.position > 24) {
                        findViewById<ScrollView>(R.id.add_hot_search_word_list_scroll_view).post {
                            findViewById<ScrollView>(R.id.add_hot_search_word_list_scroll_view).fullScroll(ScrollView.FOCUS_DOWN)
                        }
                    }
                }
            }
        }
    }

    /**
     * Replaced wholesale by a successful load, then edited in place by the event handler and by
     * delete.
     */
    private var dataList: MutableList<FamilyKeyword> = mutableListOf()

    /**
     * 热词的LineBreakAttach
     */
    inner class FamilyKeywordLabelsViewAttach : HotWordLineBreakLayout.LineBreakLayoutAttach<FamilyKeyword>(
            this@AddHotSearchWordActivity.findViewById<HotWordLineBreakLayout>(R.id.add_hot_search_word_list)) {
        override fun getImgResource(data: FamilyKeyword): Int {
            // Keywords with role 1 get the guardian icon; 0 means no image.
            return if (data.role == 1) {
                R.mipmap.guan
            } else {
                0
            }
        }

        override fun getLabelString(data: FamilyKeyword): String {
            // Only positions below 25 get a numeric prefix: position 3 named "abc" shows "(3)
            // abc", while position 25 shows just "abc".
            return (if (data.position < 25) "(" + data.position + ") " else "") + data.name
        }

        override fun onLineBreakAdd() {
        }

        override fun onLineBreakItemClick(view: View?, data: FamilyKeyword?) {
        }

        override fun onLineBreakItemLongClick(view: View?, data: FamilyKeyword): Boolean {
            // Only guardians can open the edit/delete dialog; the result is false in every case.
            if (RoleUtils.isGuardian(role)) {
                operateHotSearchWordDialog.show(data)
            }
            return false
        }
    }

    /**
     * 获取热词列表
     */
    private fun requestFamilyKeyword() {
        BabyApi.keywords(UserInfoUtils.getAccessToken(), familyId).enqueue(object : RequestCallback<FamilyKeywordListResult> {
            override fun onRequestSucceed(result: FamilyKeywordListResult) {
                // The server's list becomes dataList itself, and the same list object is passed to
                // the add dialog.
                dataList = result.data
                familyKeywordLabelsViewAttach.setLabels(dataList, false)
                setSelectPosition()
                addHotSearchWordDialog.setSearchWordList(result.data)
            }

            // On failure dataList is left as it was and the server message is shown.
            override fun onRequestFail(result: FamilyKeywordListResult) {
                PromptUtils.showToast(result.msg)
            }

            override fun onRequestCancel() {
            }
        })
    }

    /**
     * 删除热词
     */
    private fun requestDeleteFamilyKeyword(familyKeyword: FamilyKeyword) {
        PromptUtils.showWaitDialog(this, R.string.deleting)
        // The local list changes only after the server confirms the delete.
        BabyApi.deleteKeyword(UserInfoUtils.getAccessToken(), familyId, familyKeyword._id).enqueue(object : RequestCallback<BaseResult> {
            override fun onRequestSucceed(result: BaseResult?) {
                PromptUtils.dismissWaitDialog()
                // The keyword is removed from the local list instead of reloading it.
                dataList.remove(familyKeyword)
                familyKeywordLabelsViewAttach.setLabels(dataList, false)
                setSelectPosition()
                addHotSearchWordDialog.setSearchWordList(dataList)
            }

            override fun onRequestFail(result: BaseResult) {
                PromptUtils.dismissWaitDialog()
                PromptUtils.showToast(result.msg)
            }

            override fun onRequestCancel() {
            }
        })
    }

    /**
     * 设置选择的位置
     */
    private fun setSelectPosition() {
        // Counts upward through the positions to find the first free one. With [1, 2, 4]: 1
        // matches and gives 2, 2 matches and gives 3, 4 is greater, so the result is 3. This finds
        // the first gap only when dataList is in ascending position order.
        var selectPosition = 1L
        for (resultData in dataList) {
            if (resultData.position <= selectPosition) {
                selectPosition++
            }
        }
        addHotSearchWordDialog.setSelectPosition(selectPosition)
    }

    /**
     * 热词操作对话框
     */
    inner class OperateHotSearchWordDialog : BaseDialog(this@AddHotSearchWordActivity, R.layout.dialog_hot_search_word_delete), View.OnClickListener {
        /**
         * Both buttons route to this dialog's onClick, which acts on the keyword stored by show.
         */
        init {
            findViewById<TextView>(R.id.hot_search_word_redact).setOnClickListener(this)
            findViewById<TextView>(R.id.hot_search_word_delete).setOnClickListener(this)
        }

        override fun onClick(v: View?) {
            when (v?.id) {
                // Editing reuses the add dialog with the keyword's own position, not the first
                // free position.
                R.id.hot_search_word_redact -> {
                    addHotSearchWordDialog.setFamilyKeyword(familyKeyword)
                    addHotSearchWordDialog.setSelectPosition(familyKeyword.position)
                    addHotSearchWordDialog.show()
                    dismiss()
                }
                R.id.hot_search_word_delete -> {
                    // The dialog closes at once; the wait dialog and the list update are handled
                    // in the activity's request callbacks.
                    requestDeleteFamilyKeyword(familyKeyword)
                    dismiss()
                }
            }
        }

        /**
         * 选中的热词
         */
        private lateinit var familyKeyword: FamilyKeyword

        /**
         * onClick reads the lateinit keyword, so the dialog must be opened through this overload,
         * never through plain show().
         */
        fun show(familyKeyword: FamilyKeyword) {
            super.show()
            this.familyKeyword = familyKeyword
        }
    }
}
