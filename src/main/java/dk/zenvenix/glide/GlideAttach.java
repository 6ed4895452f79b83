/*
 * Provides static helpers that load images into ImageViews through Glide with placeholder and
 * error images and a chosen look (center crop, rounded corners, circle, blur, size cap). It also
 * clears Glide's disk cache and reports that cache's size as text. init must run first: it fills
 * the shared static fields, which several loaders use as fallbacks and which cleanCache uses for
 * its Context. Every method that calls Glide.with first finds the hosting Activity and returns
 * without loading if that Activity is destroyed. Some loaders override
 * BitmapImageViewTarget.setResource to wrap the decoded bitmap in a rounded, circular or blurred
 * drawable before it is shown.
 */
package dk.zenvenix.glide;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Looper;
import android.support.annotation.Nullable;
import android.support.v4.graphics.drawable.RoundedBitmapDrawable;
import android.support.v4.graphics.drawable.RoundedBitmapDrawableFactory;
import android.text.TextUtils;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.MultiTransformation;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.load.resource.bitmap.CenterCrop;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.RequestOptions;
import com.bumptech.glide.request.target.BitmapImageViewTarget;
import com.bumptech.glide.request.target.ViewTarget;

import dk.zenvenix.utils.BitmapUtils;
import dk.zenvenix.utils.SystemUtils;

import java.io.File;
import java.math.BigDecimal;

/**
 * <p> 加载图片 </p>
 */
public class GlideAttach {

    /**
     * Read only by cleanCache; it stays null until init has run.
     */
    private static Context mContext;
    /**
     * Fallback image used for empty URLs, for placeholders, and as the source bitmap of
     * getRoundBitmap and getRadiusBitmap when they get a null bitmap; it must be set by init
     * before those paths run.
     */
    private static int mDefaultImgRes;
    /**
     * Error image used only by loadGif and loadDefault.
     */
    private static int mErrorImgRes;

    /**
     * Stores the values as given, with no checks; a later call replaces all three fields.
     */
    public static void init(Context context , int defaultImgRes , int errorImgRes){
        mContext = context;
        mDefaultImgRes = defaultImgRes;
        mErrorImgRes = errorImgRes;
    }

    /**
     * 以imageview的centerCrop模式缩放 , 被缩放的图片也尽可能适应imageview的尺寸 , 剩余部分均衡缩放让四边都裁剪
     */
    public static void loadDefaultCenterTransForm(Context context, ImageView imageView, String url, int placeImg){
        // findActivity can return null, for example for a non-Activity context; the load then goes
        // ahead. Only a destroyed Activity stops it, because Glide rejects starting a load for a
        // destroyed Activity.
        Activity mActivity = SystemUtils.findActivity(context);
        if (mActivity != null && mActivity.isDestroyed()) return;
        RequestOptions mRequestOptions = new RequestOptions()
                .placeholder(placeImg) //占位
                .error(placeImg)  //错误占位
                .centerCrop() ;
        // asBitmap decodes a single static frame; placeImg serves as both the placeholder and the
        // error image.
        Glide.with(context).asBitmap().load(url)
                .apply(mRequestOptions).into(imageView) ;
    }

    /**
     * 加载圆角图片 , 以行项centerCenter模式裁剪后 , 再对裁剪的图片边角进行裁剪 , 裁剪的边角即为圆角
     * @param context
     * @param imageView
     * @param url
     * @param radiusDp 原圆角的裁剪半径Px (注意传入的单位)
     */
    public static void loadRoundTransForm(Context context, ImageView imageView, String url, int radiusDp){
        // radiusDp is passed unchanged to GlideRoundTransform and to setCornerRadius, which works
        // in pixels, so callers must pass pixels.
        Activity mActivity = SystemUtils.findActivity(context);
        if (mActivity != null && mActivity.isDestroyed()) return;
        // MultiTransformation runs CenterCrop first and then the corner rounding on the cropped
        // bitmap. The placeholder and error come from getRoundBitmap(context, null); null cannot
        // be an int, so the Bitmap overload is chosen, which gives a circular copy of
        // mDefaultImgRes rather than a rounded-corner one.
        RequestOptions mRequestOptions = new RequestOptions()
                .transform(new MultiTransformation<Bitmap>(new CenterCrop(), new GlideRoundTransform(radiusDp))) //变换为圆角
                .placeholder(getRoundBitmap(context, null)) //占位
                .error(getRoundBitmap(context, null)) ;  //错误占位
        Glide.with(context).asBitmap().load(url)
                .apply(mRequestOptions)
                .into(new BitmapImageViewTarget(imageView) {
            @Override
            protected void setResource(Bitmap resource) {
                // The loaded bitmap is wrapped here rather than set directly, so it is drawn
                // through getRadiusBitmap with the same corner radius.
                view.setImageDrawable(getRadiusBitmap(context, resource, radiusDp));
            }
        });
    }

    /**
     * 图片转换为圆形
     */
    public static void loadCircleTransForm(Context context, ImageView imageView, String url){
        // The decoded bitmap is shown through getRoundBitmap, so the displayed drawable is
        // circular whatever the request transformations produce.
        Activity mActivity = SystemUtils.findActivity(context);
        if (mActivity != null && mActivity.isDestroyed()) return;
        RequestOptions mRequestOptions = new RequestOptions()
                .transform(new GlideCircleTransform()) //变换为圆形
                .placeholder(getRoundBitmap(context, null)) //占位
                .error(getRoundBitmap(context, null))  //错误占位
                .centerCrop() ;
        Glide.with(context).asBitmap().load(url)
                .apply(mRequestOptions)
                .into(new BitmapImageViewTarget(imageView) {
            @Override
            protected void setResource(Bitmap resource) {
                view.setImageDrawable(getRoundBitmap(context, resource));
            }
        });
    }

    /**
     * TextUtils.isEmpty is true for both null and "", so either sets mDefaultImgRes at once and
     * skips Glide.
     */
    public static void loadDefaultTransForm(Context context, ImageView imageView, String url){
        Activity mActivity = SystemUtils.findActivity(context);
        if (mActivity != null && mActivity.isDestroyed()) return;
        if(TextUtils.isEmpty(url)){
            imageView.setImageResource(mDefaultImgRes);
            return ;
        }
        RequestOptions mRequestOptions = new RequestOptions()
                .placeholder(context.getResources().getDrawable(mDefaultImgRes)) //占位
                .error(context.getResources().getDrawable(mDefaultImgRes)) ;
        Glide.with(context).load(url)
                .apply(mRequestOptions).into(imageView) ;
    }

    /**
     * The empty-URL check comes before the Activity check here, so an empty URL still sets the
     * default image even when the Activity is destroyed. No options are applied to the request.
     */
    public static void simpleLoad(Context context, ImageView imageView, String url){
        if(TextUtils.isEmpty(url)){
            imageView.setImageResource(mDefaultImgRes);
        }else{
            Activity mActivity = SystemUtils.findActivity(context);
            if (mActivity != null && mActivity.isDestroyed()) return;
            Glide.with(context).load(url).into(imageView) ;
        }
    }

    /**
     * Same flow as the three-argument overload, but with a caller-supplied image.
     * DiskCacheStrategy.ALL caches both the source and the decoded result, and dontTransform and
     * dontAnimate show the image without fitting it or fading it in.
     */
    public static void loadDefaultTransForm(Context context, ImageView imageView, String url,int defaultImgRes){
        Activity mActivity = SystemUtils.findActivity(context);
        if (mActivity != null && mActivity.isDestroyed()) return;
        if(TextUtils.isEmpty(url)){
            imageView.setImageResource(defaultImgRes);
            return ;
        }
        RequestOptions mRequestOptions = new RequestOptions()
                .diskCacheStrategy(DiskCacheStrategy.ALL)
                .placeholder(defaultImgRes) //占位
                .error(defaultImgRes)  //错误占位
                .dontTransform()
                .dontAnimate();
        Glide.with(context).load(url)
                .apply(mRequestOptions).into(imageView) ;
    }

    /**
     * Uses the same options as the four-argument loadDefaultTransForm, with placeImg as the
     * empty-URL, placeholder and error image.
     */
    public static void loadVideoTransForm(Context context, ImageView imageView, String url, int placeImg){
        Activity mActivity = SystemUtils.findActivity(context);
        if (mActivity != null && mActivity.isDestroyed()) return;
        if(TextUtils.isEmpty(url)){
            imageView.setImageResource(placeImg);
            return ;
        }
        RequestOptions mRequestOptions = new RequestOptions()
                .diskCacheStrategy(DiskCacheStrategy.ALL)
                .placeholder(placeImg) //占位
                .error(placeImg)  //错误占位
                .dontTransform() //禁止转换
                .dontAnimate();
        Glide.with(context).load(url)
                .apply(mRequestOptions).into(imageView) ;
    }

    /**
     * 图片转换为圆形
     */
    public static void loadCircleTransForm(Context context, ImageView imageView, String url,
                                           int placeImg){
        // Uses Glide's built-in circleCrop; the placeholder and error drawables are the plain
        // placeImg resource, not made circular.
        Activity mActivity = SystemUtils.findActivity(context);
        if (mActivity != null && mActivity.isDestroyed()) return;
        if(TextUtils.isEmpty(url)){
            imageView.setImageResource(placeImg);
            return ;
        }
        RequestOptions mRequestOptions = new RequestOptions()
                .placeholder(context.getResources().getDrawable(placeImg)) //占位
                .error(context.getResources().getDrawable(placeImg))  //错误占位
                .circleCrop() ;
        Glide.with(context).load(url)
                .apply(mRequestOptions)
                .into(imageView) ;
    }

    /**
     * 加载圆形图片 , bitmap
     */
    public static void loadCircleTransForm(Context context, ImageView imageView, Bitmap resPlaceBitmap){
        // The given bitmap is the image to show, not a placeholder. It is turned into bytes and
        // loaded as byte[], so Glide decodes and transforms it like any remote image.
        Activity mActivity = SystemUtils.findActivity(context);
        if (mActivity != null && mActivity.isDestroyed()) return;
        RequestOptions mRequestOptions = new RequestOptions()
                .transform(new GlideCircleTransform()) //变换为圆形
                .placeholder(getRoundBitmap(context, null)) //占位
                .error(getRoundBitmap(context, null))  //错误占位
                .centerCrop() ;
        byte[] img = BitmapUtils.getByteForBitmap(resPlaceBitmap);
        Glide.with(context).asBitmap().load(img)
                .apply(mRequestOptions)
                .into(new BitmapImageViewTarget(imageView) {
                    @Override
                    protected void setResource(Bitmap resource) {
                        view.setImageDrawable(getRoundBitmap(context, resource));
                    }
                });
    }

    /**
     * Loads into a caller-supplied ViewTarget, so how the bitmap is shown is up to that target.
     */
    public static void loadDefaultTransForm(Context context, ViewTarget viewTarget, String url,
                                            int placeImg) {
        Activity mActivity = SystemUtils.findActivity(context);
        if (mActivity != null && mActivity.isDestroyed()) return;
        RequestOptions mRequestOptions = new RequestOptions()
                .placeholder(context.getResources().getDrawable(placeImg)) //占位
                .error(context.getResources().getDrawable(placeImg)) ;
        Glide.with(context).asBitmap().load(url)
                .apply(mRequestOptions).into(viewTarget) ;
    }

    /**
     * The placeholder resource is turned into a Bitmap once and wrapped twice, so the placeholder
     * and error each get their own drawable with the same corner radius. The loaded image is
     * rounded only by GlideRoundTransform, with no CenterCrop and no setResource override.
     */
    public static void loadRoundTransForm(Context context, ImageView imageView, String url,
                                          int placeImg, int radiusDp){
        Activity mActivity = SystemUtils.findActivity(context);
        if (mActivity != null && mActivity.isDestroyed()) return;
        Bitmap placeBitmap = BitmapUtils.getBitmapForDrawable(context.getResources().getDrawable(placeImg)) ;
        RequestOptions mRequestOptions = new RequestOptions()
                .transform(new GlideRoundTransform(radiusDp)) //变换为圆角
                .placeholder(getRadiusBitmap(context, placeBitmap, radiusDp)) //占位
                .error(getRadiusBitmap(context, placeBitmap, radiusDp)) ;
        Glide.with(context).asBitmap().load(url)
                .apply(mRequestOptions).into(imageView) ;
    }

    /**
     * 加载GIF
     */
    public static void loadGif(Context context, ImageView imageView, String url){
        // Without asBitmap, Glide picks the drawable type from the data, which lets an animated
        // GIF play.
        Activity mActivity = SystemUtils.findActivity(context);
        if (mActivity != null && mActivity.isDestroyed()) return;
        RequestOptions mRequestOptions = new RequestOptions()
                .placeholder(mDefaultImgRes) //占位
                .error(mErrorImgRes)  ;  //错误占位
        Glide.with(context).load(url)
                .apply(mRequestOptions)
                .into(imageView) ;
    }

    /**
     * override(800,800) limits the decode size. thumbnail(0.1f) first loads a copy at a tenth of
     * that size and shows it until the full image arrives. Only an error image is set, so nothing
     * is shown while loading.
     */
    public static void loadDefault(Context context, ImageView imageView, String url){
        Activity mActivity = SystemUtils.findActivity(context);
        if (mActivity != null && mActivity.isDestroyed()) return;
        if(TextUtils.isEmpty(url)){
            imageView.setImageResource(mDefaultImgRes);
            return ;
        }
        RequestOptions mRequestOptions = new RequestOptions()
                .dontAnimate()//禁止显示动画效果
                .dontTransform()
                .override(800,800)
                .error(mErrorImgRes) ;
        Glide.with(context).load(url)
                .thumbnail(0.1f)
                .apply(mRequestOptions)
                .into(imageView) ;
    }

    /**
     * submit() loads with no view; the outcome reaches the caller only through requestListener,
     * and the FutureTarget it returns is not kept.
     */
    public static void loadShareImg(Context context, String urlStr, RequestListener<Drawable> requestListener) {
        Activity mActivity = SystemUtils.findActivity(context);
        if (mActivity != null && mActivity.isDestroyed()) return;

        Glide.with(context)
                .load(urlStr)
                .listener(requestListener)
                .submit();
    }

    /**
     * 加载高斯模糊的图片
     * @param context
     * @param imageView
     * @param urlStr
     * @param radius 模糊半径
     */
    public static void loadBlur(Context context, ImageView imageView, String urlStr, int radius){
        // The blur runs inside setResource on each decoded bitmap, so it is applied after Glide
        // decodes the image and before it is shown.
        Activity mActivity = SystemUtils.findActivity(context);
        if (mActivity != null && mActivity.isDestroyed()) return;
        RequestOptions mRequestOptions = new RequestOptions()
                .placeholder(context.getResources().getDrawable(mDefaultImgRes)) //占位
                .error(context.getResources().getDrawable(mDefaultImgRes)) ;
        Glide.with(context).asBitmap().load(urlStr)
                .apply(mRequestOptions)
                .into(new BitmapImageViewTarget(imageView) {
                    @Override
                    protected void setResource(Bitmap resource) {
                        Bitmap blurBitmap = BitmapUtils.fastblur(context, resource, radius);
                        view.setImageDrawable(BitmapUtils.getDrawableForBitmap(blurBitmap));
                    }
                });
    }

    public static void loadBlur(Context context, ImageView imageView, Bitmap bitmap, int radius){
        Activity mActivity = SystemUtils.findActivity(context);
        if (mActivity != null && mActivity.isDestroyed()) return;
        RequestOptions mRequestOptions = new RequestOptions()
                .placeholder(context.getResources().getDrawable(mDefaultImgRes)) //占位
                .error(context.getResources().getDrawable(mDefaultImgRes)) ;
        // Goes through the same bitmap-to-bytes path as the bitmap overload of
        // loadCircleTransForm, so the given bitmap is decoded again by Glide before the blur.
        byte[] img = BitmapUtils.getByteForBitmap(bitmap);
        Glide.with(context).asBitmap().load(img)
                .apply(mRequestOptions)
                .into(new BitmapImageViewTarget(imageView) {
                    @Override
                    protected void setResource(Bitmap resource) {
                        Bitmap blurBitmap = BitmapUtils.fastblur(context, resource, radius);
                        view.setImageDrawable(BitmapUtils.getDrawableForBitmap(blurBitmap));
                    }
                });
    }

    /**
     * 框架加载失败的本地默认圆形图片的bitmap
     */
    private static RoundedBitmapDrawable getRoundBitmap(Context context, @Nullable Bitmap resBitmap){
        // The cast requires mDefaultImgRes to be a BitmapDrawable; a vector or shape resource
        // would throw ClassCastException whenever resBitmap is null.
        RoundedBitmapDrawable circularBitmapDrawable = RoundedBitmapDrawableFactory.create(context.getResources(),
                (resBitmap != null)
                        ? resBitmap
                        : ((BitmapDrawable)context.getResources().getDrawable(mDefaultImgRes)).getBitmap());
        // setCircular crops the drawable to a circle whose radius is half the shorter side.
        circularBitmapDrawable.setCircular(true);
        return circularBitmapDrawable ;
    }
    private static RoundedBitmapDrawable getRadiusBitmap(Context context, @Nullable Bitmap resBitmap, float radiusDp){
        RoundedBitmapDrawable circularBitmapDrawable = RoundedBitmapDrawableFactory.create(context.getResources(),
                (resBitmap != null)
                        ? resBitmap
                        : ((BitmapDrawable)context.getResources().getDrawable(mDefaultImgRes)).getBitmap());
        // The float is used directly as a pixel radius.
        circularBitmapDrawable.setCornerRadius(radiusDp);
        return circularBitmapDrawable ;
    }
    /**
     * Turns a drawable resource into a Bitmap through BitmapUtils and then reuses the Bitmap
     * overload, so the result is circular as well.
     */
    private static RoundedBitmapDrawable getRoundBitmap(Context context, @Nullable int resIdInt){
        Drawable drawable = context.getResources().getDrawable(resIdInt);
        Bitmap placeBitmap=BitmapUtils.getBitmapForDrawable(drawable);
        RoundedBitmapDrawable circularBitmapDrawable = getRoundBitmap(context, placeBitmap) ;
        return circularBitmapDrawable ;
    }

    /**
     * 清除缓存
     */
    public static void cleanCache(){
        try {

            // Glide's clearDiskCache must not run on the main thread, so on the main thread it is
            // moved to a new thread; elsewhere it runs inline.
            if(Looper.myLooper() == Looper.getMainLooper()){
                //主线程
                new Thread(new Runnable() {
                    @Override
                    public void run() {
                        Glide.get(mContext).clearDiskCache();
                    }
                }).start() ;
            }else{
                Glide.get(mContext).clearDiskCache();
            }

        }catch (Exception e ){
            // This catch covers only Glide.get and starting the thread; an exception thrown inside
            // the new thread is not caught here.
            e.printStackTrace();
        }
    }

    /**
     * 获取缓存大小
     */
    public static String getCacheSize(Context context){
        try {
            // image_manager_disk_cache is Glide's default internal disk cache folder; its size is
            // the sum of all files beneath it.
            File file = new File(context.getCacheDir()+"/image_manager_disk_cache") ;
            String cacheSize = getFormatSize(getFolderSize(file));
            return cacheSize ;
        }catch (Exception e ){
            e.printStackTrace();
            // Any failure yields an empty string rather than a size.
            return "" ;
        }
    }
    //format the file size
    private static String getFormatSize(double size){
        // Each step divides by 1024 and stops at the first unit whose value is at least 1. For
        // example, 1536 bytes gives kiloByte 1.5 and megaByte below 1, so "1.50KB"; 500 bytes
        // returns "500.0B", because a double is joined to the text unrounded.
        double kiloByte = size / 1024f;
        if (kiloByte < 1){
            return size + "B";
        }
        double megaByte = kiloByte / 1024f;
        if (megaByte < 1){
            BigDecimal b = new BigDecimal(Double.toString(kiloByte));
            // Two decimals with half-up rounding: 1075 bytes is 1.0498046875 KB, which gives
            // "1.05KB".
            return b.setScale(2, BigDecimal.ROUND_HALF_UP).toPlainString() + "KB";
        }
        double gigaByte = megaByte / 1024f;
        if (gigaByte < 1){
            BigDecimal b = new BigDecimal(Double.toString(megaByte));
            return b.setScale(2, BigDecimal.ROUND_HALF_UP).toPlainString() + "MB";
        }
        double teraBytes = gigaByte / 1024f;
        if (teraBytes < 1){
            BigDecimal b = new BigDecimal(Double.toString(gigaByte));
            return b.setScale(2, BigDecimal.ROUND_HALF_UP).toPlainString() + "GB";
        }
        BigDecimal b = new BigDecimal(teraBytes);
        return b.setScale(2, BigDecimal.ROUND_HALF_UP).toPlainString() + "TB";
    }
    //getFolderSize
    private static long getFolderSize(java.io.File file) throws Exception{
        // Sums file lengths in bytes, recursing into subfolders. listFiles returns null for a
        // missing or non-directory path, and the loop then throws; that is caught and printed, so
        // such a folder counts as 0 bytes.
        long size = 0;
        try {
            java.io.File[] fileList = file.listFiles();
            for (java.io.File aFileList : fileList) {
                if (aFileList.isDirectory()) {
                    // Each level has its own try, so an error in one subfolder loses only that
                    // subfolder's total, not the totals already added by its parent.
                    size = size + getFolderSize(aFileList);

                } else {
                    size = size + aFileList.length();

                }
            }

        } catch (Exception e) {
            e.printStackTrace();

        }
        return size;
    }

}
