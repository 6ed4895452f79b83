/*
 * Lets the user pick one hot search word for a family and hands it back to the caller. onCreate
 * reads the current word and the family id from the intent, preselects that word, registers for
 * bus events and asks FamilyUtils for the family's words. The list arrives in onEventMainThread as
 * message key 131 and fills the layout. Taps update selectHotSearchWord. Both the return button
 * and the back key go through exit, which puts the word (or null) under "typeStr" with RESULT_OK
 * and finishes.
 */
package com.galvotra.daiwa.newsFeed

import android.annotation.SuppressLint
import android.content.Intent
import android.os.Bundle
import android.view.KeyEvent
import android.view.View
import android.widget.TextView
import com.galvotra.daiwa.R
import com.galvotra.daiwa.family.FamilyUtils
import com.galvotra.daiwa.lib.base.BaseActivity
import com.galvotra.daiwa.view.HotWordLineBreakLayout
import dk.zenvenix.eventbus.EventBusMessage
import dk.zenvenix.eventbus.EventBusUtils
import org.greenrobot.eventbus.Subscribe

/**
 * 热搜词设置*/
class HotSearchWordsSelectActivity : BaseActivity(), View.OnClickListener {

    /**
     * The chosen word, or null when none is selected; it is seeded from the "typeStr" extra and
     * returned by exit.
     */
    private var selectHotSearchWord: String? = null

    private lateinit var wordsAttach: HotWordLineBreakLayout.LineBreakLayoutAttach<String>

    @SuppressLint("WrongViewCast")
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        EventBusUtils.register(this)
        setContentView(R.layout.activity_hot_search_words_select)
        selectHotSearchWord = intent.getStringExtra("typeStr")
        val familyId = intent.getLongExtra("familyId", 0)

        findViewById<TextView>(R.id.id_title).text = title
        findViewById<View>(R.id.id_return).setOnClickListener(this)
        val wordsView = findViewById<HotWordLineBreakLayout>(R.id.hot_search_words)
        // The layout needs its attach before the selection is set; a tapped word becomes the chosen one
        wordsAttach = object : HotWordLineBreakLayout.LineBreakLayoutAttach<String>(wordsView) {
            override fun getImgResource(data: String?) = 0
            override fun getLabelString(data: String?) = data
            override fun onLineBreakAdd() {}
            override fun onLineBreakItemClick(view: View?, data: String?) {
                // The layout's selected labels after the tap decide the result: if the tapped word
                // is not among them, the choice is cleared to null.
                selectHotSearchWord = if (wordsView.selectedLables.contains(data)) data else null
            }
            override fun onLineBreakItemLongClick(view: View?, data: String?) = false
        }
        wordsView.setAttach(wordsAttach)
        // If no word was passed in, this list holds a single null.
        wordsView.setLableSelected(arrayOf(selectHotSearchWord).toMutableList())

        FamilyUtils.getFamilyHotSearchWord(familyId)
    }

    override fun onClick(v: View?) {
        when (v!!.id) {
            R.id.id_return -> {
                exit()
            }
        }
    }

    /**点击返回键,退出界面*/
    override fun onKeyDown(keyCode: Int, event: KeyEvent?): Boolean {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            exit()
            return true
        }
        return super.onKeyDown(keyCode, event)
    }

    private fun exit() {
        val intent = Intent()
        intent.putExtra("typeStr", selectHotSearchWord)
        setResult(RESULT_OK, intent)
        finish()
    }

    @Subscribe
    fun onEventMainThread(message: EventBusMessage) {
        if (message.key == 131) {
            // A missing list gives empty labels; a non-String element would throw
            // ClassCastException.
            val hotSearchWords = message.get("hotSearchWords") as ArrayList<*>?
            wordsAttach.setLabels(hotSearchWords?.map { it as String } ?: ArrayList(), false)
        }
    }
}
