/*
 * Shows one tab's families in a RecyclerView through FamilyListAdapter, or an empty-state layout
 * when the list is null or empty. The mode comes from the isBadge argument that
 * buildFamilyListFragment stores and onCreateView reads, so instances must be created through that
 * factory. A list can arrive before the view exists, and onViewCreated applies it once the adapter
 * has been built.
 */
package com.galvotra.daiwa.family.familyList;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import com.galvotra.daiwa.R;
import com.galvotra.daiwa.family.info.CreateFamilyActivity;
import com.galvotra.daiwa.lib.base.BaseFragment;
import com.galvotra.daiwa.lib.net.result.BabyResult;
import com.galvotra.daiwa.user.UserInfoUtils;

import dk.zenvenix.utils.SystemUtils;

import java.util.List;

public class FamilyListFragment extends BaseFragment implements View.OnClickListener{
	
	private RecyclerView familyListView;
	private FamilyListAdapter adapter;
	private List<BabyResult> familyList;
	private boolean isBadge;
	private View fakeLayout;
	private TextView errorHint;
	private Button errorBtn;
	/**
	 * errorCode remembers which empty state is on screen so the error button knows what to do.
	 */
	private static final int ERROR_NO_DATA = 1;
	private static final int ERROR_NET = 2;
	private int errorCode;
	
	public static FamilyListFragment buildFamilyListFragment(boolean isBadge){
		FamilyListFragment familyListFragment = new FamilyListFragment();
		Bundle bundle = new Bundle();
		bundle.putBoolean("isBadge", isBadge);
		familyListFragment.setArguments(bundle);
		return familyListFragment;
	}
	
	@Nullable
	@Override
	public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
		isBadge = getArguments().getBoolean("isBadge");
		rootView = LayoutInflater.from(getActivity()).inflate(R.layout.fragment_family_list,container,false);
		return rootView;
	}
	
	@Override
	public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);
		familyListView = view.findViewById(R.id.family_list);
		// The adapter is created here, and setFamilyList checks it to tell whether the view is
		// ready.
		adapter = new FamilyListAdapter(getActivity(), isBadge);
		familyListView.setAdapter(adapter);
		fakeLayout = view.findViewById(com.galvotra.lite.R.id.fake_layout);
		errorHint = view.findViewById(com.galvotra.lite.R.id.error_hint);
		errorBtn = view.findViewById(R.id.error_btn);
		errorBtn.setOnClickListener(this);
		if(familyList != null){
			setFamilyList(familyList);
		}
	}
	
	/**
	 * Before onViewCreated the list is only kept, and onViewCreated shows it. A null or empty list
	 * shows the no-data layout.
	 */
	public void setFamilyList(List<BabyResult> familyList){
		this.familyList = familyList;
		if(adapter == null){
			return;
		}
		if(SystemUtils.isListEmpty(familyList)){
			showFakeLayout(ERROR_NO_DATA);
		}else {
			dismissFakeLayout();
		}
		adapter.setFamilyList(familyList);
	}
	
	/**
	 * Counts the kept list even before the view exists; the activity uses this count for the
	 * second tab's title.
	 */
	public int getFamilyListSize(){
		if(familyList != null){
			return familyList.size();
		}else {
			return 0;
		}
	}
	
	@Override
	public void onClick(View v) {
		switch (v.getId()){
			case R.id.error_btn:
				// In the full-list tab with no families, the button opens family creation.
				// Otherwise it requests the list again, and the reply reaches the activity's event
				// handler.
				if(!isBadge && errorCode == ERROR_NO_DATA){
					startActivity(new Intent(getActivity(), CreateFamilyActivity.class));
				}else {
					UserInfoUtils.requestUserFamilyList();
				}
				break;
		}
	}
	
	/**
	 * Hides the list and shows the empty-state layout. For no data the button is hidden; for a
	 * network error it becomes a refresh button.
	 */
	private void showFakeLayout(int errorCode){
		this.errorCode = errorCode;
		fakeLayout.setVisibility(View.VISIBLE);
		familyListView.setVisibility(View.GONE);
		switch (errorCode){
			case ERROR_NO_DATA:
				if(!isBadge){
					errorHint.setText(R.string.no_family);
				}else {
					errorHint.setText(R.string.no_notification);
				}
				errorBtn.setVisibility(View.GONE);
				break;
			case ERROR_NET:
				errorHint.setText(R.string.error_net);
				errorBtn.setText(R.string.refresh);
				errorBtn.setVisibility(View.VISIBLE);
				break;
		}
	}
	
	private void dismissFakeLayout(){
		fakeLayout.setVisibility(View.GONE);
		familyListView.setVisibility(View.VISIBLE);
	}
}
