/*
 * Shows a menu screen whose title is the activity's label and whose three entries each open a
 * different collection list. onCreate sends the back button and the three entries to this
 * activity's single onClick. onClick either finishes the screen or starts the chosen activity and
 * then passes a named event to UmengUtils.onEvent.
 */
package com.galvotra.daiwa.user.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.View;
import android.widget.TextView;

import com.galvotra.daiwa.R;
import com.galvotra.daiwa.lib.base.BaseActivity;
import com.galvotra.daiwa.lib.utils.UmengUtils;
import com.galvotra.daiwa.user.search.ExperienceCollectionActivity;
import com.galvotra.daiwa.user.search.FamilyCircleCollectionActivity;
import com.galvotra.daiwa.user.search.TaskCollectionActivity;

public class CollectionActivity extends BaseActivity implements View.OnClickListener {

	@Override
	protected void onCreate(@Nullable Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_my_collection);
		findViewById(R.id.id_return).setOnClickListener(this);
		findViewById(R.id.family_plan).setOnClickListener(this);
		findViewById(R.id.family_circle).setOnClickListener(this);
		findViewById(R.id.matron_experience).setOnClickListener(this);
		((TextView) findViewById(R.id.id_title)).setText(getTitle());
	}

	@Override
	public void onClick(View v) {
		// Dispatches on the clicked view's id. Each of the three entries pairs one target activity
		// with its own event key, so one tap gives one launch and one event. The back button
		// finishes the screen without reporting an event.
		switch (v.getId()) {
		case R.id.id_return:
			finish();
			break;
		case R.id.family_plan:
			startActivity(new Intent(CollectionActivity.this, TaskCollectionActivity.class));
			UmengUtils.onEvent("collection_plan");
			break;
		case R.id.family_circle:
			startActivity(new Intent(CollectionActivity.this, FamilyCircleCollectionActivity.class));
			UmengUtils.onEvent("collection_news_feed");
			break;
		case R.id.matron_experience:
			startActivity(new Intent(CollectionActivity.this, ExperienceCollectionActivity.class));
			UmengUtils.onEvent("collection_experience");
			break;
		default:
			break;
		}

	}
}
