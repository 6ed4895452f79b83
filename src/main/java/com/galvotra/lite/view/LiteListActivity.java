/*
 * Shows a live-stream screen with two ViewPager tabs: a live list fragment at index 0 and a
 * directory fragment at index 1. The header's start-live and directory icons are shown or hidden
 * from the current tab and from state the two fragments report. The same visibility rules run on
 * page changes and again when EventBus messages arrive. Clicks open search, the live preview
 * (after a camera and audio permission request), or a popup that leads to adding or sharing
 * directories. Activity results are handed back to the fragment that needs them. The activity
 * registers with EventBus in onCreate and unregisters in onDestroy, so events reach it only while
 * it is alive.
 */
package com.galvotra.lite.view;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Parcelable;
import android.support.annotation.Nullable;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.LinearLayoutManager;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.Toast;

import com.yanzhenjie.permission.Action;
import com.yanzhenjie.permission.AndPermission;
import com.galvotra.custom.MyPopWindow;
import com.galvotra.daiwa.lib.base.BaseActivity;
import com.galvotra.daiwa.lib.net.result.LiteDirecAllEntity;
import com.galvotra.lite.R;
import com.galvotra.lite.model.entity.ShareDirecEntity;
import com.galvotra.lite.view.fragment.LiteDirectroyFragment;
import com.galvotra.lite.view.fragment.LiteListFragment;

import dk.zenvenix.eventbus.EventBusMessage;
import dk.zenvenix.eventbus.EventBusUtils;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.Subscribe;

//直播列表
public class LiteListActivity extends BaseActivity implements View.OnClickListener {
    /**
     * One request code is used for both the preview launch and the add-directory launch, so
     * onActivityResult tells them apart only by the result code that comes back.
     */
    static int LITE_LIST_REQUEST = 2001;
    private ImageView backIv, searchIv, liteIv, liteDirecIv;
    private TabLayout tabLayout;
    private ViewPager viewPager;
    private List<String> tabList = new ArrayList<>();
    /**
     * Index 0 is the live list and index 1 is the directory, matching tabList. getItem and
     * getPageTitle both look up by page position, and onActivityResult reaches the fragments by
     * these fixed indexes, so the two lists must keep the same order.
     */
    private List<Fragment> fragmentList = new ArrayList<>();
    LinearLayoutManager linearLayoutManager;
    LiteListFragment liteListFragment;
    LiteDirectroyFragment liteDirectroyFragment;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_lite_list);
        EventBusUtils.register(this);
        initView();

    }


    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBusUtils.unRegister(this);
    }

    public void initView() {

        backIv = (ImageView) findViewById(R.id.lite_list_back);
        backIv.setOnClickListener(this);
        searchIv = (ImageView) findViewById(R.id.lite_list_search);
        searchIv.setOnClickListener(this);
        liteIv = (ImageView) findViewById(R.id.lite_list_begin);
        liteIv.setOnClickListener(this);
        liteDirecIv = (ImageView) findViewById(R.id.lite_list_add);//目录
        liteDirecIv.setOnClickListener(this);

        // These instances are kept in fields as well as in fragmentList. The visibility checks,
        // event handlers and click handlers query them directly.
        liteListFragment=new LiteListFragment();//直播列表
        fragmentList.add(liteListFragment);
        liteDirectroyFragment=new LiteDirectroyFragment();//目录
        fragmentList.add(liteDirectroyFragment);

        viewPager = (ViewPager) findViewById(R.id.lite_list_vp);
        tabLayout = (TabLayout) findViewById(R.id.lite_list_tablayout);
        tabList.add(getResources().getString(R.string.lite_video));
        tabList.add(getResources().getString(R.string.lite_directroy));

        linearLayoutManager=new LinearLayoutManager(this);

        // The adapter returns the pre-built instances from fragmentList instead of creating new
        // ones. getCount uses tabList's size, which is two, so both lists must hold the same
        // number of entries.
        viewPager.setAdapter(new FragmentStatePagerAdapter(getSupportFragmentManager()) {
            @Override
            public Fragment getItem(int position) {
                return fragmentList.get(position);
            }

            @Override
            public int getCount() {
                return tabList.size();
            }

            @Override
            public void destroyItem(ViewGroup container, int position, Object object) {
                super.destroyItem(container, position, object);
            }

            @Nullable
            @Override
            public CharSequence getPageTitle(int position) {
                return tabList.get(position);
            }
        });
        tabLayout.setupWithViewPager(viewPager);
        // The page-change listener is added only after this call, so this initial selection does
        // not run onPageSelected.
        viewPager.setCurrentItem(0);
        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                // Only one header icon can appear per tab. Tab 0 always hides the directory icon
                // and lets the live list decide whether the start-live icon shows. Tab 1 always
                // hides the start-live icon.
                if(position==0){
                    liteDirecIv.setVisibility(View.GONE);
                    liteIv.setVisibility(liteListFragment.getSetLive()?View.VISIBLE:View.GONE);
                }else if(position==1){
                    liteIv.setVisibility(View.GONE);
                    // The directory icon shows if the directory has at least one entry, or if
                    // getIsCreate is true. For example, zero entries and getIsCreate false hides
                    // the icon.
                    if(liteDirectroyFragment.getAdaperCount()>0||liteDirectroyFragment.getIsCreate()){
                        liteDirecIv.setVisibility(View.VISIBLE);
                    }else{
                        liteDirecIv.setVisibility(View.GONE);
                    }

                }
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });


    }

    //接收eventbus通知
    @Subscribe
    public void onEventMainThread(EventBusMessage eventBusMessage) {
        // Key 400 refreshes the live list. Key 401 sets the start-live icon from the message. Key
        // 402 re-checks the directory icon. Key 11 closes the screen. Any other key is ignored.
        switch (eventBusMessage.getKey()) {
            case 400:
                if(liteListFragment!=null){
                    liteListFragment.onRefresh();
                }
                break;
            case 401:
                if(viewPager.getCurrentItem()==0){
                    // The message must carry a Boolean under "isSetLive"; unboxing a missing
                    // (null) value throws. When tab 1 is showing, the flag is dropped and not
                    // stored for later.
                    liteIv.setVisibility((boolean)eventBusMessage.get("isSetLive")? View.VISIBLE:View.GONE);
                }
                break;
            case 402:
                // This is the same test as onPageSelected for tab 1. Because the else branch also
                // runs whenever tab 0 is current, a 402 event seen on the live tab always hides
                // the directory icon.
                if(viewPager.getCurrentItem()==1&&(liteDirectroyFragment.getAdaperCount()>0||liteDirectroyFragment.getIsCreate())){
                    liteDirecIv.setVisibility(View.VISIBLE);
                }else{
                    liteDirecIv.setVisibility(View.GONE);
                }
                break;
            case 11:
                finish();
                break;
        }
    }



    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.lite_list_back) {
            finish();
        } else if (id == R.id.lite_list_search) {
            Intent intent = new Intent(this, SearchLiteActivity.class);
            // The search screen receives the current tab index, either 0 or 1.
            intent.putExtra("index",viewPager.getCurrentItem());
            startActivity(intent);
        } else if (id == R.id.lite_list_begin) {//开始直播
            // The preview screen opens only if both camera and record-audio permissions are
            // granted. If either is denied, a long toast is shown and nothing is launched.
            AndPermission.with(LiteListActivity.this)
                    .permission(Manifest.permission.CAMERA, Manifest.permission.RECORD_AUDIO) //申请相机和录音权限
                    .onGranted(new Action() {
                        @Override
                        public void onAction(List<String> permissions) {
                            startActivityForResult(new Intent(LiteListActivity.this, LitePreViewActivity.class),LITE_LIST_REQUEST);


                        }
                    })
                    .onDenied(new Action() {
                        @Override
                        public void onAction(List<String> permissions) {
                            Toast.makeText(LiteListActivity.this, "没有相机权限和录音权限无法开始直播", Toast.LENGTH_LONG).show();
                        }
                    }).start();
        } else if (id == R.id.lite_list_add) {
            final MyPopWindow myPopWindow = new MyPopWindow(this);

            // The popup is set up from the directory fragment's create flag. isClose is given true
            // when the directory has any entries and false when it is empty.
            myPopWindow.isCreat(liteDirectroyFragment.getIsCreate());
            myPopWindow.showAsDropDown(liteDirecIv);
            myPopWindow.isClose(liteDirectroyFragment.getAdaperCount()==0?false:true);
            myPopWindow.setOutsideTouchable(true);
            myPopWindow.setOnPopWindowListener(new MyPopWindow.OnPopWindowListener() {
                @Override
                public void item1Callback() {
                    // The result of this launch is handled in onActivityResult, which forwards it
                    // to the directory fragment.
                    startActivityForResult(new Intent(LiteListActivity.this, AddLiteDirecActivity.class),LITE_LIST_REQUEST);
                    myPopWindow.dismiss();
                }

                @Override
                public void item2Callback() {
                    myPopWindow.dismiss();
                    Intent intent1=new Intent(LiteListActivity.this, DirecShareActivity.class);
                    // The cast requires getLiteDirecAllEntity to return an ArrayList at run time.
                    // The same list is passed as "direc" and is then walked again to build the
                    // "player" list.
                    intent1.putParcelableArrayListExtra("direc", (ArrayList<? extends Parcelable>) liteDirectroyFragment.getLiteDirecAllEntity());
                    List<ShareDirecEntity> shareDirecEntities=new ArrayList<>();
                    // This builds one ShareDirecEntity per directory entry, in the same order,
                    // holding at most the first two player nicknames. For example, players [A, B,
                    // C] give nickname1 A and nickname2 B, and C is skipped. One player sets only
                    // nickname1, and no players leaves both unset.
                    for(int i=0;i<liteDirectroyFragment.getLiteDirecAllEntity().size();i++){
                        ShareDirecEntity shareDirecEntity=new ShareDirecEntity();
                        for(int j=0;j<liteDirectroyFragment.getLiteDirecAllEntity().get(i).getPlayer().size();j++){
                            if(j==0){
                                shareDirecEntity.setNickname1(liteDirectroyFragment.getLiteDirecAllEntity().get(i).getPlayer().get(j).getNickname());
                            }else if(j==1){
                                shareDirecEntity.setNickname2(liteDirectroyFragment.getLiteDirecAllEntity().get(i).getPlayer().get(j).getNickname());
                            }
                        }
                        shareDirecEntities.add(shareDirecEntity);
                    }
                    intent1.putParcelableArrayListExtra("player", (ArrayList<? extends Parcelable>) shareDirecEntities);
                    startActivity(intent1);
                }

            });
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        Log.i("LiteListActivity", "onActivityResult:  "  + requestCode + "|" + resultCode);
        // Only an add-directory result is sent to the directory fragment, and only when its result
        // code is ADD_DIREC_RESULT. Other results under LITE_LIST_REQUEST, such as a return from
        // the preview, are passed only to super.
        if(requestCode==LITE_LIST_REQUEST&&resultCode==AddLiteDirecActivity.ADD_DIREC_RESULT){
            fragmentList.get(1).onActivityResult(LITE_LIST_REQUEST,AddLiteDirecActivity.ADD_DIREC_RESULT,data);

        }else if(requestCode==LiteListFragment.LITE_PLAY_REQUEST){
            // Whatever the actual result code, the live list fragment is called with 1023.
            fragmentList.get(0).onActivityResult(LiteListFragment.LITE_PLAY_REQUEST,1023,data);
        }
        super.onActivityResult(requestCode, resultCode, data);
    }


    /**
     * A static helper that lets another activity open this screen without building the Intent
     * itself.
     */
    public static void startActivityToLiteList(Activity activity) {
        activity.startActivity(new Intent(activity, LiteListActivity.class));
    }

}
