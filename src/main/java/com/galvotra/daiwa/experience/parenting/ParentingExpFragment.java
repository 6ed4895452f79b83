/*
 * Hosts a pull-to-refresh list of parenting experience entries in browse or collection mode, with
 * the mode chosen through the factory's argument. A refresh or a filter change resets page to 1, a
 * load more increments it, and every request goes through getParentingExpList with this fragment
 * as the callback. The callback replaces the list on page 1 or appends on later pages. It shows an
 * overlay when the first page is empty or fails, and steps the page back when a later page fails.
 * The overlay's button retries with the last stored filters, but only after a network error.
 */
package com.galvotra.daiwa.experience.parenting;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import com.jcodecraeer.xrecyclerview.XRecyclerView;
import com.galvotra.daiwa.R;
import com.galvotra.daiwa.lib.base.BaseFragment;
import com.galvotra.daiwa.lib.net.result.ExperienceResult;
import com.galvotra.daiwa.lib.utils.PromptUtils;
import com.galvotra.daiwa.lib.widget.view.MyLoadingMoreFooter;

import dk.zenvenix.net.retorfit.RequestCallback;
import dk.zenvenix.utils.SystemUtils;

/**
 * 育儿经验Fragment.
 */
public class ParentingExpFragment extends BaseFragment implements XRecyclerView.LoadingListener, View.OnClickListener, RequestCallback<ExperienceResult> {
    /**
     * Overlay kinds; errorCode remembers the last one shown so the button can tell whether a retry
     * applies.
     */
    private static final int ERROR_NO_DATA = 1;
    private static final int ERROR_NET = 2;

    private XRecyclerView parentingExpListView;
    private ParentingExpAdapter parentingExpAdapter;
    private MyLoadingMoreFooter noDataFooterView;
    private View fakeLayout;
    private TextView errorHint;
    private Button errorBtn;

    private int errorCode;
    /**
     * Page being requested; 1 replaces the list and higher values append to it.
     */
    private int page;

    /**
     * Collection mode queries with search and the time range only; browse mode uses idType,
     * labels, author and the time range.
     */
    private boolean isCollection;
    private String search;
    private Long sTime;
    private Long eTime;
    private Integer idType;
    private String labels;
    private String author;

    /**
     * The mode travels in the arguments bundle, so onCreateView can read it back, also after the
     * fragment is recreated.
     */
    public static ParentingExpFragment buildParentingExpFragment(boolean isCollection) {
        ParentingExpFragment parentingExpFragment = new ParentingExpFragment();
        Bundle bundle = new Bundle();
        bundle.putBoolean("isCollection", isCollection);
        parentingExpFragment.setArguments(bundle);
        return parentingExpFragment;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Requires arguments set by buildParentingExpFragment, because getArguments() is null
        // otherwise.
        isCollection = getArguments().getBoolean("isCollection");
        rootView = inflater.inflate(R.layout.fragment_parenting_exp, container, false);
        return rootView;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        parentingExpListView = view.findViewById(R.id.parenting_exp_list_view);
        parentingExpAdapter = new ParentingExpAdapter(getActivity(), isCollection);
        parentingExpListView.setAdapter(parentingExpAdapter);
        parentingExpListView.setLoadingListener(this);
        parentingExpListView.setItemAnimator(null);

        noDataFooterView = new MyLoadingMoreFooter(getActivity(), R.string.all_data_display);
        parentingExpListView.setFootView(noDataFooterView, null);

        // The overlay's view ids come from another module's R class.
        fakeLayout = view.findViewById(com.galvotra.lite.R.id.fake_layout);
        errorHint = view.findViewById(com.galvotra.lite.R.id.error_hint);
        errorBtn = view.findViewById(R.id.error_btn);
        errorBtn.setOnClickListener(this);
    }

    @Override
    public void onRefresh() {
        page = 1;
        getParentingExpList();
    }

    @Override
    public void onLoadMore() {
        // The page moves forward before the request; onRequestFail steps it back for any page
        // after the first.
        page++;
        getParentingExpList();
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.error_btn) {
            // Only a network error retries; the no-data overlay hides the button anyway.
            if (errorCode == ERROR_NET) {
                refreshParentingExpList(idType, labels, author, search, sTime, eTime);
            }
        }
    }

    /**
     * Stores every filter so that a later refresh, load more or retry reuses them; st and et
     * become sTime and eTime.
     */
    public void refreshParentingExpList(Integer idType, String labels, String author, String search, Long st, Long et) {
        page = 1;
        this.idType = idType;
        this.labels = labels;
        this.author = author;
        this.search = search;
        this.sTime = st;
        this.eTime = et;
        getParentingExpList();
    }

    /**
     * 获取育儿经验列表.
     */
    public void getParentingExpList() {
        if (isCollection) {
            ParentingExpUtils.getCollectionParentingExpList(search, sTime, eTime, page, this);
        } else {
            ParentingExpUtils.getParentingExpList(idType, labels, author, sTime, eTime, page, this);
        }
    }

    /**
     * 显示异常覆盖layout.
     *
     * @param errorCode errorCode
     */
    private void showFakeLayout(int errorCode) {
        // The code is stored before the switch so onClick can later tell which overlay is up; an
        // unknown code shows the overlay with its earlier text.
        this.errorCode = errorCode;
        fakeLayout.setVisibility(View.VISIBLE);
        switch (errorCode) {
            case ERROR_NET:
                errorHint.setText(R.string.error_net);
                errorBtn.setText(R.string.refresh);
                errorBtn.setVisibility(View.VISIBLE);
                break;
            case ERROR_NO_DATA:
                errorHint.setText(R.string.error_no_video_data);
                errorBtn.setVisibility(View.GONE);
                break;
            default:
                break;
        }
    }

    /**
     * 隐藏异常覆盖layout.
     */
    private void dismissFakeLayout() {
        fakeLayout.setVisibility(View.GONE);
    }

    @Override
    public void onRequestSucceed(ExperienceResult experienceResult) {
        // Both loading indicators are stopped because the response may answer either a refresh or
        // a load more.
        parentingExpListView.refreshComplete();
        parentingExpListView.loadMoreComplete();

        // Example: an empty page 1 shows the no-data overlay and leaves any earlier rows in the
        // adapter, while an empty page 3 marks the end with setNoMore.
        if (page == 1) {
            if (experienceResult.getDataList() == null || experienceResult.getDataList().isEmpty()) {
                showFakeLayout(ERROR_NO_DATA);
            } else {
                dismissFakeLayout();
                parentingExpAdapter.setData(experienceResult.getDataList());
            }
        } else {
            if (SystemUtils.isListEmpty(experienceResult.getDataList())) {
                parentingExpListView.setNoMore(true);
            } else {
                parentingExpAdapter.addData(experienceResult.getDataList());
            }
        }
    }

    @Override
    public void onRequestFail(ExperienceResult experienceResult) {
        parentingExpListView.refreshComplete();
        parentingExpListView.loadMoreComplete();

        // A first-page failure shows the message and the network overlay; a later failure only
        // undoes the increment. Example: loading page 4 fails, page goes back to 3, and the next
        // onLoadMore asks for 4 again.
        if (page == 1) {
            PromptUtils.showToast(experienceResult.getMsg());
            showFakeLayout(ERROR_NET);
        } else {
            page--;
        }
    }

    @Override
    public void onRequestCancel() {

    }
}
