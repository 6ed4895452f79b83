// Stands in for RongCloud IM (imkit): an image view that loads a picture or avatar from a URL or file.
package io.rong.imkit.widget;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;

public class AsyncImageView extends ImageView {

    public AsyncImageView(Context context) {
        super(context);
    }

    public AsyncImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /** Shows the picture at url (http, file or content), with defaultRes until it is loaded or when it fails. */
    public void setResource(String url, int defaultRes) {
        if (TextUtils.isEmpty(url) || !url.contains("/")) {
            setImageResource(defaultRes);
            return;
        }
        Glide.with(getContext()).load(url).apply(new RequestOptions().placeholder(defaultRes).error(defaultRes)).into(this);
    }

    public void setAvatar(String url, int defaultRes) {
        setResource(url, defaultRes);
    }
}
