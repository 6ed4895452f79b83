/*
 * Shows the user's families in two pager tabs. One tab lists only the families that BadgeUtils
 * marks as having a new plan, and the other lists every family; both are filtered by the search
 * box. Family data arrives as an event-bus message after UserInfoUtils.requestUserFamilyList().
 * The handler stores it in familyList, searchKey filters it, and refreshFamilyList splits the
 * result between the two fragments. Header buttons open the scan, create-family and invite-code
 * screens, while back and return start MainActivity and pass it whether a family was selected
 * here.
 */
package com.galvotra.daiwa.family.familyList;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.design.widget.AppBarLayout;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.support.v7.app.AppCompatActivity;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.yanzhenjie.permission.Action;
import com.yanzhenjie.permission.AndPermission;
import com.galvotra.daiwa.R;
import com.galvotra.daiwa.WebActivity;
import com.galvotra.daiwa.family.info.CreateFamilyActivity;
import com.galvotra.daiwa.family.invite.InputInviteCodeActivity;
import com.galvotra.daiwa.lib.net.result.BabyResult;
import com.galvotra.daiwa.lib.user.BadgeUtils;
import com.galvotra.daiwa.lib.utils.UmengUtils;
import com.galvotra.daiwa.lib.widget.view.ClearableEditText;
import com.galvotra.daiwa.main.activity.MainActivity;
import com.galvotra.daiwa.user.UserInfoUtils;
import com.galvotra.daiwa.zxing.android.CaptureActivity;

import dk.zenvenix.ActivityManager;
import dk.zenvenix.eventbus.EventBusMessage;
import dk.zenvenix.eventbus.EventBusUtils;
import dk.zenvenix.utils.SystemUtils;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.Subscribe;

public class FamilyListActivity extends AppCompatActivity implements View.OnClickListener,TextWatcher{
	
	private ClearableEditText searchEdit;
	private TabLayout familyListTabLayout;
	private ViewPager familyListViewPager;
	/**
	 * Full list from the last list event. It is null until the first list arrives and again after
	 * the clearing event, and searchKey does nothing while it is null.
	 */
	private List<BabyResult> familyList;
	private FamilyListFragment messageFragment;
	private FamilyListFragment familyListFragment;
	/**
	 * Reused list of families that have a new plan. It is cleared and refilled on each refresh and
	 * handed to messageFragment by reference.
	 */
	private List<BabyResult> messageList;
	/**
	 * Set when this screen picks or clears the current family, and passed on to MainActivity on
	 * exit.
	 */
	private boolean isSelectFamily;
	private AppBarLayout main_app_bar;
	
	/**
	 * Page 0 is the new-plan tab and page 1 is the full list, following
	 * FamilyListPageAdapter.getItem.
	 */
	public static void startFamilyListActivity(Context context, int pageSelect){
		Intent intent = new Intent(context, FamilyListActivity.class);
		intent.putExtra("pageSelect", pageSelect);
		context.startActivity(intent);
	}
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Registering before the list request keeps the event-bus reply from being missed;
		// onDestroy unregisters.
		EventBusUtils.register(this);
		setContentView(R.layout.activity_family_list);
		main_app_bar = (AppBarLayout)this.findViewById(R.id.main_app_bar);
		BadgeUtils.setMainHaveNewPlan(false);
		findViewById(R.id.id_return).setOnClickListener(this);
		((TextView)findViewById(R.id.id_title)).setText(getTitle());
		((ImageView)findViewById(R.id.id_right_btn_2)).setImageResource(R.mipmap.img_member_list_hint);
		findViewById(R.id.id_right_btn_2).setVisibility(View.GONE);
		findViewById(R.id.id_right_btn_2).setOnClickListener(this);
		findViewById(R.id.family_list_scan_invite).setOnClickListener(this);
		findViewById(R.id.family_list_create_family).setOnClickListener(this);
		findViewById(R.id.family_list_input_invite).setOnClickListener(this);
		searchEdit = (ClearableEditText)findViewById(R.id.search_edit);
		searchEdit.setAutoControl(true);
		searchEdit.addTextChangedListener(FamilyListActivity.this);
		familyListTabLayout = (TabLayout)findViewById(R.id.family_list_tab_layout);
		familyListViewPager = (ViewPager)findViewById(R.id.family_list_view_pager);
		familyListTabLayout.setupWithViewPager(familyListViewPager);
		// Both fragments are held as fields and returned by the pager adapter, so
		// refreshFamilyList can push lists into them directly. Passing true selects the new-plan
		// badge mode.
		messageFragment = FamilyListFragment.buildFamilyListFragment(true);
		familyListFragment = FamilyListFragment.buildFamilyListFragment(false);
		familyListViewPager.setAdapter(new FamilyListPageAdapter(getSupportFragmentManager()));
		// The tab is selected only after the adapter is set, because setCurrentItem needs pages to
		// exist.
		initPageSelect(getIntent());
		// The reply is handled in onEventMainThread.
		UserInfoUtils.requestUserFamilyList();
	}
	
	@Override
	protected void onDestroy() {
		super.onDestroy();
		EventBusUtils.unRegister(this);
	}
	
	@Override
	protected void onNewIntent(Intent intent) {
		super.onNewIntent(intent);
		// When this instance is started again, it only switches to the tab named by the new
		// intent.
		initPageSelect(intent);
	}
	
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if(keyCode == KeyEvent.KEYCODE_BACK){
			// finish runs only when no MainActivity exists. In every case MainActivity is then
			// started with isSelectFamily, and the back key is consumed.
			if(!ActivityManager.getInstance().isExistActivity(MainActivity.class)){
				FamilyListActivity.this.finish();
			}
			MainActivity.startMainActivity(FamilyListActivity.this,isSelectFamily,false);
			return true;
		}else {
			return super.onKeyDown(keyCode, event);
		}
	}
	
	@Override
	public void onClick(View v) {
		switch(v.getId()){
			case R.id.id_return:
				// Same exit path as the back key.
				if(!ActivityManager.getInstance().isExistActivity(MainActivity.class)){
					FamilyListActivity.this.finish();
				}
				MainActivity.startMainActivity(FamilyListActivity.this,isSelectFamily,false);
				break;
			case R.id.id_right_btn_2:
				Intent intent = new Intent(this, WebActivity.class);
				intent.putExtra("web_url", "http://m.helpsite.example/html/quanxian.html");
				this.startActivity(intent);
				UmengUtils.onEvent("family_list_help");
				break;
			case R.id.family_list_scan_invite:
				// Scanning needs the camera, so the permission is requested first. The scanner
				// opens only if it is granted; otherwise a long toast is shown.
				AndPermission.with(FamilyListActivity.this)
						.permission(Manifest.permission.CAMERA)
						.onGranted(new com.yanzhenjie.permission.Action() {
							@Override
							public void onAction(List<String> permissions) {
								CaptureActivity.startCaptureActivity(FamilyListActivity.this, 0);
								UmengUtils.onEvent("home_scan_qr");
							}
						})
						.onDenied(new com.yanzhenjie.permission.Action() {
							@Override
							public void onAction(List<String> permissions) {
								Toast.makeText(FamilyListActivity.this, "没有权限无法扫描", Toast.LENGTH_LONG).show();
							}
						})
						.start();
				break;
			case R.id.family_list_create_family:
				this.startActivity(new Intent(this, CreateFamilyActivity.class));
				UmengUtils.onEvent("family_list_create_home");
				break;
			case R.id.family_list_input_invite:
				this.startActivity(new Intent(this, InputInviteCodeActivity.class));
				UmengUtils.onEvent("family_list_input_invite_code");
				break;
		}
	}
	
	@Override
	public void beforeTextChanged(CharSequence s, int start, int count, int after) {
	
	}
	
	@Override
	public void onTextChanged(CharSequence s, int start, int before, int count) {
	
	}
	
	@Override
	public void afterTextChanged(Editable s) {
		// Every edit, including clearing the box, refilters. An empty key matches every family
		// because contains("") is true.
		searchKey(searchEdit.getText().toString());
		familyListTabLayout.setupWithViewPager(familyListViewPager);
	}
	
	@Subscribe
	public void onEventMainThread(EventBusMessage message){
		switch (message.getKey()){
			case 4:
				// Event key 4 carries the full list under "familyList".
				familyList =(List<BabyResult> )message.get("familyList");
				// With no current family (id 0), the first family becomes current; for example,
				// ids [12, 30] select 12. isSelectFamily then tells MainActivity about the
				// selection on exit.
				if(UserInfoUtils.getCurrentFamilyId() == 0 && !SystemUtils.isListEmpty(familyList)){
					UserInfoUtils.setCurrentFamilyId(familyList.get(0).get_id());
					isSelectFamily = true;
				}
				// Applies the current search text, so a list that arrives while a filter is typed
				// is shown already filtered.
				searchKey(searchEdit.getText().toString());
				break;
			case 5:
			case 6:
			case 39:
			case 145:
				// These keys only ask for a fresh list, which comes back as key 4.
				UserInfoUtils.requestUserFamilyList();
				break;
			case 99:
				// Drops the list and empties both tabs. Later searches do nothing until key 4
				// delivers a list again.
				familyList = null;
				refreshFamilyList(familyList);
				isSelectFamily = true;
				break;
			case 47:
				UserInfoUtils.requestUserFamilyList();
				break;
		}
	}
	
	
	
	private void initPageSelect(Intent intent){
		int pageIndex = intent.getIntExtra("pageSelect", 0);
		familyListViewPager.setCurrentItem(pageIndex);
	}
	
	/**
	 * The parameter shadows the field. It is the filtered list, while the field keeps the full
	 * one.
	 */
	private void refreshFamilyList(List<BabyResult> familyList){
		if(messageList == null){
			messageList = new ArrayList<>();
		}else {
			messageList.clear();
		}
		if(familyList != null){
			for(BabyResult family : familyList){
				// Only families marked as having a new plan go to the first tab, so that tab is
				// always a subset of the second.
				if(BadgeUtils.isFamilyHaveNewPlan(family.get_id())){
					messageList.add(family);
				}
			}
		}
		messageFragment.setFamilyList(messageList);
		familyListFragment.setFamilyList(familyList);
		// Tab titles are read when the tabs are built, so rebuilding them refreshes the count
		// shown on the second tab.
		familyListTabLayout.setupWithViewPager(familyListViewPager);
	}
	
	public void searchKey(String key){
		if (familyList != null) {
			List<BabyResult> searchFamilyList = new ArrayList<>();
			for (BabyResult result : familyList) {
				// The remark is checked first, and continue keeps a family that matches on both
				// remark and nick from being added twice. Matching is case-sensitive: key "an"
				// finds "Hannah" but not "Anna".
				if(!TextUtils.isEmpty(result.getRemark())){
					if(result.getRemark().contains(key)){
						searchFamilyList.add(result);
						continue;
					}
				}
				// The nick is checked whenever the remark is empty or does not contain the key.
				if(result.getBabyNick().contains(key)){
					searchFamilyList.add(result);
				}
			}
			// The filtered copy, not familyList, goes to the tabs, so familyList stays whole for
			// the next search.
			refreshFamilyList(searchFamilyList);
		}
	}
	
	class FamilyListPageAdapter extends FragmentPagerAdapter {
		
		public FamilyListPageAdapter(FragmentManager fm) {
			super(fm);
		}
		
		@Override
		public Fragment getItem(int position) {
			// getItem returns the existing fields rather than new instances, so the pages are the
			// same fragments that refreshFamilyList updates.
			if(position == 0){
				return messageFragment;
			}else {
				return familyListFragment;
			}
		}
		
		@Override
		public CharSequence getPageTitle(int position) {
			if(position == 0){
				return getString(R.string.plan_notify);
			}else {
				// The count comes from the full-list fragment's current list; for example, 3
				// families are formatted into family_list_size.
				return getString(R.string.family_list_size, familyListFragment.getFamilyListSize());
			}
		}
		
		@Override
		public int getCount() {
			return 2;
		}
	}
	
}
