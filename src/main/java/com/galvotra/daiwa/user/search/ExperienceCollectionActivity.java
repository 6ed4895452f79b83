/*
 * Shows the user's experience collections in a paged list, either all of them or only those in the
 * sTime–eTime range passed by the date search screen, and lets the user select and delete items.
 * Pages of 20 come from FavoritesApi.collectExperiences. Load-more raises page and the callback
 * appends the results, while page 1 replaces the list. The adapter reports selection and
 * operate-mode changes through ShowOperateOptionsListener callbacks, which drive the title button,
 * the check-all and delete buttons and the empty layout. Delete events arrive over EventBus, and
 * deleteResiduePageAndSize then realigns page and diffLength so the next load skips items already
 * shown.
 */
package com.galvotra.daiwa.user.search;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.jcodecraeer.xrecyclerview.XRecyclerView;
import com.galvotra.daiwa.BaseSearchAdapter;
import com.galvotra.daiwa.R;
import com.galvotra.daiwa.experience.parenting.ParentingExpUtils;
import com.galvotra.daiwa.lib.base.BaseActivity;
import com.galvotra.daiwa.lib.net.api2.FavoritesApi;
import com.galvotra.daiwa.lib.net.result.ExperienceResult;
import com.galvotra.daiwa.lib.user.UserUtils;
import com.galvotra.daiwa.lib.utils.PromptUtils;
import com.galvotra.daiwa.lib.utils.UmengUtils;
import com.galvotra.daiwa.lib.widget.view.MyLoadingMoreFooter;
import com.galvotra.daiwa.user.UserInfoUtils;

import dk.zenvenix.eventbus.EventBusMessage;
import dk.zenvenix.eventbus.EventBusUtils;
import dk.zenvenix.net.retorfit.RequestCallback;
import dk.zenvenix.utils.SystemUtils;

import java.util.List;

import org.greenrobot.eventbus.Subscribe;

public class ExperienceCollectionActivity extends BaseActivity implements View.OnClickListener, XRecyclerView.LoadingListener,
        BaseSearchAdapter.ShowOperateOptionsListener {
    /**
     * Codes for showFakeLayout. errorCode keeps the last one so the error button knows whether a
     * retry applies.
     */
    private static final int ERROR_NO_DATA = 1;
    private static final int ERROR_NET = 2;
    private View collectionResult,fakeLayout;
    private XRecyclerView collectionList;
    private TextView errorhint;
    private Button errorBtn;
    private int errorCode;
    private MyLoadingMoreFooter noDataFooterView;
    private ExperienceSearchAdapter adapter;
    private View operateLayout;
    private Button delete,checkAll;
    private int page = 1, diffLength;//diffLength为单一收藏的时候 可能会有数据重复
    /**
     * Zero for both, as when opened without extras, means the unfiltered list, and the API then
     * gets null for each bound. Any nonzero value marks a date-search result, which hides the
     * search entry.
     */
    private Long sTime, eTime;
    private boolean isNoMore;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Registered here and released in onDestroy, so delete events are received for the
        // activity's whole lifetime.
        EventBusUtils.register(this);
        sTime = getIntent().getLongExtra("sTime", 0);
        eTime = getIntent().getLongExtra("eTime", 0);
        setContentView(R.layout.activity_experience_collection);
        findViewById(R.id.id_return).setOnClickListener(this);
        TextView textView = (TextView) findViewById(R.id.id_title);
        textView.setText(getTitle());
        findViewById(R.id.id_right_text_btn).setOnClickListener(this);

        // Only the unfiltered list offers search. A date-search result keeps the button hidden
        // until operate mode needs it.
        if (sTime == 0 && eTime ==0){
            findViewById(R.id.id_right_text_btn).setVisibility(View.VISIBLE);
            ((TextView) findViewById(R.id.id_right_text_btn)).setText(R.string.search);
        }
        collectionResult = findViewById(R.id.collection_result);

        collectionList = (XRecyclerView) findViewById(R.id.experience_collection_list);
        noDataFooterView = new MyLoadingMoreFooter(this, R.string.all_data_display);
        collectionList.setFootView(noDataFooterView, null);
        collectionList.setLoadingListener(this);
        // Only load-more paging is active; pull-to-refresh is off.
        collectionList.setPullRefreshEnabled(false);

        fakeLayout = findViewById(com.galvotra.lite.R.id.fake_layout);
        errorhint = (TextView) findViewById(com.galvotra.lite.R.id.error_hint);
        errorBtn = (Button) findViewById(R.id.error_btn);
        errorBtn.setOnClickListener(this);

        adapter = new ExperienceSearchAdapter(this);
        adapter.setShowOperateOptionsListener(this);
        collectionList.setAdapter(adapter);

        operateLayout = findViewById(R.id.operate_layout);

        delete = (Button)findViewById(R.id.delete);
        delete.setOnClickListener(this);
        checkAll = (Button)findViewById(R.id.check_all);
        checkAll.setOnClickListener(this);

        // The first request uses page 1, which also sets up either the empty layout or the no-more
        // footer.
        getExperienceCollectionList();
    }

    @Override
    protected void onStop() {
        super.onStop();
        adapter.onStop();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBusUtils.unRegister(this);
    }

    @Subscribe
    public void onEventMainThread(EventBusMessage eventBusMessage) {
        // Key 105 carries a string of ids that SystemUtils turns into a list of longs for a batch
        // removal. Key 106 carries one boxed long id. In both cases the adapter's onStop hook runs
        // before the rows are removed, as it does when the activity stops.
        switch (eventBusMessage.getKey()) {
            case 105:
                List<Long> longs = SystemUtils.getLongList2String((String) eventBusMessage.getMessage());
                adapter.onStop();
                adapter.deleteDataList(longs);
                break;
            case 106:
                long id = (long) eventBusMessage.getMessage();
                adapter.onStop();
                adapter.deleteSingleCollection(id);
                break;
        }
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()){
            case R.id.id_return:
                finish();
                break;
            case R.id.id_right_text_btn:
                // The right button has two roles. While items are being selected it reads Cancel
                // and leaves operate mode; otherwise it opens SearchActivity for experience
                // collections and logs an analytics event.
                if (adapter.isOperateMode()){
                    adapter.setOperateMode(false);
                } else {
                    Intent intent = new Intent(this, SearchActivity.class);
                    intent.putExtra("collectionFlag", "experience_collection");
                    startActivity(intent);
                    UmengUtils.onEvent("collection_experience_search");
                }
                break;
            case R.id.error_btn:
                if (errorCode == ERROR_NET){
                    onRefresh();
                }
                break;
            case R.id.delete:
                // Delete with nothing selected only shows a prompt. Otherwise the selected ids are
                // joined into one string and passed to ParentingExpUtils.delCollections.
                if (SystemUtils.isListEmpty(adapter.getSelectIds())){
                    PromptUtils.showToast(R.string.please_select_item);
                } else {
                    ParentingExpUtils.delCollections(UserUtils.buildIdsStr(adapter.getSelectIds()));
                }
                break;
            case R.id.check_all:
                // Acts as a toggle: when all items are checked it clears the selection, otherwise
                // it selects everything.
                adapter.allDataSelect(!adapter.isAllChecked());
                break;
        }
    }

    @Override
    public void showOperateOptions(boolean showOperate) {
        if (showOperate) {
            ((TextView) findViewById(R.id.id_right_text_btn)).setText(R.string.cancel);
            operateLayout.setVisibility(View.VISIBLE);
            findViewById(R.id.id_right_text_btn).setVisibility(View.VISIBLE);
        } else {
            // Leaving operate mode restores the title button to how onCreate set it: Search for
            // the unfiltered list, hidden for a date-search result.
            if (sTime == 0 && eTime ==0){
                ((TextView) findViewById(R.id.id_right_text_btn)).setText(R.string.search);
                findViewById(R.id.id_right_text_btn).setVisibility(View.VISIBLE);
            } else {
                findViewById(R.id.id_right_text_btn).setVisibility(View.GONE);
            }
            operateLayout.setVisibility(View.GONE);
        }
    }

    @Override
    public void allDataDelete() {
        // Once deletes empty the adapter, the no-data layout replaces the list and the title
        // button is hidden.
        showFakeLayout(ERROR_NO_DATA);
        findViewById(R.id.id_right_text_btn).setVisibility(View.GONE);
    }

    /**
     * Delete stays enabled while at least one item is selected: none disables it, and all or some
     * enable it. The check-all label flips only when everything is checked.
     */
    @Override
    public void allDataUnChecked() {
        checkAll.setText(R.string.check_all);
        delete.setEnabled(false);
    }

    @Override
    public void allDateChecked() {
        checkAll.setText(R.string.cancel_check_all);
        delete.setEnabled(true);
    }

    @Override
    public void unAllDateChecked() {
        checkAll.setText(R.string.check_all);
        delete.setEnabled(true);
    }

    @Override
    public void deleteResiduePageAndSize(int residuePage, int inCurrentPageSize) {
        // Nothing is realigned once the last page has loaded. Otherwise a nonzero residuePage
        // becomes the current page, so the next onLoadMore requests the page after it, and
        // inCurrentPageSize becomes diffLength, the count of leading items that response repeats.
        // A residuePage of 0 reloads from page 1.
        if (!isNoMore){
            if (residuePage != 0){
                this.page = residuePage;
                this.diffLength = inCurrentPageSize;
            } else {
                this.page = 1;
                getExperienceCollectionList();
            }
        }

    }

    public void getExperienceCollectionList(){
        // Zero bounds become null so the request is unfiltered. The page size of 20 must match the
        // size checks in the success callback.
        FavoritesApi.collectExperiences(UserInfoUtils.getAccessToken(), null,sTime==0?null:sTime, eTime==0?null:eTime, page, 20).enqueue(new RequestCallback<ExperienceResult>() {
            @Override
            public void onRequestSucceed(ExperienceResult experienceResult) {
                collectionList.loadMoreComplete();
                collectionList.refreshComplete();
                // Page 1 replaces the whole list and clears any pending diffLength. Fewer than 20
                // items means there is no next page, so load-more is switched off.
                if (page == 1) {
                    diffLength = 0;
                    adapter.clearCollection();
                    if (SystemUtils.isListEmpty(experienceResult.getDataList())) {
                        showFakeLayout(ERROR_NO_DATA);
                    } else {
                        dismissFakeLayout();
                        adapter.addDataList(experienceResult.getDataList());
                        if (experienceResult.getDataList().size() < 20) {
                            collectionList.setNoMore(true);
                            isNoMore = true;
                        }
                    }
                } else {//page != 1
                    // Leading duplicates are dropped; a page shorter than diffLength holds only
                    // duplicates and is emptied. For example, with diffLength 3 and 20 returned, 17 items are
                    // appended. After a drop, the last-page check is skipped for that response.
                    if (diffLength!=0 && experienceResult.getDataList().size()>=diffLength){
                        for (int i=0;i<diffLength;i++){
                            experienceResult.getDataList().remove(0);
                        }
                        diffLength=0;
                    } else {
                        // The emptied page has fewer than 20 items, so it also ends paging: for
                        // example, diffLength 5 with 3 returned clears all 3 and sets the no-more
                        // state.
                        if (diffLength!=0){
                            experienceResult.getDataList().clear();
                            diffLength=0;
                        }
                        if (experienceResult==null || experienceResult.getDataList().size()<20){
                            collectionList.setNoMore(true);
                            isNoMore = true;
                        }
                    }
                    adapter.addDataList(experienceResult.getDataList());
                }
            }

            @Override
            public void onRequestFail(ExperienceResult experienceResult) {
                // Undoes the increment from onLoadMore so the next load asks for the same page
                // again; page 1 is never lowered.
                if(page!=1){
                    page-= 1;
                }
                collectionList.loadMoreComplete();
                collectionList.refreshComplete();
                // A failure while rows are already shown keeps them and shows nothing else. Only
                // an empty list switches to the network error layout, with the server message
                // shown as a toast.
                if (adapter.getItemCount() ==0){
                    PromptUtils.showToast(experienceResult.getMsg());
                    showFakeLayout(ERROR_NET);
                }
            }

            @Override
            public void onRequestCancel() {

            }
        });
    }

    @Override
    public void onRefresh() {

    }

    @Override
    public void onLoadMore() {
        page +=1;
        getExperienceCollectionList();
    }

    private void showFakeLayout(int index) {
        // errorCode is read by the error button. Only ERROR_NET shows a refresh button; the
        // no-data layout has none.
        errorCode = index;
        collectionResult.setVisibility(View.GONE);
        fakeLayout.setVisibility(View.VISIBLE);
        switch (index) {
            case ERROR_NO_DATA:
                errorhint.setText(R.string.error_no_video_data);
                errorBtn.setVisibility(View.GONE);
                break;
            case ERROR_NET:
                errorhint.setText(R.string.error_net);
                errorBtn.setText(R.string.refresh);
                errorBtn.setVisibility(View.VISIBLE);
                break;
        }
    }

    /**
     * Reverses showFakeLayout; called when page 1 returns items.
     */
    private void dismissFakeLayout() {
        fakeLayout.setVisibility(View.GONE);
        collectionResult.setVisibility(View.VISIBLE);
    }
}
