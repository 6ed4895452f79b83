/*
 * A picker that returns a family type to the caller, either from a fixed list shown through
 * FamilyTypeAdapter or as a custom typed value. startFamilyTypeActivity passes the current type
 * and a channel, and the channel decides whether the list starts with an extra entry. Both paths
 * end in setFamilyTYpeResult, which returns the string under "familyType" with RESULT_OK and
 * closes the screen. The right title button acts as cancel or confirm depending on whether the
 * custom field holds text, and afterTextChanged keeps its label in step.
 */
package com.galvotra.daiwa.family.info;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.galvotra.daiwa.R;
import com.galvotra.daiwa.lib.base.BaseActivity;

import java.util.ArrayList;
import java.util.List;

public class FamilyTypeActivity extends BaseActivity implements View.OnClickListener, TextWatcher,
        FamilyTypeAdapter.SelectFamilyTypeCallback {

    private int channel;
    private EditText customFamilyTypeEdit;
    private RecyclerView familyTypeListView;
    private FamilyTypeAdapter adapter;

    /**
     * The caller gets requestCode back in its onActivityResult, where it reads "familyType" from
     * the returned Intent.
     */
    public static void startFamilyTypeActivity(Activity activity, String type, int channel, int requestCode) {
        Intent intent = new Intent(activity, FamilyTypeActivity.class);
        intent.putExtra("type", type);
        intent.putExtra("channel", channel);
        activity.startActivityForResult(intent, requestCode);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_family_type);
        channel = getIntent().getIntExtra("channel", 0);
        String type = getIntent().getStringExtra("type");
        findViewById(R.id.id_return).setOnClickListener(this);
        ((TextView) findViewById(R.id.id_title)).setText(getTitle());
        findViewById(R.id.id_right_text_btn).setOnClickListener(this);
        findViewById(R.id.id_right_text_btn).setVisibility(View.VISIBLE);
        ((TextView) findViewById(R.id.id_right_text_btn)).setText(R.string.cancel);
        customFamilyTypeEdit = (EditText) findViewById(R.id.family_type_custom);
        // A null type leaves the field empty; otherwise setSelection puts the cursor after the
        // prefilled text.
        if (type != null) {
            customFamilyTypeEdit.setText(type);
            customFamilyTypeEdit.setSelection(type.length());
        }
        // The listener is registered after the prefill, so the prefilled text does not run
        // afterTextChanged. The button therefore keeps the cancel label set above until the first
        // edit.
        customFamilyTypeEdit.addTextChangedListener(this);
        familyTypeListView = (RecyclerView) findViewById(R.id.family_type_list);
        adapter = new FamilyTypeAdapter(this);
        adapter.setFamilyTypeList(getFamilyTypeList());
        adapter.setSelectFamilyTypeCallback(this);
        familyTypeListView.setAdapter(adapter);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.id_return:
                finish();
                break;
            case R.id.id_right_text_btn:
                // An empty field finishes without setResult, so the caller sees a cancel.
                // Otherwise the typed text becomes the result, even while the label still reads
                // cancel.
                if (TextUtils.isEmpty(customFamilyTypeEdit.getText())) {
                    finish();
                } else {
                    setFamilyTYpeResult(customFamilyTypeEdit.getText().toString());
                }
                break;
        }
    }

    @Override
    public void selectFamilyType(String type) {
        setFamilyTYpeResult(type);
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {

    }

    @Override
    public void afterTextChanged(Editable s) {
        if (TextUtils.isEmpty(customFamilyTypeEdit.getText())) {
            ((TextView) findViewById(R.id.id_right_text_btn)).setText(R.string.cancel);
        } else {
            ((TextView) findViewById(R.id.id_right_text_btn)).setText(R.string.confirm);
        }
    }

    /**
     * Channel 2 gets an extra entry at the front, giving ten entries instead of nine. Every other
     * channel value, including the default 0, gets the nine.
     */
    private List<String> getFamilyTypeList() {
        List<String> list = new ArrayList<>();
        if (channel == 2) {
            list.add("家庭");
        }
        list.add("家族");
        list.add("村民之家");
        list.add("餐饮");
        list.add("母婴");
        list.add("医疗");
        list.add("护理");
        list.add("养老");
        list.add("教育");
        list.add("社会组织");
        return list;
    }

    /**
     * Both the list tap and the typed-text confirm return data only through here.
     */
    private void setFamilyTYpeResult(String type) {
        Intent intent = new Intent();
        intent.putExtra("familyType", type);
        setResult(RESULT_OK, intent);
        finish();
    }
}
