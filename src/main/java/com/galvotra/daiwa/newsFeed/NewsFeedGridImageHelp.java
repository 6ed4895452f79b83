/*
 * Turns a RecyclerView into a fixed three-column grid of image thumbnails for a news-feed item.
 * The constructor installs the layout manager, 5 dp spacing and a private adapter, and
 * setImageUrlList then supplies the images and refreshes. The adapter and view holders are inner
 * classes that read the helper's list and context directly, so that one list drives counts,
 * binding and clicks. Tapping a thumbnail opens the image viewer over the whole list, starting at
 * the tapped position.
 */
package com.galvotra.daiwa.newsFeed;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.galvotra.daiwa.LookImageActivity;
import com.galvotra.daiwa.R;
import com.galvotra.daiwa.lib.base.BaseRecyclerAdapter;
import com.galvotra.daiwa.lib.widget.view.FullyGridLayoutManager;
import com.galvotra.daiwa.lib.widget.view.GridItemDivider;
import com.galvotra.daiwa.lib.widget.view.SquareImageView;

import dk.zenvenix.glide.GlideAttach;
import dk.zenvenix.utils.DisplayUtils;

import java.util.ArrayList;

public class NewsFeedGridImageHelp {
    private Context context;
    private NewsFeedGridImageAdapter adapter;
    /**
     * Null until setImageUrlList is called; the adapter treats null as zero cells.
     */
    private ArrayList<ReleaseFirstTimeActivity.FirstTimeImgResult> imageUrlList;

    public NewsFeedGridImageHelp(RecyclerView view) {
        context = view.getContext();
        view.setLayoutManager(new FullyGridLayoutManager(context, 3));
        // Two 5 dp spacings and a span count of 3, matching the three columns of the layout
        // manager above.
        view.addItemDecoration(new GridItemDivider(DisplayUtils.dp2px(5), DisplayUtils.dp2px(5), 3));
        // Freezing the layout stops the RecyclerView from scrolling on its own.
        view.setLayoutFrozen(true);
        adapter = new NewsFeedGridImageAdapter(context);
        view.setAdapter(adapter);
    }

    /**
     * Stores the list by reference and redraws every cell, so later changes to the same list show
     * up on the next refresh.
     */
    public void setImageUrlList(ArrayList<ReleaseFirstTimeActivity.FirstTimeImgResult> data) {
        this.imageUrlList = data;
        adapter.notifyDataSetChanged();
    }

    private class NewsFeedGridImageAdapter extends BaseRecyclerAdapter<ViewHolder> {

        public NewsFeedGridImageAdapter(Context context) {
            super(context);
        }

        @Override
        public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            SquareImageView imageView = new SquareImageView(mContext);
            imageView.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
            imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
            imageView.setRate(1);
            ViewHolder holder = new ViewHolder(imageView);
            return holder;
        }

        @Override
        public void onBindViewHolder(ViewHolder holder, int position) {
            holder.onBind(position);
        }

        @Override
        public int getItemCount() {
            int count = 0;
            if (imageUrlList != null) {
                count = imageUrlList.size();
            }
            return count;
        }
    }

    class ViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        /**
         * Tapped index handed to the image viewer; it is set on each bind because holders are
         * reused across positions.
         */
        private int position;
        private ImageView imageView;

        public ViewHolder(ImageView imageView) {
            super(imageView);
            this.imageView = imageView;
            this.imageView.setOnClickListener(this);
        }

        public void onBind(int position) {
            this.position = position;
            ReleaseFirstTimeActivity.FirstTimeImgResult  firstTimeImgResult = imageUrlList.get(position);
            String thumbnailUrl = firstTimeImgResult.getThumbnailUrl();
            GlideAttach.loadDefaultTransForm(context, imageView, thumbnailUrl, R.mipmap.img_user_default_avatar);
        }

        @Override
        public void onClick(View view) {
            // Builds the full-size URLs of every image in grid order, plus the indexes of very
            // tall images, so the viewer gets the whole set and not just the tapped one.
            ArrayList<String> imgUrlList = new ArrayList<>();
            ArrayList<Integer> suitInfo = new ArrayList<>();
            for (ReleaseFirstTimeActivity.FirstTimeImgResult firstTimeImgResult : imageUrlList) {
                imgUrlList.add(firstTimeImgResult.getImgUrl());
                int w = firstTimeImgResult.getW();
                int h = firstTimeImgResult.getH();
                // Integer division: with w 100, h 600 gives 6 and the index is added, while h 599
                // gives 5 and it is not. Zero sizes are skipped before dividing, which also keeps
                // w from being a zero divisor.
                if (w != 0 && h != 0 && (h / w) > 5) {
                    suitInfo.add(imageUrlList.indexOf(firstTimeImgResult));
                }
            }
            LookImageActivity.startLookImageActivity(context, position, suitInfo, imgUrlList);
        }
    }
}
