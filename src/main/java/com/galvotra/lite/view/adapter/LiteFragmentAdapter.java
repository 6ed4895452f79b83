/*
 * Lists rooms from LiteRoomListEntity.DataBean entries in a RecyclerView, showing an avatar,
 * cover, nickname, title, member count and a join button for rooms not yet followed. Tapping a
 * followed room asks the LiteRoomListPresenterImpl to enter it. When the stored "living_status"
 * flag is set, the tap instead only reopens LivingActivity for the user's own room. Tapping join
 * either calls the follow API or opens an apply screen by class name. A successful follow posts
 * events, marks the entry followed and redraws the row. The adapter reads and writes the list
 * object it holds, so callers see these changes through getBeanList.
 */
package com.galvotra.lite.view.adapter;

import android.app.Activity;
import android.content.Intent;
import android.graphics.drawable.AnimationDrawable;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.bitmap.CenterCrop;
import com.bumptech.glide.request.RequestOptions;
import com.galvotra.daiwa.lib.net.api2.RelationApi;
import com.galvotra.daiwa.lib.net.result.FamilyInfoResult;
import com.galvotra.daiwa.lib.net.result.LiteRoomListEntity;
import com.galvotra.daiwa.lib.utils.BaseUserInfoUtils;
import com.galvotra.daiwa.lib.utils.PromptUtils;
import com.galvotra.lite.R;
import com.galvotra.lite.presenter.LiteRoomListPresenterImpl;
import com.galvotra.lite.view.LivingActivity;

import dk.zenvenix.eventbus.EventBusUtils;
import dk.zenvenix.glide.GlideAttach;
import dk.zenvenix.glide.GlideRoundTransform;
import dk.zenvenix.net.retorfit.RequestCallback;
import dk.zenvenix.storage.sp.SPUtils;
import dk.zenvenix.utils.JsonUtils;

import java.util.List;

import org.json.JSONObject;

public class LiteFragmentAdapter extends RecyclerView.Adapter<LiteFragmentAdapter.MyViewHolder> {
    private Activity activity;
    private List<LiteRoomListEntity.DataBean> beanList;
    private LiteRoomListPresenterImpl liteRoomListPresenter;

    public LiteFragmentAdapter(Activity activity, List<LiteRoomListEntity.DataBean> list, LiteRoomListPresenterImpl liteRoomListPresenter) {
        this.activity = activity;
        this.beanList = list;
        this.liteRoomListPresenter = liteRoomListPresenter;
    }

    /**
     * Empties the currently held list object in place, then switches to the new list, so a list
     * that was handed in earlier is left empty.
     */
    public void setBeanList(List<LiteRoomListEntity.DataBean> beanList) {
        this.beanList.clear();
        this.beanList = beanList;
        notifyDataSetChanged();
    }

    /**
     * Appends to the held list, which must be modifiable, and redraws every row.
     */
    public void addBeanList(List<LiteRoomListEntity.DataBean> list) {
        this.beanList.addAll(list);
        notifyDataSetChanged();
    }

    public List<LiteRoomListEntity.DataBean> getBeanList() {
        return beanList;
    }

    @NonNull
    @Override
    public MyViewHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int i) {
        View inflate = LayoutInflater.from(activity).inflate(R.layout.lite_fragment_item, viewGroup, false);
        return new MyViewHolder(inflate);
    }

    @Override
    public void onBindViewHolder(@NonNull final MyViewHolder myViewHolder, final int i) {
        // The living indicator's background must be an AnimationDrawable, or this cast throws; it
        // is started only when not already running, so rebinding a row does not restart it.
        AnimationDrawable background = (AnimationDrawable) myViewHolder.livingIv.getBackground();
        if (!background.isRunning())
            background.start();

        GlideAttach.loadCircleTransForm(activity, myViewHolder.avatarIv, beanList.get(i).getBabyAvatar());
        // The cover is center-cropped and then given rounded corners through
        // GlideRoundTransform(6).
        Glide.with(activity).load(beanList.get(i).getCoverUrl())
                .apply(new RequestOptions().transforms(new CenterCrop(), new GlideRoundTransform(6))).into(myViewHolder.imageView);
        myViewHolder.nickTv.setText(beanList.get(i).getBabyNick());
        myViewHolder.titleTv.setText(beanList.get(i).getTitle());
        myViewHolder.numbersTv.setText(String.valueOf(beanList.get(i).getMemberCnt()));
        // The join button shows only for rooms not followed; it disappears after a successful join
        // because the success handler sets the follow flag and rebinds this row.
        myViewHolder.joinTv.setVisibility(beanList.get(i).isIsFollow() ? View.GONE : View.VISIBLE);

        myViewHolder.frameLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Log.i("LiteFragmentAdapter", "isLiving:  " + (SPUtils.getSharedPreferences().getBoolean("living_status", false)));

                // Every handler here indexes beanList with the position i captured at bind time.
                if(beanList.get(i).isIsFollow()){
                    // The living flag is read from shared preferences with false as the default,
                    // so a missing value lets the presenter handle entering the room.
                    if (!SPUtils.getSharedPreferences().getBoolean("living_status",false)){
                        liteRoomListPresenter.isToLivingRoom(beanList.get(i).get_id());
                    }else {
                        // While already living, only the user's own room (via == 1) may be reopened
                        if(beanList.get(i).getVia()==1&& beanList.get(i).getAccountId() == (BaseUserInfoUtils.getUserId())){
                            Intent intent = new Intent(activity, LivingActivity.class);
                            intent.putExtra("roomId", beanList.get(i).get_id());
                            // Inside this branch accountId equals the user id, so isAudience is
                            // always false here.
                            intent.putExtra("isAudience", BaseUserInfoUtils.getUserId() != beanList.get(i).getAccountId());
                            intent.putExtra("accountId", beanList.get(i).getAccountId());
                            activity.startActivity(intent);
                        }else {
                            Toast.makeText(activity,"您当前正在直播，不能进入其他直播哦",Toast.LENGTH_SHORT).show();
                        }
                    }
                }else {
                    Toast.makeText(activity,"加入家才能观看哦",Toast.LENGTH_SHORT).show();
                }

            }
        });

        myViewHolder.joinTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // An invite value of 1 joins straight through the follow request; any other value
                // sends the user to an apply screen with the family id instead.
                if (beanList.get(i).getInvite() == 1) {
                    RelationApi.onKeyFollow(BaseUserInfoUtils.getAccessToken(), beanList.get(i).getBabyId())
                            .enqueue(new RequestCallback<FamilyInfoResult>() {

                                @Override
                                public void onRequestSucceed(FamilyInfoResult bean) {
                                    PromptUtils.showToast(R.string.already_join);
                                    // Event codes 47 and 170 are posted through EventBusUtils with
                                    // the family id, and 170 only when the response extra,
                                    // serialized to JSON, has inviteUser set to true. A JSON parse
                                    // failure is ignored, after the join has already been applied
                                    // to the entry.
                                    EventBusUtils.build(47)
                                            .put("familyId", beanList.get(i).getBabyId())
                                            .put("isJoin", true)
                                            .post();
                                    beanList.get(i).setIsFollow(true);
                                    notifyItemChanged(i);
                                    String extraJson = JsonUtils.toJsonString(bean.getExtra());
                                    try {
                                        JSONObject json = new JSONObject(extraJson);
                                        if (json.has("inviteUser") && json.getBoolean("inviteUser")) {
                                            EventBusUtils.build(170)
                                                    .put("familyId", beanList.get(i).getBabyId())
                                                    .post();
                                        }
                                    } catch (Exception e) {
                                    }
                                }

                                @Override
                                public void onRequestFail(FamilyInfoResult bean) {
                                    // On failure any wait dialog is dismissed and the server
                                    // message is shown; the entry's follow state is not changed.
                                    PromptUtils.dismissWaitDialog();
                                    PromptUtils.showToast(bean.getMsg());
                                }

                                @Override
                                public void onRequestCancel() {

                                }
                            });
                } else {
                    Intent intent = new Intent();
                    try {
                        // The apply screen is looked up by class name; if it is absent, the
                        // exception is printed and nothing opens.
                        intent.setClass(activity,Class.forName("com.galvotra.daiwa.family.invite.ApplyFamilyActivity"));
                        intent.putExtra("familyId", beanList.get(i).getBabyId());
                        activity.startActivity(intent);
                    } catch (ClassNotFoundException e) {
                        e.printStackTrace();
                    }
                }

            }
        });

    }

    @Override
    public int getItemCount() {
        return beanList.size();
    }


    /**
     * Caches the row's views once per inflated layout, so binding does not repeat findViewById.
     */
    public class MyViewHolder extends RecyclerView.ViewHolder {
        ImageView avatarIv;
        ImageView livingIv;
        ImageView imageView;
        TextView nickTv;
        TextView titleTv;
        TextView numbersTv;
        LinearLayout joinTv;
        FrameLayout frameLayout;

        public MyViewHolder(@NonNull View itemView) {
            super(itemView);
            this.avatarIv = itemView.findViewById(R.id.lite_fragment_item_avatar);
            this.livingIv = itemView.findViewById(R.id.lite_fragment_iv);
            this.imageView = itemView.findViewById(R.id.lite_fragment_item_cover);
            this.nickTv = itemView.findViewById(R.id.lite_fragment_item_nick);
            this.titleTv = itemView.findViewById(R.id.lite_fragment_item_title);
            this.numbersTv = itemView.findViewById(R.id.lite_fragment_numbers_tv);
            this.joinTv = itemView.findViewById(R.id.lite_fragment_item_join);
            this.frameLayout = itemView.findViewById(R.id.lite_fragment_fl);
        }
    }
}
