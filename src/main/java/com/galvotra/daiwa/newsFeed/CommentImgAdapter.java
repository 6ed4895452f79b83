/*
 * Holds the images picked for a comment and shows them as numbered thumbnails with delete buttons.
 * addImage turns local file paths into FirstResult.Image records that carry size, time and pixel
 * dimensions, and changePath later swaps a record's URL in place. Deleting the last image, or
 * calling clear, notifies the OnImageDeleteAllListener so the host can react to an empty list.
 * Tapping a thumbnail opens LookImageActivity over the whole list, starting at that position.
 */
package com.galvotra.daiwa.newsFeed;

import android.content.Context;
import android.graphics.BitmapFactory;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.galvotra.daiwa.LookImageActivity;
import com.galvotra.daiwa.R;
import com.galvotra.daiwa.lib.base.BaseRecyclerAdapter;
import com.galvotra.daiwa.lib.net.result.FirstResult;

import dk.zenvenix.glide.GlideAttach;
import dk.zenvenix.utils.DisplayUtils;
import dk.zenvenix.utils.SystemUtils;
import dk.zenvenix.utils.TimeStampUtils;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class CommentImgAdapter extends BaseRecyclerAdapter<CommentImgAdapter.ViewHolder> {

    private OnImageDeleteAllListener onImageDeleteAllListener;

    /**
     * Null until the first addImage call, so getImages may return null.
     */
    private List<FirstResult.Image> imgFiles;

    public CommentImgAdapter(Context mContext, OnImageDeleteAllListener onImageDeleteAllListener) {
        super(mContext);
        this.onImageDeleteAllListener = onImageDeleteAllListener;
    }

    public void addImage(List<String> imgFiles) {
        if (this.imgFiles == null) {
            this.imgFiles = new ArrayList<>();
        }
        if (!SystemUtils.isListEmpty(imgFiles)) {
            for (String path : imgFiles) {
                BitmapFactory.Options options = new BitmapFactory.Options();
                // Reads only the image header, filling outWidth and outHeight without decoding any
                // pixels.
                options.inJustDecodeBounds = true;

                BitmapFactory.decodeFile(path, options);
                // Size is in whole kilobytes by integer division, e.g. a 2,500-byte file gives 2.
                FirstResult.Image image = new FirstResult.Image(path,
                        (int) (new File(path).length() / 1024),
                        TimeStampUtils.getZeroTime(new File(path).lastModified()), options.outWidth, options.outHeight);
                this.imgFiles.add(image);
            }
            // New items sit at the end: with 3 existing and 2 added the list holds 5, so the
            // insert starts at index 3 with a count of 2.
            notifyItemRangeInserted(this.imgFiles.size() - imgFiles.size(), imgFiles.size());
        }
    }

    /**
     * Changes the URL without notifying the adapter, so a visible thumbnail keeps its old picture
     * until it is next bound.
     */
    public void changePath(int position,String url) {
        imgFiles.get(position).setUrl(url);
    }

    public void clear() {
        if (imgFiles != null) {
            imgFiles.clear();
            notifyDataSetChanged();
        }
        // The listener fires even when there was no list to clear.
        if (onImageDeleteAllListener != null) {
            onImageDeleteAllListener.onImageDeleteAll();
        }
    }

    private void deleteImage(int position) {
        // Out-of-range positions and calls made before any image was added are ignored.
        if (imgFiles == null || imgFiles.size() <= position) {
            return;
        }
        imgFiles.remove(position);
        notifyItemRemoved(position);
        if (!imgFiles.isEmpty()) {
            // Rebinding the rows after the removed one refreshes their number labels and the
            // positions their click handlers captured; e.g. removing index 1 of 4 leaves 3 items
            // and rebinds indexes 1 and 2.
            notifyItemRangeChanged(position,imgFiles.size() - position);
        } else {
            if (onImageDeleteAllListener != null) {
                onImageDeleteAllListener.onImageDeleteAll();
            }
        }
    }

    public List<FirstResult.Image> getImages() {
        return imgFiles;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(mContext).inflate(R.layout.layout_comment_send_img_item, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, final int position) {
        RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) holder.image.getLayoutParams();
        // Only the first thumbnail gets a 14 dp left margin; the reset to 0 is needed because
        // recycled views keep the margin they were last given.
        if (position == 0) {
            layoutParams.leftMargin = DisplayUtils.dp2px(14);
        } else {
            layoutParams.leftMargin = DisplayUtils.dp2px(0);
        }

        GlideAttach.loadRoundTransForm(mContext, holder.image, imgFiles.get(position).getUrl(), R.mipmap.img_user_default_avatar,
                3);

        holder.image.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ArrayList<String> imgUrls = new ArrayList<>();
                ArrayList<Integer> gifPosition = new ArrayList<>();
                for (FirstResult.Image image : imgFiles) {
                    imgUrls.add(image.getUrl());
                    // Indexes of images wider or taller than 4096 pixels are passed to the viewer
                    // in a separate list; indexOf returns the first equal entry.
                    if (image.getH() > 4096 || image.getW() > 4096) {
                        gifPosition.add(imgFiles.indexOf(image));
                    }
                }
                LookImageActivity.startLookImageActivity(mContext, position, gifPosition, imgUrls);
            }
        });

        holder.deleteImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                deleteImage(position);
            }
        });

        // Labels are 1-based, so the first thumbnail shows 1.
        holder.iamgePosition.setText(""+(position+1));
    }

    @Override
    public int getItemCount() {
        if (imgFiles != null) {
            return imgFiles.size();
        }
        return 0;
    }

    public interface OnImageDeleteAllListener {
        void onImageDeleteAll();
    }

    public class ViewHolder extends RecyclerView.ViewHolder {
        private ImageView image;
        private ImageView deleteImage;
        private TextView iamgePosition;

        public ViewHolder(View itemView) {
            super(itemView);
            image = (ImageView) itemView.findViewById(R.id.image);
            deleteImage = (ImageView) itemView.findViewById(R.id.delete_image);
            iamgePosition= (TextView) itemView.findViewById(R.id.image_position);
        }
    }
}
