/*
 * Cleans the amount after every edit and writes it back only if it changed, putting the cursor at
 * the end.
 */
package com.galvotra.daiwa.view;

import android.text.Editable;
import android.text.TextWatcher;
import android.widget.EditText;

/**
 * Keeps an amount field a plain money value: a leading "." becomes "0." and at most two decimal
 * places stay.
 */
public class MoneyTextWatcher implements TextWatcher {

    private final EditText editText;

    public MoneyTextWatcher(EditText editText) {
        this.editText = editText;
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
    }

    @Override
    public void afterTextChanged(Editable s) {
        String text = s.toString();
        String money = text;
        if (money.startsWith(".")) {
            money = "0" + money;
        }
        int dot = money.indexOf('.');
        // Digits beyond two after the dot are cut: "1.234" has dot 1 and length 5, 5 - 1 - 1 = 3 >
        // 2, so it becomes substring(0, 4) = "1.23".
        if (dot >= 0 && money.length() - dot - 1 > 2) {
            money = money.substring(0, dot + 3);
        }
        // setText calls afterTextChanged again, and that second pass finds nothing to change, so
        // this check ends the recursion.
        if (!money.equals(text)) {
            editText.setText(money);
            editText.setSelection(money.length());
        }
    }
}
