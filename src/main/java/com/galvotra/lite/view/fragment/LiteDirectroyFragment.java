/*
 * Lists directory entries fetched by a presenter, filtered by a title search string, with
 * pull-to-refresh and a no-data label. The presenter is created and first asked for data in
 * onLazyLoad. Each result arrives in showLiteDirecAll, which filters it, creates or refreshes the
 * adapter, records whether a directory has been created, and posts that flag on the event bus. The
 * last result and the created flag are static, so all instances share them. The search string
 * survives recreation through the saved instance state.
 */
package com.galvotra.lite.view.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.DividerItemDecoration;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.galvotra.daiwa.lib.net.result.LiteDirecAllEntity;
import com.galvotra.lite.R;
import com.galvotra.lite.presenter.ILiteDirecPresenterImpl;
import com.galvotra.lite.view.AddLiteDirecActivity;
import com.galvotra.lite.view.adapter.LiteDirecAdapter;
import com.galvotra.lite.view.interfac.ILiteDirectoryView;

import dk.zenvenix.eventbus.EventBusUtils;

import java.util.Iterator;
import java.util.List;

/**
 * @description :目录的fragment
 */

public class LiteDirectroyFragment extends BaseFragment implements ILiteDirectoryView<LiteDirecAllEntity>, SwipeRefreshLayout.OnRefreshListener {
    private RecyclerView recyclerView;
    private LiteDirecAdapter liteDirecAdapter;
    private ILiteDirecPresenterImpl iLiteDirecPresenter;
    private SwipeRefreshLayout swipeRefreshLayout;
    private String search="";
    private String TAG="LiteDirectoryFragment";
    /**
     * Static and overwritten by every result; getIsCreate reads it.
     */
    private static boolean isCreate;//是否创建过目录

    /**
     * Returns the list of the last stored result, which has already been filtered by search.
     */
    public List<LiteDirecAllEntity.DataBean.ListBean> getLiteDirecAllEntity() {
        return liteDirecAllEntity.getData().getList();
    }

    /**
     * Static; reset to a new empty entity on each view creation, then replaced by each result.
     */
    private static LiteDirecAllEntity liteDirecAllEntity;
    private TextView tv_nodata;

    public boolean getIsCreate(){
        return isCreate;
    }
    /**
     * A fragment recreated by the system uses the no-argument constructor and gets its search back
     * from the saved state in onCreate.
     */
    public LiteDirectroyFragment(String s) {
        this.search=s;
        setUserVisibleHint(true);
    }
    public LiteDirectroyFragment() {
    }

    /**
     * Stores the new search term before refreshing, so the next result is filtered by it.
     */
    public void searchList(String s) {
        this.search=s;
        refreshData();
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        Log.i(TAG,"---------------onCreate");
        super.onCreate(savedInstanceState);
        if (savedInstanceState!=null){
            // Restores the saved search, falling back to the value set by the constructor.
            search=savedInstanceState.getString("search",search);
        }
    }

    @Override
    public void onSaveInstanceState(@NonNull Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putString("search",search);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Reloads only for the add-directory result code with a true "result" extra; with that
        // code, data must be non-null.
        if (resultCode==AddLiteDirecActivity.ADD_DIREC_RESULT){
            if (data.getBooleanExtra("result",false)) {
                //update
                iLiteDirecPresenter.getLiteDirecAll(0);
                Log.i("LiteDirecFragment","onActivityResult----");
            }
            Log.i("LiteDirecFragment","onActivityResult----"+data.getBooleanExtra("result",false));
        }
        super.onActivityResult(requestCode, resultCode, data);
    }
    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        Log.i(TAG,"---------------onCreateView");
        // Clears the shared result so readers do not see data from an earlier view.
        liteDirecAllEntity=new LiteDirecAllEntity();
        View view = inflater.inflate(R.layout.lite_direc_fragment, null);
        recyclerView = view.findViewById(R.id.lite_direc_rv);
        swipeRefreshLayout=view.findViewById(R.id.lite_direc_srl);
        swipeRefreshLayout.setOnRefreshListener(this);
        recyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
        recyclerView.addItemDecoration(new DividerItemDecoration(getActivity(),LinearLayout.VERTICAL));
        // Reattaches the adapter when the view is recreated after data has loaded.
        if (liteDirecAdapter!=null){
            recyclerView.setAdapter(liteDirecAdapter);
        }
        tv_nodata=(TextView) view.findViewById(R.id.tv_nodata);
        return view;
    }

    @Override
    public void onLazyLoad() {
        Log.i(TAG,"---------------onLazyLoad");
        // The presenter exists only after this runs, and onRefresh and onActivityResult both rely
        // on it.
        iLiteDirecPresenter = new ILiteDirecPresenterImpl();
        iLiteDirecPresenter.attachView(this);
        iLiteDirecPresenter.getLiteDirecAll(0);
    }
    @Override
    public void onRefresh() {
        // The spinner is stopped at once instead of waiting for the reload.
        swipeRefreshLayout.setRefreshing(false);
        iLiteDirecPresenter.getLiteDirecAll(0);
    }

    @Override
    public void showDirectroyList(LiteDirecAllEntity liteDirecAllEntity) {}

    @Override
    public void showLoading() {}

    @Override
    public void hideLoading() {}

    @Override
    public void toastTice() {}

    @Override
    public void showLiteDirecAll(LiteDirecAllEntity liteDirecAllEntity) {
        LiteDirectroyFragment.liteDirecAllEntity=liteDirecAllEntity;
        // Removes, through the iterator, each entry whose title does not contain the search. The
        // match is case-sensitive: "abc" keeps "xabcx" but drops "ABC". The received entity is
        // changed in place.
        if (!search.isEmpty()){//search if any
            for (Iterator<LiteDirecAllEntity.DataBean.ListBean> it=liteDirecAllEntity.getData().getList().iterator();it.hasNext();) {
                LiteDirecAllEntity.DataBean.ListBean listBean=it.next();
                if (!listBean.getTitle().contains(search)){
                    if (liteDirecAllEntity.getData().getList().contains(listBean)){
                        it.remove();
                    }
                }
            }
        }
        // The first result builds the adapter; later results swap its data and redraw.
        if (liteDirecAdapter==null){
            liteDirecAdapter = new LiteDirecAdapter(getActivity(),liteDirecAllEntity,iLiteDirecPresenter);
            recyclerView.setAdapter(liteDirecAdapter);
        }else {
            liteDirecAdapter.setLiteDirecAllEntity(liteDirecAllEntity);
            liteDirecAdapter.notifyDataSetChanged();
        }
        isCreate=liteDirecAllEntity.getData().isSetCreate();
        // The no-data label is shown when the filtered list is empty.
        tv_nodata.setVisibility(liteDirecAdapter.getItemCount()==0?View.VISIBLE:View.GONE);
        // Posts the flag under the key "isCreate" on event 402.
        EventBusUtils.build(402).put("isCreate",isCreate).post();

    }

    @Override
    public void updateDirec() {
        Toast.makeText(getActivity(), "目录删除成功", Toast.LENGTH_SHORT).show();
        // Asks the adapter to drop the deleted entry after confirming the deletion to the user.
        liteDirecAdapter.removeDirec();
    }


    OnLiteDirecListener onLiteDirecListener;
    public void setOnLiteDirecListener(OnLiteDirecListener onLiteDirecListener) {
        this.onLiteDirecListener = onLiteDirecListener;
    }
    public interface OnLiteDirecListener{
        void onLiteDirec();
    }
    public int getAdaperCount() {
        // Returns 0 until the first result has created the adapter.
        return liteDirecAdapter==null?0:liteDirecAdapter.getItemCount();
    }
}
