/*
 * Lets the user pick filters for a parenting experience list and returns them to the calling
 * activity as result extras. Every checked-state change goes through onCheckedChanged. It stores a
 * time range (sTime, eTime), an id type and a label in fields, and nothing is sent while the user
 * is choosing. Clicking hold_screen copies those fields into an Intent and calls setResult with
 * RESULT_OK, then finishes. Before that, if the custom time option left its -1 markers, it first
 * turns the three date fields into a range. The return view finishes without setting a result.
 */
package com.galvotra.daiwa.experience.parenting.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.galvotra.daiwa.R;
import com.galvotra.daiwa.experience.parenting.ParentingExpUtils;
import com.galvotra.daiwa.lib.base.BaseActivity;
import com.galvotra.daiwa.lib.utils.UmengUtils;

public class ParentingExpScreenActivity extends BaseActivity implements View.OnClickListener, CompoundButton.OnCheckedChangeListener {

    /**
     * 时间条件
     */
    private RadioButton timeCondition1;
    private RadioButton timeCondition2;
    private RadioButton timeCondition3;
    private RadioButton timeConditionCustom;
    /**
     * Holds the year, month and day fields and is visible only while the custom time option is
     * checked.
     */
    private View editCalendar;
    private EditText yearEdit;
    private EditText monthEdit;
    private EditText dayEdit;

    /**
     * 分类
     */
    private RadioButton idType1;
    private RadioButton idType2;

    /**
     * The group is cleared whenever the id type changes, so no class stays checked after its text
     * is relabelled.
     */
    private RadioGroup projectClasses;
    private RadioButton projectClass1;
    private RadioButton projectClass2;
    private RadioButton projectClass3;
    private RadioButton projectClass4;

    /**
     * 筛选参数
     */
    private Integer idType;
    /**
     * Text of the checked class button, returned as the label extra; idType is 1 or 2 once a type
     * button is checked and null before.
     */
    private String label;
    /**
     * Start and end of the range are always set together. Preset options write fixed pairs. The
     * custom option writes -1 to both, which tells the confirm handler to compute them from the
     * date fields. Both are null until a time option is checked.
     */
    private Long sTime;
    private Long eTime;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_parenting_exp_screen);

        ((TextView) findViewById(R.id.id_title)).setText(getTitle());
        findViewById(R.id.id_return).setOnClickListener(this);

        timeCondition1 = findViewById(R.id.time_condition_1);
        timeCondition2 = findViewById(R.id.time_condition_2);
        timeCondition3 = findViewById(R.id.time_condition_3);
        timeConditionCustom = findViewById(R.id.time_condition_custom);
        idType1 = findViewById(R.id.id_type_1);
        idType2 = findViewById(R.id.id_type_2);
        projectClasses = findViewById(R.id.project_classes);
        projectClass1 = findViewById(R.id.project_class_1);
        projectClass2 = findViewById(R.id.project_class_2);
        projectClass3 = findViewById(R.id.project_class_3);
        projectClass4 = findViewById(R.id.project_class_4);

        // All ten buttons share this one listener, and the view id decides which field changes.
        timeCondition1.setOnCheckedChangeListener(this);
        timeCondition2.setOnCheckedChangeListener(this);
        timeCondition3.setOnCheckedChangeListener(this);
        timeConditionCustom.setOnCheckedChangeListener(this);

        idType1.setOnCheckedChangeListener(this);
        idType2.setOnCheckedChangeListener(this);

        projectClass1.setOnCheckedChangeListener(this);
        projectClass2.setOnCheckedChangeListener(this);
        projectClass3.setOnCheckedChangeListener(this);
        projectClass4.setOnCheckedChangeListener(this);

        editCalendar = findViewById(R.id.edit_calendar);
        yearEdit = findViewById(R.id.edit_year);
        monthEdit = findViewById(R.id.edit_month);
        dayEdit = findViewById(R.id.edit_day);

        findViewById(R.id.hold_screen).setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.id_type_1:
                label = null;
                break;
            case R.id.id_type_2:
                label = null;
                break;
            case R.id.hold_screen:
                Intent data = new Intent();
                // idType is boxed, so it goes in as a Serializable extra and is null when no type
                // was checked.
                data.putExtra("idType", idType);
                if (sTime != null && sTime == -1) {
                    UmengUtils.onEvent("experience_screen_custom_date");
                    int result = ParentingExpUtils.getParentingExpTimeParams(yearEdit.getText().toString(), monthEdit.getText().toString(), dayEdit
                            .getText().toString());
                    // On -1 the screen stays open with no result, and the -1 markers remain so the
                    // user can correct the fields and confirm again.
                    if (result == -1) {
                        return;
                    }
                    // Start values by range: below 4 gives 1. From 4 to 599, 305 (305 % 100 = 5)
                    // gives 301, while 302 (remainder 2) gives 302 - 74 = 228. From 600 to 9999
                    // the value rounds down to hundreds, so 1234 gives 1200. From 10000 up it
                    // rounds down to ten-thousands, so 12345 gives 10000.
                    if (result < 4) {
                        data.putExtra("sTime", 1L);
                    } else if (result < 600 && result >= 4) {
                        if (result % 100 >= 4) {
                            data.putExtra("sTime", result - 4L);
                        } else {
                            result = result - 74;
                            data.putExtra("sTime", result * 1L);
                        }
                    } else if (result >= 600 && result < 10000) {
                        data.putExtra("sTime", result / 100 * 100L);
                    } else {
                        data.putExtra("sTime", result / 10000 * 10000L);
                    }
                } else {
                    // Preset values go in as the boxed Long, so this extra is null when no time
                    // option was checked.
                    data.putExtra("sTime", sTime);
                    UmengUtils.onEvent("experience_screen");
                }

                // The end value comes from a second call on the same three fields, so it reads the
                // same text as the start value.
                if (eTime != null && eTime == -1) {
                    int result = ParentingExpUtils.getParentingExpTimeParams(yearEdit.getText().toString(), monthEdit.getText().toString(), dayEdit
                            .getText().toString());
                    if (result == -1) {
                        return;
                    }
                    // End values by range: below 4 gives 10. From 4 to 599, 330 (remainder 30,
                    // over 25) gives 405, while 305 gives 310. From 600 to 9999 the value becomes
                    // the top of its hundred, so 1234 gives 1299. From 10000 up it becomes the top
                    // of its ten-thousand, so 12345 gives 19999.
                    if (result < 4) {
                        data.putExtra("eTime", 10L);
                    } else if (result < 600 && result >= 4) {
                        if (result % 100 > 25) {
                            result = result + 75;
                            data.putExtra("eTime", result * 1L);
                        } else {
                            result = result + 5;
                            data.putExtra("eTime", result * 1L);
                        }
                    } else if (result >= 600 && result < 10000) {
                        data.putExtra("eTime", result / 100 * 100L + 99);
                    } else {
                        data.putExtra("eTime", result / 10000 * 10000L + 9999);
                    }
                } else {
                    data.putExtra("eTime", eTime);
                }
                data.putExtra("label", label);
                setResult(Activity.RESULT_OK, data);
                finish();
                break;
            case R.id.id_return:
                // Finishing without setResult gives the starting activity the default canceled
                // result with no data.
                finish();
                break;
        }
    }

    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        // Unchecking a button also calls this with isChecked false. Only the custom time branch
        // acts on that, by hiding the date fields.
        switch (buttonView.getId()) {
            case R.id.time_condition_1:
                if (isChecked) {
                    sTime = 1L;
                    eTime = 3L;
                }
                break;
            case R.id.time_condition_2:
                if (isChecked) {
                    sTime = 1L;
                    eTime = 100L;
                }
                break;
            case R.id.time_condition_3:
                if (isChecked) {
                    sTime = 300L;
                    eTime = 600L;
                }
                break;
            case R.id.time_condition_custom:
                if (isChecked) {
                    sTime = -1L;
                    eTime = -1L;
                    editCalendar.setVisibility(View.VISIBLE);
                } else {
                    editCalendar.setVisibility(View.GONE);
                }
                break;
            case R.id.id_type_1:
                if (isChecked) {
                    // Switching type relabels the four shared class buttons with that type's
                    // categories and clears their check.
                    idType = 1;
                    projectClass1.setText("日常护理");
                    projectClass2.setText("喂养");
                    projectClass3.setText("早教");
                    projectClass4.setText("疫苗");
                    projectClasses.clearCheck();
                }
                break;
            case R.id.id_type_2:
                if (isChecked) {
                    idType = 2;
                    projectClass1.setText("产妇护理");
                    projectClass2.setText("特殊护理");
                    projectClass3.setText("乳房护理");
                    projectClass4.setText("产后修复");
                    projectClasses.clearCheck();
                }
                break;
            case R.id.project_class_1:
                if (!isChecked) {
                    break;
                }
                // The label is read from the button's current text, so it follows whichever type
                // last relabelled the buttons.
                label = projectClass1.getText().toString();
                // Keeps the type buttons in step with the chosen class. With no type yet it checks
                // type 1, whose callback runs the id_type_1 branch and sets idType. The isChecked
                // guard avoids firing that branch again, which would relabel and clear the classes
                // once more.
                if (idType == null || idType == 1) {
                    if (!idType1.isChecked()) {
                        idType1.setChecked(true);
                    }
                } else if (idType == 2) {
                    if (!idType2.isChecked()) {
                        idType2.setChecked(true);
                    }
                }

                break;
            case R.id.project_class_2:
                if (!isChecked) {
                    break;
                }
                label = projectClass2.getText().toString();
                if (idType == null || idType == 1) {
                    if (!idType1.isChecked()) {
                        idType1.setChecked(true);
                    }
                } else if (idType == 2) {
                    if (!idType2.isChecked()) {
                        idType2.setChecked(true);
                    }
                }

                break;
            case R.id.project_class_3:
                if (!isChecked) {
                    break;
                }
                label = projectClass3.getText().toString();
                if (idType == null || idType == 1) {
                    if (!idType1.isChecked()) {
                        idType1.setChecked(true);
                    }
                } else if (idType == 2) {
                    if (!idType2.isChecked()) {
                        idType2.setChecked(true);
                    }
                }

                break;
            case R.id.project_class_4:
                if (!isChecked) {
                    break;
                }
                label = projectClass4.getText().toString();
                if (idType == null || idType == 1) {
                    if (!idType1.isChecked()) {
                        idType1.setChecked(true);
                    }
                } else if (idType == 2) {
                    if (!idType2.isChecked()) {
                        idType2.setChecked(true);
                    }
                }

                break;

        }
    }
}
