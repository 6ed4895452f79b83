/*
 * Discovery tab. It inflates its layout, sets the title, hides the back button and wires three
 * entries: Q&A and wiki only show a not-developed toast, and the vaccine entry opens
 * VaccinActivity.
 */
package com.galvotra.daiwa.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.galvotra.daiwa.R;
import com.galvotra.daiwa.activity.VaccinActivity;
import com.galvotra.daiwa.lib.base.BaseFragment;
import com.galvotra.daiwa.lib.utils.PromptUtils;

/**
 * 发现模块
 */
public class FindFragment extends BaseFragment implements View.OnClickListener{

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // attachToRoot is false, so the fragment manager attaches the returned view to the
        // container itself.
        View v = LayoutInflater.from(getContext()).inflate(R.layout.fragment_find, container, false);
        ((TextView) v.findViewById(R.id.id_title)).setText(R.string.main_find);
        // The back button in the shared title bar is hidden on this screen.
        v.findViewById(R.id.id_return).setVisibility(View.GONE);
        v.findViewById(R.id.find_qa).setOnClickListener(this);
        v.findViewById(R.id.find_wiki).setOnClickListener(this);
        v.findViewById(R.id.find_vaccin).setOnClickListener(this);
        return v;
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()){
            case R.id.find_qa:
                // Q&A and wiki behave identically, showing only a placeholder toast.
                PromptUtils.showToast(R.string.not_develop);
                break;
            case R.id.find_wiki:
                PromptUtils.showToast(R.string.not_develop);
                break;
            case R.id.find_vaccin:
                startActivity(new Intent(getContext(), VaccinActivity.class));
                break;
        }
    }
}
