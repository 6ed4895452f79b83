/*
 * Shows the user's followed babies in a RecyclerView whose rows can slide sideways to reveal a
 * delete button. `onBindViewHolder` puts one click listener on both the row and the delete button
 * and tells them apart by view id. Tapping a row caches that baby and opens the main screen.
 * Deleting first asks the server to remove the follow and only then changes the local list.
 * Attaching to a RecyclerView installs an `ItemSlideHelper`, which calls back into
 * `getHorizontalRange`, `getChildViewHolder` and `findTargetView` through this adapter.
 */
package com.galvotra.daiwa.adapter;

import android.content.Context;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.galvotra.daiwa.R;
import com.galvotra.daiwa.main.activity.MainActivity;
import com.galvotra.daiwa.activity.MyStateActivity;
import com.galvotra.daiwa.lib.base.BaseRecyclerAdapter;
import com.galvotra.daiwa.lib.net.DWBaseResult;
import com.galvotra.daiwa.lib.net.api.UserApi;
import com.galvotra.daiwa.lib.net.result.BabyResult;
import com.galvotra.daiwa.lib.user.UserUtils;
import com.galvotra.daiwa.lib.utils.PromptUtils;
import com.galvotra.daiwa.view.ItemSlideHelper;

import dk.zenvenix.glide.GlideAttach;
import dk.zenvenix.net.http.callback.RequestCallback;
import dk.zenvenix.utils.CacheUtils;

import java.util.List;

public class BabyListAdapter extends BaseRecyclerAdapter<BabyListAdapter.ViewHolder> implements ItemSlideHelper.Callback {

    private List<BabyResult> mBabyList;
    private RecyclerView mRecyclerView;

    /**
     * The RecyclerView stored here is replaced by the one passed to `onAttachedToRecyclerView`
     * once the adapter is attached.
     */
    public BabyListAdapter(Context context, RecyclerView recyclerView) {
        super(context);
        this.mRecyclerView = recyclerView;
    }

    /**
     * Only swaps the reference; it does not refresh the list, so the caller must notify the
     * adapter. The list is then changed in place by `deleteBaby`.
     */
    public void setBabyList(List<BabyResult> babyList) {
        this.mBabyList = babyList;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(mContext).inflate(R.layout.layout_baby_list_item, parent, false);
        return new ViewHolder(v);
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        final BabyResult result = mBabyList.get(position);
        if (UserUtils.isOwnBaby(result.getRelation())) {
            holder.mMyBabyTag.setVisibility(View.VISIBLE);
        } else {
            holder.mMyBabyTag.setVisibility(View.GONE);
        }
        // A new listener is built on each bind, so it always captures the baby currently shown in
        // this row.
        holder.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                switch (v.getId()) {
                    case R.id.baby_list_item:
                        // The selected baby is stored under the key "current_baby" before the main
                        // screen starts, so that screen can read it from the object cache.
                        CacheUtils.getObjectCache().add("current_baby", result);
                        mContext.startActivity(new Intent(mContext, MainActivity.class));
                        break;
                    case R.id.delete_baby:
                        // The user's own baby cannot be removed; only babies whose relation is not
                        // their own reach the server call.
                        if (UserUtils.isOwnBaby(result.getRelation())) {
                            PromptUtils.showToast(R.string.can_not_delete_own_baby);
                        } else {
                            deleteBaby(result);
                        }
                        break;
                }
            }
        });
        GlideAttach.loadCircleTransForm(mContext, holder.mBabyAvatar, result.getAvatar(), R.mipmap.img_baby_default_avatar);
        holder.mBabyName.setText(result.getBabyNick());
    }

    @Override
    public int getItemCount() {
        // Returns 0 until `setBabyList` has given a non-null list.
        return mBabyList != null ? mBabyList.size() : 0;
    }

    @Override
    public void onAttachedToRecyclerView(RecyclerView recyclerView) {
        super.onAttachedToRecyclerView(recyclerView);
        // A new slide helper is attached each time the adapter is attached to a RecyclerView,
        // passing this adapter as its callback.
        mRecyclerView = recyclerView;
        mRecyclerView.addOnItemTouchListener(new ItemSlideHelper(mRecyclerView.getContext(), this));
    }

    @Override
    public int getHorizontalRange(RecyclerView.ViewHolder holder) {
        // The slide distance equals the width set in the layout params of the second child, for
        // example 200 px when that child is 200 px wide; any other row shape returns 0.
        if (holder.itemView instanceof LinearLayout) {
            LinearLayout container = (LinearLayout) holder.itemView;
            if (container.getChildCount() == 2) {
                return container.getChildAt(1).getLayoutParams().width;
            }
        }
        return 0;
    }

    @Override
    public RecyclerView.ViewHolder getChildViewHolder(View childView) {
        // Maps a touched child view back to its holder, so the slide helper can ask for its range.
        return mRecyclerView.getChildViewHolder(childView);
    }

    @Override
    public View findTargetView(float x, float y) {
        // Returns the row under the touch point, or null when the point falls between or outside
        // the rows.
        return mRecyclerView.findChildViewUnder(x, y);
    }

    private void deleteBaby(final BabyResult babyResult) {
        // The id goes to the server as a string, built by appending an empty string to the id.
        UserApi.requestRemoveFollowBaby(UserUtils.getAccessToken(),
            babyResult.get_id() + "")
            .execute(new RequestCallback<DWBaseResult>() {
                @Override
                public void onRequestSuccess(DWBaseResult dataResult) {
                    // Removal is by object identity or equality, so it relies on the same
                    // `BabyResult` instance that was bound.
                    mBabyList.remove(babyResult);
                    // If the last baby is removed, the state screen starts instead of refreshing
                    // an empty list.
                    if (mBabyList.size() == 0) {
                        mContext.startActivity(new Intent(mContext, MyStateActivity.class));
                    } else {
                        notifyDataSetChanged();
                    }
                }

                @Override
                public void onRequestFailure(DWBaseResult dataResult) {
                    PromptUtils.showToast(dataResult.getErrorMsg());
                }
            });
    }

    public static class ViewHolder extends RecyclerView.ViewHolder {

        View itemView;
        RelativeLayout mBabyItem;
        ImageView mBabyAvatar;
        ImageView mMyBabyTag;
        TextView mBabyName;
        Button mDeleteBaby;

        public ViewHolder(View itemView) {
            super(itemView);
            this.itemView = itemView;
            mBabyItem = (RelativeLayout) itemView.findViewById(R.id.baby_list_item);
            mBabyAvatar = (ImageView) itemView.findViewById(R.id.baby_avatar);
            mMyBabyTag = (ImageView) itemView.findViewById(R.id.my_baby_tag);
            mBabyName = (TextView) itemView.findViewById(R.id.baby_name);
            mDeleteBaby = (Button) itemView.findViewById(R.id.delete_baby);
        }

        /**
         * One listener serves both views; `onClick` branches on `R.id.baby_list_item` and
         * `R.id.delete_baby`.
         */
        public void setOnClickListener(View.OnClickListener onClickListener) {
            mBabyItem.setOnClickListener(onClickListener);
            mDeleteBaby.setOnClickListener(onClickListener);
        }
    }
}
