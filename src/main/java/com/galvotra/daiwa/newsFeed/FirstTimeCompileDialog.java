/*
 * Builds an options menu for a post, hides each action that the current user and context do not
 * allow, and forwards the tapped action to the caller. The constructor applies its visibility
 * rules in a fixed order, so later blocks override earlier ones: first the ownership and search
 * checks, then the roleId and admin rules, then the collection view, which hides the most. show
 * sets the toggle labels for the featured, pinned and collected states before displaying the
 * dialog. Every tap dismisses the dialog first and then passes the tapped view to the listener,
 * which tells actions apart by view id.
 */
package com.galvotra.daiwa.newsFeed;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.galvotra.daiwa.R;
import com.galvotra.daiwa.lib.base.BaseDialog;
import com.galvotra.daiwa.lib.net.result.BabyFirstInfoResult;
import com.galvotra.daiwa.lib.net.result.UserInfoResult;
import com.galvotra.daiwa.user.RoleUtils;
import com.galvotra.daiwa.user.UserInfoUtils;

import dk.zenvenix.XLog;
import dk.zenvenix.eventbus.EventBusUtils;

public class FirstTimeCompileDialog extends BaseDialog implements View.OnClickListener {
    private static final String LOG_TAG = "FirstTimeCompileDialog";
    private View.OnClickListener onClickListener;
    private boolean isFeatured;
    private boolean isCollection;
    private int role;

    public FirstTimeCompileDialog(Context context, boolean isFeatured, boolean isCollection, long userId, int role, boolean isSearch, int roleId, int familyId, int circle,
                                  View.OnClickListener onClickListener, BabyFirstInfoResult.Data firstTimeInfoResult) {
        super(context, R.layout.dialog_first_time_compile);
        // Signed-in user info, read once; when it is null the ownership checks are skipped and
        // only an error is logged.
        UserInfoResult.Data userInfoResult = UserInfoUtils.getUserInfo();
        this.role = role;
        this.isFeatured = isFeatured;
        this.isCollection = isCollection;
        if (userInfoResult != null) {
            // Coming from search, only admins keep edit; otherwise edit stays for the post's
            // author or a guardian.
            if (isSearch) {
                if (!RoleUtils.isAdmin(role)) {
                    findViewById(R.id.first_time_redact).setVisibility(View.GONE);
                }
            } else {
                if (userId != userInfoResult.get_id() && !RoleUtils.isGuardian(role)) {
                    findViewById(R.id.first_time_redact).setVisibility(View.GONE);
                }
            }
            // Delete starts hidden when the post's delete flag is 0.
            if (!(firstTimeInfoResult.getFirst().getDelete() != 0)) {
                findViewById(R.id.first_time_delete).setVisibility(View.GONE);
            }
        } else {
            XLog.e(LOG_TAG, "~~~~~~~~userInfoResult是null!~~~~~~~");
        }

        // roleId 1 hides every action except delete, whatever the earlier checks decided.
        if (roleId == 1) {
            findViewById(R.id.first_time_share).setVisibility(View.GONE);
            findViewById(R.id.first_time_report).setVisibility(View.GONE);
            findViewById(R.id.first_time_sync).setVisibility(View.GONE);
            findViewById(R.id.first_time_redact).setVisibility(View.GONE);
            findViewById(R.id.first_time_featured).setVisibility(View.GONE);
            findViewById(R.id.first_time_set_top).setVisibility(View.GONE);
            findViewById(R.id.first_time_collection).setVisibility(View.GONE);
        } else {
            if (!RoleUtils.isAdmin(role)) {
                findViewById(R.id.first_time_featured).setVisibility(View.GONE);
                findViewById(R.id.first_time_set_top).setVisibility(View.GONE);
            }
            if (isFeatured) {
                // In the featured context delete visibility is decided again, shown exactly when
                // the flag equals 1, which overrides the earlier check.
                if (!(firstTimeInfoResult.getFirst().getDelete() != 1)) {
                    findViewById(R.id.first_time_delete).setVisibility(View.VISIBLE);
                } else {
                    findViewById(R.id.first_time_delete).setVisibility(View.GONE);
                }
            }
            // Sync stays only for the author, and it is also hidden when user info is missing.
            if (userInfoResult == null || userId != userInfoResult.get_id()) {
                findViewById(R.id.first_time_sync).setVisibility(View.GONE);
            }
        }

        // A collected post keeps only share, collect and report.
        if (isCollection) {
            findViewById(R.id.first_time_delete).setVisibility(View.GONE);
            findViewById(R.id.first_time_redact).setVisibility(View.GONE);
            findViewById(R.id.first_time_sync).setVisibility(View.GONE);
            findViewById(R.id.first_time_featured).setVisibility(View.GONE);
            findViewById(R.id.first_time_set_top).setVisibility(View.GONE);
        }
        // Listeners are attached to every action, including hidden ones, which cannot be tapped.
        this.onClickListener = onClickListener;
        findViewById(R.id.first_time_share).setOnClickListener(this);
        findViewById(R.id.first_time_delete).setOnClickListener(this);
        findViewById(R.id.first_time_redact).setOnClickListener(this);
        findViewById(R.id.first_time_sync).setOnClickListener(this);
        findViewById(R.id.first_time_collection).setOnClickListener(this);
        findViewById(R.id.first_time_report).setOnClickListener(this);
        findViewById(R.id.first_time_featured).setOnClickListener(this);
        findViewById(R.id.first_time_set_top).setOnClickListener(this);

        // every option is hidden: report that there is nothing to show
        if (findViewById(R.id.first_time_share).getVisibility() == View.GONE &&
                findViewById(R.id.first_time_delete).getVisibility() == View.GONE &&
                findViewById(R.id.first_time_redact).getVisibility() == View.GONE &&
                findViewById(R.id.first_time_sync).getVisibility() == View.GONE &&
                findViewById(R.id.first_time_collection).getVisibility() == View.GONE &&
                findViewById(R.id.first_time_redact).getVisibility() == View.GONE &&
                findViewById(R.id.first_time_featured).getVisibility() == View.GONE &&
                findViewById(R.id.first_time_set_top).getVisibility() == View.GONE &&
                findViewById(R.id.first_time_report).getVisibility() == View.GONE) {
            // Posts the value 52 on the event bus so listeners can react to an empty menu; the
            // constructor still finishes normally.
            EventBusUtils.post(52);
        }
    }

    /**
     * Each flag counts as set only when it equals 1, e.g. set=1 shows the cancel-featured label
     * and any other value shows the feature label; in the collection view the featured and pinned
     * labels are left untouched.
     */
    public void show(int set, int top, int collection) {
        if (!isCollection) {
            if (set == 1) {
                ((TextView) findViewById(R.id.first_time_featured_text)).setText(R.string.cancel_featured);
            } else {
                ((TextView) findViewById(R.id.first_time_featured_text)).setText(R.string.choiceness);
            }
            if (top == 1) {
                ((TextView) findViewById(R.id.first_time_set_top_text)).setText(R.string.sticky_plan_cancel);
            } else {
                ((TextView) findViewById(R.id.first_time_set_top_text)).setText(R.string.sticky_plan);
            }
        }
        if (collection == 1) {
            ((TextView) findViewById(R.id.first_time_collection_text)).setText(R.string.cancel_collection);
        } else {
            ((TextView) findViewById(R.id.first_time_collection_text)).setText(R.string.collection);
        }

        super.show();
    }

    @Override
    public void onClick(View v) {
        // The dialog is dismissed before the listener runs, so the listener always finds it
        // closed.
        dismiss();
        if (onClickListener != null) {
            onClickListener.onClick(v);
        }
    }
}
