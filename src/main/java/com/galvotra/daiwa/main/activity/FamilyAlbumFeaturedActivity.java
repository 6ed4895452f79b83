/*
 * Shows a family's featured album photos in a pull-to-refresh list, combining entries still held
 * by the local upload helper with the list returned by the server. Each load, whether from
 * onCreate, pull-to-refresh, the retry button or a bus message with key 128, rebuilds the list.
 * Local entries with a nonzero order go first, and server entries with the same id are dropped.
 * The result is kept in familyAlbumFeaturedList so a bus message with key 57 can remove one entry
 * without a new request. A placeholder replaces the list when it is empty or the request fails,
 * and errorCode records which case is showing.
 */
package com.galvotra.daiwa.main.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.jcodecraeer.xrecyclerview.XRecyclerView;
import com.galvotra.daiwa.R;
import com.galvotra.daiwa.lib.base.BaseActivity;
import com.galvotra.daiwa.lib.net.api2.AppApi;
import com.galvotra.daiwa.lib.net.result.FirstListResult;
import com.galvotra.daiwa.lib.net.result.FirstResult;
import com.galvotra.daiwa.lib.utils.PromptUtils;
import com.galvotra.daiwa.main.FamilyAlbumFeaturedAdapter;
import com.galvotra.daiwa.upload.FirstAsyncUploadHelp;
import com.galvotra.daiwa.user.UserInfoUtils;

import dk.zenvenix.eventbus.EventBusMessage;
import dk.zenvenix.eventbus.EventBusUtils;
import dk.zenvenix.net.retorfit.RequestCallback;
import dk.zenvenix.utils.SystemUtils;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import org.greenrobot.eventbus.Subscribe;

public class FamilyAlbumFeaturedActivity extends BaseActivity implements View.OnClickListener, XRecyclerView.LoadingListener {

    /**
     * Static launcher; the family id and role travel as intent extras that onCreate reads back.
     */
    public static void startFamilyAlbumFeaturedActivity(Context context, long familyId, int role) {
        Intent intent = new Intent(context, FamilyAlbumFeaturedActivity.class);
        intent.putExtra("familyId", familyId);
        intent.putExtra("role", role);
        context.startActivity(intent);
    }

    private long familyId;// 部落Id
    private int role;// 角色,主管，创建者等设置

    /**
     * Null until the first successful request and replaced by a new list on each success, so
     * deleteData does nothing before the first load.
     */
    private List<FirstResult.Data> familyAlbumFeaturedList;
    private XRecyclerView familyAlbumFeaturedListView;
    private FamilyAlbumFeaturedAdapter adapter;

    /**
     * 0 while the list is visible, otherwise ERROR_NO_DATA or ERROR_NET; onClick reads it to
     * decide whether the button retries.
     */
    private int errorCode;
    private View fakeLayout;
    private TextView errorHint;
    private Button errorBtn;
    private static final int ERROR_NO_DATA = 1;// 没有数据
    private static final int ERROR_NET = 2;// 网络异常

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_family_album_featured);
        // Registered here and unregistered in onDestroy, so bus messages stop reaching the
        // activity once it is destroyed.
        EventBusUtils.register(this);
        // Missing extras fall back to 0 for both the family id and the role.
        familyId = getIntent().getLongExtra("familyId", 0);
        role = getIntent().getIntExtra("role", 0);

        findViewById(R.id.id_return).setOnClickListener(this);
        TextView title = (TextView) findViewById(R.id.id_title);
        title.setText(getTitle());

        familyAlbumFeaturedListView = (XRecyclerView) findViewById(R.id.family_album_featured_list_view);
        // Only pull-to-refresh is wired up; the whole list arrives in one request, which is why
        // onLoadMore is empty.
        familyAlbumFeaturedListView.setLoadingMoreEnabled(false);
        familyAlbumFeaturedListView.setLoadingListener(this);
        adapter = new FamilyAlbumFeaturedAdapter(this);
        familyAlbumFeaturedListView.setAdapter(adapter);

        fakeLayout = findViewById(com.galvotra.lite.R.id.fake_layout);
        errorHint =  (TextView) findViewById(com.galvotra.lite.R.id.error_hint);
        errorBtn = (Button) findViewById(R.id.error_btn);
        errorBtn.setOnClickListener(this);

        getFamilyAlbumFeaturedList();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBusUtils.unRegister(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.id_return:
                finish();
                break;
            case R.id.error_btn:
                // Only a network failure triggers a retry; in the no-data case the button is
                // hidden and a click would do nothing.
                if (errorCode == ERROR_NET) {
                    getFamilyAlbumFeaturedList();
                }
                break;
        }
    }

    @Subscribe
    public void onEventMainThread(EventBusMessage eventBusMessage) {
        switch (eventBusMessage.getKey()) {
            case 57:
                // Key 57 messages carry an entry id and a flag; only a false isOrder removes that
                // entry from the shown list.
                long fId = (Long) eventBusMessage.get("fId");
                boolean isOrder = (Boolean) eventBusMessage.get("isOrder");
                if (!isOrder) {// 删除该条数据
                    deleteData(fId);
                }
                break;
            case 128:
                getFamilyAlbumFeaturedList();
                break;
        }
    }

    /**
     * Removes the first entry whose id equals fId and passes the list back to the adapter together
     * with the role. The loop breaks right after the removal, so the for-each iterator is never
     * advanced over the changed list. If no id matches, nothing changes. Removing the last entry
     * switches to the no-data placeholder.
     */
    private void deleteData(long fId) {
        if (familyAlbumFeaturedList != null) {
            for (FirstResult.Data data : familyAlbumFeaturedList) {
                if (data.get_id() == fId) {
                    familyAlbumFeaturedList.remove(data);
                    adapter.setFamilyAlbumFeaturedList(familyAlbumFeaturedList, role);
                    if (familyAlbumFeaturedList.isEmpty()) {
                        showFakeLayout(ERROR_NO_DATA);
                    }
                    break;
                }
            }
        }
    }

    private void getFamilyAlbumFeaturedList() {
        AppApi.orderPhotos(UserInfoUtils.getAccessToken(), familyId)
                .enqueue(new RequestCallback<FirstListResult>() {
                    @Override
                    public void onRequestSucceed(FirstListResult firstListResult) {
                        // Both completions are called so the list's loading indicator stops
                        // however the load was started.
                        familyAlbumFeaturedListView.refreshComplete();
                        familyAlbumFeaturedListView.loadMoreComplete();
                        familyAlbumFeaturedList = new ArrayList<FirstResult.Data>();
                        List<FirstResult.Data> firstTempList = FirstAsyncUploadHelp.getInstance().getTempDataList(familyId);// 本地临时数据中的精选数据
                        if (firstTempList != null) {
                            for (FirstResult.Data temp : firstTempList) {
                                // Only local entries with a nonzero order count as featured and
                                // are placed ahead of the server data.
                                if (temp.getOrder() != 0) {
                                    familyAlbumFeaturedList.add(temp);
                                }
                            }
                        }

                        // 去除重复的数据
                        if (!SystemUtils.isListEmpty(firstListResult.getData())) {
                            // Example: local featured ids {5} and server ids {5, 7} leave the
                            // server list as {7}, so the final list is {5, 7}. Removal goes
                            // through the iterator because the response list is being modified
                            // while it is walked.
                            Iterator<FirstResult.Data> iterator = firstListResult.getData().iterator();
                            while (iterator.hasNext()) {
                                FirstResult.Data data = iterator.next();
                                for (FirstResult.Data data1 : familyAlbumFeaturedList) {
                                    if (data1.get_id() == data.get_id()) {
                                        iterator.remove();
                                        break;
                                    }
                                }
                            }
                        }

                        // When the server sends no data, only the local featured entries are
                        // shown.
                        if (firstListResult.getData() != null) {
                            familyAlbumFeaturedList.addAll(firstListResult.getData());// 展示得到的数据
                        }
                        adapter.setFamilyAlbumFeaturedList(familyAlbumFeaturedList, role);
                        // With no local featured entries and no server entries, the no-data
                        // placeholder is shown; otherwise any placeholder from an earlier state is
                        // hidden.
                        if (SystemUtils.isListEmpty(familyAlbumFeaturedList)) {
                            showFakeLayout(ERROR_NO_DATA);
                        } else {
                            dismissFakeLayout();
                        }
                    }

                    @Override
                    public void onRequestFail(FirstListResult firstListResult) {
                        familyAlbumFeaturedListView.refreshComplete();
                        familyAlbumFeaturedListView.loadMoreComplete();
                        // The server's message is shown as a toast, and the network placeholder
                        // offers a refresh button.
                        PromptUtils.showToast(firstListResult.getMsg());
                        showFakeLayout(ERROR_NET);
                    }

                    @Override
                    public void onRequestCancel() {

                    }
                });
    }

    /**
     * Hides the list and shows the placeholder, storing errorCode for onClick. The no-data case
     * hides the button, while the network case labels it as refresh and shows it.
     */
    private void showFakeLayout(int errorCode) {
        this.errorCode = errorCode;
        fakeLayout.setVisibility(View.VISIBLE);
        familyAlbumFeaturedListView.setVisibility(View.GONE);

        switch (errorCode) {
            case ERROR_NO_DATA:
                errorHint.setText(R.string.error_no_video_data);
                errorBtn.setVisibility(View.GONE);
                break;
            case ERROR_NET:
                errorHint.setText(R.string.error_net);
                errorBtn.setText(R.string.refresh);
                errorBtn.setVisibility(View.VISIBLE);
                break;
        }
    }

    private void dismissFakeLayout() {
        // Cleared so the error button does nothing until another failure sets the code again.
        this.errorCode = 0;
        fakeLayout.setVisibility(View.GONE);
        familyAlbumFeaturedListView.setVisibility(View.VISIBLE);
    }

    @Override
    public void onRefresh() {
        // Pull-to-refresh reloads the whole list through the same request used at start.
        getFamilyAlbumFeaturedList();
    }

    @Override
    public void onLoadMore() {

    }
}
