/*
 * Shows a full-screen, swipeable gallery of image URLs with an "n/total" counter. The static
 * starters pack the URL list, the start index and an optional index list into the intent, and
 * onCreate reads them back. The pager adapter inflates one page per URL and loads the image with
 * Glide. A MyProgressTarget drives that page's progress bar and then hands the result to a
 * SimpleTarget, which shows the bitmap in a zoomable SubsamplingScaleImageView. Tapping a page
 * closes the activity, and a long press on a loaded image opens HoldImageDialog to save it.
 */
package com.galvotra.daiwa;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.load.resource.gif.GifDrawable;
import com.bumptech.glide.request.RequestOptions;
import com.bumptech.glide.request.target.SimpleTarget;
import com.bumptech.glide.request.target.Target;
import com.bumptech.glide.request.transition.Transition;
import com.davemorrissey.labs.subscaleview.ImageSource;
import com.davemorrissey.labs.subscaleview.SubsamplingScaleImageView;
import com.gyf.barlibrary.ImmersionBar;
import com.galvotra.daiwa.lib.base.BaseActivity;
import com.galvotra.daiwa.lib.widget.view.LookImageViewPager;

import dk.zenvenix.utils.DisplayUtils;
import dk.zenvenix.utils.LogUtils;

import io.rong.photoview.DefaultOnDoubleTapListener;
import io.rong.photoview.PhotoViewAttacher;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class LookImageActivity extends BaseActivity implements ViewPager.OnPageChangeListener {


    private List<String> pics;
    private LookImageViewPager imagePage;
    private ArrayList<Integer> largePosition;
    private TextView imageSize;

    /**
     * The varargs URLs are copied into an ArrayList and passed to the list overload, so both entry
     * points build the same intent.
     */
    public static void startLookImageActivity(Context context, int position, List<Integer> largePosition, String... pics) {
        startLookImageActivity(context, position, largePosition, new ArrayList<String>(Arrays.asList(pics)));
    }

    public static void startLookImageActivity(Context context, int position, List<Integer> largePosition, List<String> pics) {
        Intent intent = new Intent(context, LookImageActivity.class);
        intent.putExtra("position", position);
        // Copying into an ArrayList lets the list travel as a Serializable extra, which onCreate
        // reads back with getStringArrayListExtra.
        intent.putExtra("picsUrl", new ArrayList<>(pics));
        // A null index list stays null rather than becoming empty, so the extra read in onCreate
        // can be null.
        intent.putExtra("largePosition", largePosition == null ? null : new ArrayList<>(largePosition));
        context.startActivity(intent);

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        pics = getIntent().getStringArrayListExtra("picsUrl");
        largePosition = (ArrayList<Integer>) getIntent().getSerializableExtra("largePosition");
        // Without a "position" extra, the gallery opens on the first page.
        int position = getIntent().getIntExtra("position", 0);
        setContentView(R.layout.activity_look_image);
        ImmersionBar.with(this).reset().statusBarColorTransform(R.color.black)
                .navigationBarColorTransform(R.color.black).init();
        imagePage = (LookImageViewPager) findViewById(R.id.look_image_page);
        imagePage.setAdapter(new SamplePagerAdapter());
        imagePage.setCurrentItem(position);
        imagePage.addOnPageChangeListener(this);
        imageSize = (TextView) findViewById(R.id.image_size);
        // The counter is one-based. Opening at position 0 with five URLs shows "1/5".
        imageSize.setText((position + 1) + "/" + pics.size());


    }


    @Override
    protected void onSaveInstanceState(@NonNull Bundle outState) {
        super.onSaveInstanceState(outState);
    }


    /**
     * Each page's view is its own key object: instantiateItem returns the view, isViewFromObject
     * compares by identity, and destroyItem removes that same view.
     */
    class SamplePagerAdapter extends PagerAdapter {


        @Override
        public int getCount() {
            // A missing URL list yields zero pages instead of an exception.
            return pics == null ? 0 : pics.size();
        }

        @Override
        public View instantiateItem(ViewGroup container, final int position) {
            View view = LayoutInflater.from(LookImageActivity.this).inflate(R.layout.layout_look_image_page, container, false);
            final SubsamplingScaleImageView longImage = view.findViewById(R.id.image_view);
            final ProgressBar progressBar = view.findViewById(R.id.progress);
            // A one-element array lets the target and the long-click listener share the loaded
            // bitmap. It stays null until an image arrives, and a long press before then shows
            // no HoldImageDialog.
            final Bitmap[] bit = {null};
            final SimpleTarget target = new SimpleTarget() {
                @Override
                public void onResourceReady(@NonNull Object resource, @Nullable Transition transition) {

                    // BitmapDrawable results are displayed as they are. For the GifDrawable that
                    // asGif loads, the first frame is displayed.
                    Bitmap loaded = null;
                    if (resource instanceof BitmapDrawable) {
                        BitmapDrawable bitmapDrawable = ((BitmapDrawable) resource);
                        loaded = bitmapDrawable.getBitmap();
                    } else if (resource instanceof GifDrawable) {
                        loaded = ((GifDrawable) resource).getFirstFrame();
                    }
                    if (loaded != null) {
                        bit[0] = loaded;
                        longImage.setImage(ImageSource.bitmap(bit[0]));
                        longImage.setMaxScale(8);
                        longImage.setDoubleTapZoomScale(8);
                        longImage.setZoomEnabled(true);
                    }

                }
            };
            // The wrapper receives download progress for this page's URL and updates the page's
            // own progress bar before the image reaches the inner target.
            final MyProgressTarget myProgressTarget = new MyProgressTarget<>(LookImageActivity.this, pics.get(position), target, progressBar);

            if (pics != null && !pics.isEmpty()) {
                progressBar.setVisibility(View.VISIBLE);
                // Because MyProgressTarget is a Target, this call resolves to the Glide-loading
                // overload, not the one taking a SubsamplingScaleImageView.
                setLongImage(myProgressTarget, pics.get(position));
                longImage.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        finish();
                    }
                });
                longImage.setOnLongClickListener(new View.OnLongClickListener() {
                    @Override
                    public boolean onLongClick(View view) {
                        if (bit[0] == null) {
                            return false;
                        }
                        HoldImageDialog holdImageDialog = new HoldImageDialog(LookImageActivity.this, bit[0]);
                        holdImageDialog.show();

                        return false;
                    }
                });
            }
            // The page is added to the container at full size in both directions before it is
            // returned to the pager.
            container.addView(view, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
            return view;
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            // Logs the index of each page the pager releases.
            LogUtils.e("test", "-----remove---item-----" + position);
            container.removeView((View) object);
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            return view == object;
        }
    }


    private void setLongImage(Target target, String url) {
        // The length check guards the four-character suffix read below. URLs of four characters or
        // fewer start no load, so the progress bar made visible above is not hidden by this
        // method.
        if (!url.isEmpty() && url.length() > 4) {
            // DiskCacheStrategy.ALL keeps both the downloaded source and the decoded result in
            // Glide's disk cache, so revisiting a page can skip the network.
            RequestOptions mRequestOption = new RequestOptions().diskCacheStrategy(DiskCacheStrategy.ALL);
            // The suffix test is case-sensitive: "a.gif" goes through asGif, while "a.GIF" takes
            // the plain load path.
            if (url.substring(url.length() - 4, url.length()).equals(".gif")) {
                Glide.with(this).asGif().load(url + "").apply(mRequestOption).into(target);
            } else {
                Glide.with(this).load(url + "").apply(mRequestOption).into(target);
            }
        }

    }

    /**
     * Alternative loader that hands the URL straight to the view as a URI, with no Glide request
     * and no progress reporting.
     */
    private void setLongImage(SubsamplingScaleImageView image, String url) {
        int viewWidth = DisplayUtils.getWidthPixels();
        int viewHeight = DisplayUtils.getHeightPixels();
        image.setImage(ImageSource.uri(url));
    }

    @Override
    public void onPageScrolled(int i, float v, int i1) {


    }

    @Override
    public void onPageSelected(int i) {
        if (imageSize != null) {
            // Keeps the counter in step with swipes. Selecting index 2 of 7 shows "3/7".
            imageSize.setText((i + 1) + "/" + pics.size());
        }

    }

    @Override
    public void onPageScrollStateChanged(int i) {

    }

    /**
     * Double-tap handler for PhotoView whose confirmed single tap closes the activity, like the
     * page click listener.
     */
    class MyDoubleTapListener extends DefaultOnDoubleTapListener {

        public MyDoubleTapListener(PhotoViewAttacher photoViewAttacher) {
            super(photoViewAttacher);
        }

        @Override
        public boolean onSingleTapConfirmed(MotionEvent e) {
            finish();
            return false;
        }
    }
}
