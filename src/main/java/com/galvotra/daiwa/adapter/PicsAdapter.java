/*
 * Shows the images chosen for a post in a RecyclerView, followed by an add tile after the last
 * image. addData and deleteData change mList and refresh every row. The add tile opens the photo
 * picker on the hosting Activity with request code 233, so picked photos come back through that
 * Activity's result handling.
 */
package com.galvotra.daiwa.adapter;

import android.app.Activity;
import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.galvotra.daiwa.R;
import com.galvotra.daiwa.newsFeed.ReleaseFirstTimeActivity;
import com.galvotra.daiwa.lib.base.BaseRecyclerAdapter;
import com.galvotra.daiwa.lib.utils.PromptUtils;

import dk.zenvenix.glide.GlideAttach;

import java.util.ArrayList;
import java.util.List;

import me.iwf.photopicker.PhotoPicker;

public class PicsAdapter extends BaseRecyclerAdapter<PicsAdapter.ViewHolder> {

    /**
     * The add tile always sits at the final position, index mList.size().
     */
    private static final int ADD = 1;
    private static final int NORMAL = 0;

    /**
     * getList returns this list itself, so callers see later additions and deletions.
     */
    private List<ReleaseFirstTimeActivity.FirstTimeImgResult> mList = new ArrayList<>();

    public PicsAdapter(Context context) {
        super(context);
    }

    public void addData(ReleaseFirstTimeActivity.FirstTimeImgResult uri) {
        mList.add(uri);
        notifyDataSetChanged();
    }

    public void deleteData(ReleaseFirstTimeActivity.FirstTimeImgResult uri) {
        mList.remove(uri);
        notifyDataSetChanged();
    }

    public List<ReleaseFirstTimeActivity.FirstTimeImgResult> getList() {
        return mList;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Every row, including the add tile, uses the same layout; binding decides which views
        // show.
        View v = LayoutInflater.from(mContext).inflate(R.layout.layout_pics_item, parent, false);
        ViewHolder viewHolder = new ViewHolder(v);
        return viewHolder;
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        if (getItemViewType(position) == NORMAL) {
            holder.mDeletePic.setVisibility(View.VISIBLE);
            GlideAttach.loadDefaultTransForm(mContext, holder.mPic, mList.get(position).getImgUrl());
            holder.mDeletePic.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Removes the entry found at this bound position by equality. The full refresh
                    // then rebinds every row, so the positions captured in listeners match the new
                    // list.
                    deleteData(mList.get(position));
                }
            });
        } else if (getItemViewType(position) == ADD) {
            holder.mDeletePic.setVisibility(View.GONE);
            holder.mPic.setImageResource(R.mipmap.img_add_pic);
            holder.mPic.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Nine images is the cap: at nine the tile only shows a toast. Below nine it
                    // starts the picker, and results arrive in the Activity's onActivityResult
                    // under request code 233.
                    if (mList.size() == 9) {
                        PromptUtils.showToast(R.string.add_pic_max_9);
                    } else {
                        PhotoPicker.builder().setPhotoCount(9)
                                .setShowCamera(true)
                                .setShowGif(false)
                                .setPreviewEnabled(false)
                                .start((Activity) mContext, 233);
                    }
                }
            });
        }

    }

    @Override
    public int getItemCount() {
        // One more than the number of images, for the add tile; for example, 3 images give 4 rows
        // with the add tile at position 3.
        return mList.size() + 1;
    }

    @Override
    public int getItemViewType(int position) {
        return position == mList.size() ? ADD : NORMAL;
    }

    public static class ViewHolder extends RecyclerView.ViewHolder {

        ImageView mPic;
        ImageView mDeletePic;

        public ViewHolder(View itemView) {
            super(itemView);
            mPic = (ImageView) itemView.findViewById(R.id.release_first_time_pic);
            mDeletePic = (ImageView) itemView.findViewById(R.id.delete_choose_pic);
        }
    }
}
