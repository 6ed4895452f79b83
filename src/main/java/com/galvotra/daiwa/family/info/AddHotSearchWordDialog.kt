/*
 * Creates or edits one family keyword. The position adapter is laid out as a grid, and the text
 * field, publish checkbox and selection are filled from an existing keyword. On confirm the dialog
 * sends either an add request or an update request. Callers should pass the existing keyword list
 * first so that taken positions are disabled, and pass the keyword to edit, if any, through
 * setFamilyKeyword. Back presses and outside touches are turned off, so only the cancel button or
 * a successful request closes it.
 */
package com.galvotra.daiwa.family.info

import android.content.Context
import android.support.v7.widget.GridLayoutManager
import android.support.v7.widget.RecyclerView
import android.text.TextUtils
import android.view.KeyEvent
import android.view.View
import android.widget.CheckBox
import android.widget.EditText
import android.widget.TextView

import com.galvotra.daiwa.R
import com.galvotra.daiwa.lib.base.BaseDialog
import com.galvotra.daiwa.lib.net.api2.BabyApi
import com.galvotra.daiwa.lib.net.result.FamilyKeyword
import com.galvotra.daiwa.lib.net.result.FamilyKeywordResult
import com.galvotra.daiwa.lib.utils.PromptUtils
import com.galvotra.daiwa.lib.widget.view.GridItemDivider
import com.galvotra.daiwa.user.UserInfoUtils

import dk.zenvenix.eventbus.EventBusUtils
import dk.zenvenix.net.retorfit.RequestCallback
import dk.zenvenix.utils.DisplayUtils

/**
 * 用来添加搜索词的Dialog
 */
class AddHotSearchWordDialog(context: Context, private val familyId: Long) : BaseDialog(context, R.layout.dialog_add_hot_search_word), View.OnClickListener, TextView.OnEditorActionListener {

    private val layoutManager = GridLayoutManager(context, 5)

    private val adapter = AddHotSearchWordChoosePositionAdapter(context)

    private var familyKeyword: FamilyKeyword? = null

    /**
     * Read from the publish checkbox at confirm time, 1 when checked and 0 otherwise, and sent
     * with the request.
     */
    var role = 0 //是否发布关键词
    init {
        // With five columns the adapter's 25 cells form a five-by-five grid, and the decoration
        // adds 5 dp spacing.
        findViewById<RecyclerView>(R.id.add_hot_search_word_dialog_choose_position_grid).layoutManager = layoutManager
        findViewById<RecyclerView>(R.id.add_hot_search_word_dialog_choose_position_grid).adapter = adapter
        findViewById<RecyclerView>(R.id.add_hot_search_word_dialog_choose_position_grid)
                .addItemDecoration(GridItemDivider(DisplayUtils.dp2px(5), DisplayUtils.dp2px(5), 5))
        findViewById<TextView>(R.id.add_hot_search_word_dialog_cancel).setOnClickListener(this)
        findViewById<TextView>(R.id.add_hot_search_word_dialog_confirm).setOnClickListener(this)

        setCanceledOnTouchOutside(false)
        setCancelable(false)
    }

    override fun onClick(v: View) {
        when (v.id) {
            R.id.add_hot_search_word_dialog_cancel -> {
                dismiss()
            }
            R.id.add_hot_search_word_dialog_confirm -> {
                val edit = findViewById<EditText>(R.id.add_hot_search_word_dialog_edit)
                // An empty keyword is refused with a prompt before any request is made.
                if (TextUtils.isEmpty(edit.text)) {
                    PromptUtils.showToast(R.string.please_input_hot_search_word_hint)
                    return
                }
                confirm()
            }
        }
    }

    override fun onEditorAction(v: TextView?, actionId: Int, event: KeyEvent?): Boolean {
        // Consumes key events whose key code is 66. Every other action returns false and falls
        // through to default handling.
        if (event != null && event.keyCode == 66) {
            return true
        }
        return false
    }

    fun setSearchWordList(searchWordList: List<FamilyKeyword>) {
        adapter.setSearchWordList(searchWordList)
    }

    fun setSelectPosition(selectPosition: Long) {
        adapter.selectPosition = selectPosition
    }

    fun setFamilyKeyword(familyKeyword: FamilyKeyword?) {
        this.familyKeyword = familyKeyword
        // The checkbox is ticked only for an existing keyword whose role is 1, and a null keyword
        // clears both it and the text field.
        findViewById<CheckBox>(R.id.cbPubKeyWord).isChecked=familyKeyword != null && familyKeyword?.role==1
         if (familyKeyword==null) findViewById<CheckBox>(R.id.cbPubKeyWord).isChecked=false
        findViewById<EditText>(R.id.add_hot_search_word_dialog_edit).setText(if (familyKeyword != null) familyKeyword.name else "")
        // Only an existing keyword moves the selection; a null keyword leaves the current
        // selection in place.
        if (familyKeyword != null) {
            adapter.selectPosition = familyKeyword.position
        }
    }

    fun confirm() {
        var position: Long? = adapter.selectPosition
        // A selection of 25 or more, which only the last grid cell produces, is sent as a null
        // position. A selection of 0, meaning nothing chosen, is sent as 0.
        if (position!! >= 25) {
            position = null
        }
        role=if (findViewById<CheckBox>(R.id.cbPubKeyWord).isChecked) 1 else 0
        // A null familyKeyword means the dialog is adding; otherwise it updates the keyword with
        // that _id.
        if (familyKeyword == null) {
            BabyApi.addKeyword(UserInfoUtils.getAccessToken(), familyId, findViewById<EditText>(R.id.add_hot_search_word_dialog_edit).text.toString(), position,role
            ).enqueue(object : RequestCallback<FamilyKeywordResult> {
                override fun onRequestSucceed(result: FamilyKeywordResult) {
                    // On success, event 132 is posted with the family id and the keyword returned
                    // by the server.
                    EventBusUtils.build(132).put("familyId", familyId).put("familyKeyword", result.data).post()
                    PromptUtils.showToast(R.string.add_family_success)
                    dismiss()
                }

                // A failure keeps the dialog open and shows the server's message, so the user can
                // try again.
                override fun onRequestFail(result: FamilyKeywordResult) {
                    PromptUtils.showToast(result.msg)
                }

                override fun onRequestCancel() {

                }

            })
        } else {
            BabyApi.updateKeyword(UserInfoUtils.getAccessToken(), familyId,  familyKeyword!!._id, findViewById<EditText>(R.id.add_hot_search_word_dialog_edit).text.toString(), position,role
            ).enqueue(object : RequestCallback<FamilyKeywordResult> {
                override fun onRequestSucceed(result: FamilyKeywordResult) {
                    // An update also carries the keyword as it was before the edit, under
                    // updateData, next to the new one from the response.
                    EventBusUtils.build(132).put("familyId", familyId).put("updateData", familyKeyword).put("familyKeyword", result.data).post()
                    PromptUtils.showToast(R.string.remark_success)
                    dismiss()
                }

                override fun onRequestFail(result: FamilyKeywordResult) {
                    PromptUtils.showToast(result.msg)
                }

                override fun onRequestCancel() {

                }

            })
        }
    }
}
