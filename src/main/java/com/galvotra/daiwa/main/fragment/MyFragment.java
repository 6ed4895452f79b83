/*
 * Keeps the profile header on this tab in step with the server by asking UserUtils to load the
 * user info and then waiting for the answer on the event bus, not by reading a return value.
 * onCreateView and onHiddenChanged start each load. onEventMainThread takes the result from the
 * message (key 6) or from the object cache (key 16), and refreshView writes it into the three view
 * fields. Share taps pass through a lazily built ShareDialog, which reports back to this fragment
 * through the ShareCallback methods. Registration happens before the first load so that the first
 * reply can reach the subscriber.
 */
package com.galvotra.daiwa.main.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.galvotra.daiwa.R;
import com.galvotra.daiwa.lib.base.BaseFragment;
import com.galvotra.daiwa.lib.net.result.UserInfoResult;
import com.galvotra.daiwa.lib.user.UserUtils;
import com.galvotra.daiwa.lib.utils.PromptUtils;
import com.galvotra.daiwa.setting.AboutActivity;
import com.galvotra.daiwa.setting.SettingActivity;
import com.galvotra.daiwa.share.ShareDialog;
import com.galvotra.daiwa.user.activity.CollectionActivity;
import com.galvotra.daiwa.user.activity.FamilyCunponActivity;
import com.galvotra.daiwa.user.activity.MyCommentActivity;
import com.galvotra.daiwa.user.activity.UserInfoActivity;

import dk.zenvenix.eventbus.EventBusMessage;
import dk.zenvenix.eventbus.EventBusUtils;
import dk.zenvenix.glide.GlideAttach;
import dk.zenvenix.support.share.ShareCallback;
import dk.zenvenix.support.share.ShareInfo;
import dk.zenvenix.utils.BitmapUtils;
import dk.zenvenix.utils.CacheUtils;

import org.greenrobot.eventbus.Subscribe;

/**
 * "My" tab. It shows the user's nickname, signature and avatar, and opens the share dialog, user
 * info, settings, collections, coupons, comments and about.
 */
public class MyFragment extends BaseFragment implements View.OnClickListener, ShareCallback {

    /**
     * Each of the four view references is set in onCreateView and is only meaningful while that
     * view exists, so refreshView relies on an event arriving between registration and
     * unregistration.
     */
    private RelativeLayout mInfoLayout;
    private ImageView mPortrait;
    private TextView mNickName;
    private TextView mSignature;
    /**
     * This field is not cleared in onDestroyView, so one dialog, built on the activity of that
     * moment, outlives view recreation.
     */
    private ShareDialog mShareAppDialog;
    private ShareInfo mShareInfo;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // The inflater passed in is not used, and attachToRoot is false because the fragment
        // manager adds the returned view to the container itself.
        View v = LayoutInflater.from(getContext()).inflate(R.layout.fragment_my, container, false);

        ((TextView) v.findViewById(R.id.id_title)).setText(R.string.main_my);
        // The shared title bar's back button is hidden on this tab.
        v.findViewById(R.id.id_return).setVisibility(View.GONE);

        mPortrait = (ImageView) v.findViewById(R.id.my_portrait);
        mNickName = (TextView) v.findViewById(R.id.my_nickname);
        mSignature = (TextView) v.findViewById(R.id.my_signature);
        mInfoLayout = (RelativeLayout) v.findViewById(R.id.my_info);


        mInfoLayout.setOnClickListener(this);

        // All seven ids here route to the single onClick below, which tells them apart by view id.
        v.findViewById(R.id.my_info).setOnClickListener(this);
        v.findViewById(R.id.share_app).setOnClickListener(this);
        v.findViewById(R.id.setting).setOnClickListener(this);
        v.findViewById(R.id.my_collection).setOnClickListener(this);
        v.findViewById(R.id.my_coupon).setOnClickListener(this);
        v.findViewById(R.id.my_comments).setOnClickListener(this);
        v.findViewById(R.id.my_about).setOnClickListener(this);

        // Registered here and unregistered in onDestroyView, so each created view holds exactly
        // one registration.
        EventBusUtils.register(this);
        // The first show gets no onHiddenChanged, so the user info is loaded here too.
        UserUtils.loadUserInfo(UserUtils.getAccessToken());

        return v;
    }


    @Subscribe
    public void onEventMainThread(EventBusMessage message) {
        // Keys other than 6 and 16 fall through both cases and change nothing.
        switch (message.getKey()) {
            case 6:
                // Key 6 carries the user info in the message itself. Any other payload type is
                // ignored.
                if (message.getMessage() instanceof UserInfoResult) {
                    UserInfoResult result = (UserInfoResult) message.getMessage();
                    refreshView(result);
                }
                break;

            case 16:
                // Key 16 reads the cached "user_info" instead. refreshView skips a null cache.
                UserInfoResult result = (UserInfoResult) CacheUtils.getObjectCache().get("user_info", null);
                refreshView(result);
                break;
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Unregistering pairs with the register call in onCreateView, so no event reaches
        // refreshView after its views are gone.
        EventBusUtils.unRegister(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.my_info:
                startActivity(new Intent(getActivity(), UserInfoActivity.class));
                break;

            case R.id.share_app:
                // The dialog is created once and reused. The share info is rebuilt on every click,
                // so the current avatar is used.
                if (mShareAppDialog == null)
                    mShareAppDialog = new ShareDialog(getActivity(), this);
                mShareInfo = new ShareInfo();
                // Requires UserUtils.getUserInfo() and its data to be non-null.
                mShareInfo.setImgSrc(UserUtils.getUserInfo().getData().getAvatar());
                mShareInfo.setSumy("带娃集合众多一线月嫂机构，教你每天24小时如何照顾宝宝的吃喝拉撒睡，资深月嫂视频示范教你怎么做！");
                mShareInfo.setTitle("带娃");
                mShareInfo.setUrl("http://www.share-host.example/downloads/app.xhtml");
                // Besides the avatar URL, the launcher icon is converted to a bitmap and attached
                // as the share image.
                mShareInfo.image = BitmapUtils.getBitmapForDrawable(getResources().getDrawable(R.mipmap.ic_launcher));
                mShareAppDialog.setShareInfo(mShareInfo);
                mShareAppDialog.show();
                break;

            case R.id.setting:
                startActivity(new Intent(getActivity(), SettingActivity.class));
                break;

            case R.id.my_collection:
                startActivity(new Intent(getActivity(), CollectionActivity.class));
                break;

            case R.id.my_coupon:
                // The coupon screen is started through its companion helper rather than an Intent
                // built here.
                FamilyCunponActivity.Companion.startFamilyCunponActivity(getActivity());
                break;

            case R.id.my_comments:
                startActivity(new Intent(getActivity(), MyCommentActivity.class));
                break;

            case R.id.my_about:
                startActivity(new Intent(getActivity(), AboutActivity.class));
                break;
        }
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        if (!hidden) {
            // The user info is reloaded from the server every time this tab is shown again.
            UserUtils.loadUserInfo(UserUtils.getAccessToken());
        }
    }

    /**
     * This is the single point where user info reaches the views. With a null result it leaves the
     * previous text and avatar in place.
     */
    private void refreshView(UserInfoResult result) {
        if (result != null) {
            // A non-null result must also carry non-null data.
            mNickName.setText(result.getData().getNickname());
            mSignature.setText(result.getData().getSignature());
            // The avatar is drawn cropped to a circle, with the default avatar resource as its
            // fallback image.
            GlideAttach.loadCircleTransForm(getContext(), mPortrait, result.getData().getAvatar(), R.mipmap.img_user_default_avatar);
        }
    }

    /**
     * A platform click gives no feedback. Only the outcome callbacks below show a toast.
     */
    @Override
    public void shareClick(int platformType) {
    }

    /**
     * Each outcome maps to one toast string, and the platform type is ignored, so every platform
     * gives the same message.
     */
    @Override
    public void shareSuccess(int platformType) {
        PromptUtils.showToast(R.string.share_success);
    }

    @Override
    public void shareFail(int platformType) {
        PromptUtils.showToast(R.string.share_fail);
    }

    @Override
    public void shareCancel(int platformType) {
        PromptUtils.showToast(R.string.share_cancel);
    }
}
