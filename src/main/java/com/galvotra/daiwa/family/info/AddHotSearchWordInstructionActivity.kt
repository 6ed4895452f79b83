/*
 * Shows the add-keyword instruction text, with the first character of a fixed phrase in it
 * replaced by an icon, and closes when the return button is tapped.
 */
package com.galvotra.daiwa.family.info

import android.os.Bundle
import android.text.Spannable
import android.text.SpannableString
import android.text.style.ImageSpan
import android.view.View
import android.widget.TextView

import com.galvotra.daiwa.R
import com.galvotra.daiwa.lib.base.BaseActivity

class AddHotSearchWordInstructionActivity : BaseActivity(), View.OnClickListener {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_add_hot_search_word_instruction)
        findViewById<TextView>(R.id.id_title).text = title
        var instruction = getString(R.string.add_hot_search_word_instruction)
        // The span covers only the character at this index, the first of the phrase, and that
        // character is drawn as the image.
        val index = instruction.indexOf("官只有监护人和管理员可以使用")
        val sp = SpannableString(instruction)
        val drawable = resources.getDrawable(R.mipmap.guan)
        // The icon is drawn at 14 * 3 = 42 by 42 pixels.
        drawable.setBounds(0, 0, 14 * 3, 14 * 3)
        sp.setSpan(ImageSpan(drawable), index, index + 1, Spannable.SPAN_INCLUSIVE_EXCLUSIVE)
        findViewById<TextView>(R.id.text).text = sp
        findViewById<View>(R.id.id_return).setOnClickListener(this)
    }

    override fun onClick(v: View?) {
        when (v?.id) {
            R.id.id_return -> {
                finish()
            }
        }
    }
}
