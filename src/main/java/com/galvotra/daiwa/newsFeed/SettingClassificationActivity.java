/*
 * Lets the user pick which keyword categories a family follows, using two grids backed by
 * mSelectedDataList and mUnselecteDataList. getData loads all keywords once and splits them by
 * status, recording the ids that were selected at load time in mSelectedDataIdList. Tapping an
 * unselected item, or the delete icon on a selected one, moves the entry between the two lists and
 * redraws both grids. Leaving through the back arrow or the back key runs saveDataAndFinish. It
 * compares the current selection with the loaded one and, when they differ, posts an event and
 * sends the new id list with FirstApi.setKeyword.
 */
package com.galvotra.daiwa.newsFeed;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.galvotra.daiwa.R;
import com.galvotra.daiwa.lib.base.BaseActivity;
import com.galvotra.daiwa.lib.net.api2.FirstApi;
import com.galvotra.daiwa.lib.net.result.KeywordResult;
import com.galvotra.daiwa.lib.utils.PromptUtils;
import com.galvotra.daiwa.user.UserInfoUtils;

import dk.zenvenix.eventbus.EventBusUtils;
import dk.zenvenix.net.retorfit.BaseResult;
import dk.zenvenix.net.retorfit.RequestCallback;
import dk.zenvenix.utils.SystemUtils;

import java.util.ArrayList;
import java.util.List;

public class SettingClassificationActivity extends BaseActivity {


    /**
     * The placeholder shown when no keywords load, plus the two sections that wrap the selected
     * and unselected grids.
     */
    private View emptyView, selectedView, unSelecterView;

    /**
     * Selected entries in display order. The selected adapter holds this same list object, so a
     * change only needs a notify to show.
     */
    private List<KeywordResult.Data> mSelectedDataList;
    /**
     * Unselected entries, shared with the unselected adapter in the same way.
     */
    private List<KeywordResult.Data> mUnselecteDataList;
    private RecyclerView selectedList, unselectedList;

    private ClassificaionListAdapter unSelectedListAdapter, selectedListAdapter;

    /**
     * Family whose keywords are loaded and saved; 0 when the caller passes no familyId extra.
     */
    private long familyId;

    /**
     * 初始化操作前的选中的id
     */
    private List<String> mSelectedDataIdList = new ArrayList<>();

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_setting_classification);
        selectedList = findViewById(R.id.rv_selected);
        unselectedList = findViewById(R.id.rv_unselected);
        selectedView = findViewById(R.id.ll_selected);
        unSelecterView = findViewById(R.id.ll_unselected);
        emptyView = findViewById(R.id.tv_empty);
        TextView tvTitle = (TextView) findViewById(R.id.id_title);   //查找到控件
        findViewById(R.id.id_return).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                saveDataAndFinish();
            }
        });
        tvTitle.setText(getTitle());//设置Toolbar标题

        familyId = getIntent().getLongExtra("familyId", 0);
        // Both grids are built before getData, because the init methods create the two lists that
        // the response callback fills.
        initSelectedList();
        initUnselectedList();

        getData();

    }

    /**
     * 返回键返回结束
     */
    private void saveDataAndFinish() {
        // Builds the comma-joined id string for the request and, in removeList, the same ids as a
        // list. For selected ids 3 and 7 this gives "3,7" and [3, 7].
        StringBuffer stringBuffer = new StringBuffer();
        List<String> removeList = new ArrayList<>();

        if (!SystemUtils.isListEmpty(mSelectedDataList)) {
            for (int i = 0; i < mSelectedDataList.size(); i++) {
                String typeID = "" + mSelectedDataList.get(i).get_id();
                removeList.add(typeID);
                if (i == (mSelectedDataList.size() - 1)) {
                    stringBuffer.append(typeID);
                } else {
                    stringBuffer.append(typeID + ",");
                }
            }
        }
        // 进行删除的id
        if (mSelectedDataIdList.size() == mSelectedDataList.size()) {
            // When the count matches the load-time count, removing every current id from the
            // loaded ids leaves nothing only if both sets are the same. Loaded 3,7 with current
            // 7,3 finishes with no event and no request. Loaded 3,7 with current 3,9 leaves [7]
            // and goes on to save. Any difference in count always saves.
            mSelectedDataIdList.removeAll(removeList);
            if (mSelectedDataIdList.size() == 0) {
                finish();
                return;
            }
        }
        // Posts event 341 with updata=remov and the current selected ids under types. The activity
        // then finishes before setKeyword is sent, so the outcome is reported only through
        // PromptUtils.showToast.
        EventBusUtils.build(341)
                .put("updata", "remov").put("types", removeList).post();
        finish();
        // Sends the full current selection, not a difference. An empty string goes out when every
        // loaded selection was removed.
        FirstApi.setKeyword(UserInfoUtils.getAccessToken(), familyId, stringBuffer.toString())
                .enqueue(new RequestCallback<BaseResult>() {
                    @Override
                    public void onRequestSucceed(BaseResult param) {
                        PromptUtils.showToast("操作成功!");
                    }

                    @Override
                    public void onRequestFail(BaseResult resultBean) {
                        // Falls back to a generic message when the server gives none.
                        if (TextUtils.isEmpty(resultBean.getMsg()))
                            PromptUtils.showToast("操作失败");
                        else
                            PromptUtils.showToast(resultBean.getMsg());
                    }

                    @Override
                    public void onRequestCancel() {

                    }
                });


    }

    private void initUnselectedList() {
        // The unselected grid has three columns; tapping an item moves that entry into the
        // selected list.
        mUnselecteDataList = new ArrayList<>();
        unselectedList.setLayoutManager(new GridLayoutManager(getApplicationContext(), 3, GridLayoutManager.VERTICAL, false));
        unSelectedListAdapter = new ClassificaionListAdapter(mUnselecteDataList, 0);

        unSelectedListAdapter.setOnItemClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Caps the selection at 20; the tap is refused with a toast and nothing moves.
                if (mSelectedDataList.size() >= 20) {
                    PromptUtils.showToast("最多设置20个关注的分类");
                    return;
                }

                // The tag holds the adapter position set at bind time. The full notify below
                // rebinds every row, which keeps the tags in step with list indexes after the
                // removal.
                int position = (int) v.getTag();
                KeywordResult.Data data = mUnselecteDataList.remove(position);
                mSelectedDataList.add(data);

                // After the add the list is never empty, so this branch shows the selected
                // section.
                if (mSelectedDataList.size() > 0) {
                    selectedView.setVisibility(View.VISIBLE);
                } else {
                    selectedView.setVisibility(View.GONE);
                }
                notifyAllList();
            }
        });
        unselectedList.setAdapter(unSelectedListAdapter);


    }

    private void initSelectedList() {
        // The selected grid has three columns and a delete icon on each item. Deleting moves the
        // entry to the end of the unselected list.
        mSelectedDataList = new ArrayList<>();
        selectedList.setLayoutManager(new GridLayoutManager(getApplicationContext(), 3, GridLayoutManager.VERTICAL, false));
        selectedListAdapter = new ClassificaionListAdapter(mSelectedDataList, 1);

        selectedListAdapter.setOnDeleteButtonClickeListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                int position = (int) v.getTag();
                KeywordResult.Data data = mSelectedDataList.remove(position);
                mUnselecteDataList.add(data);

                // Hides the selected section once the last entry is removed.
                if (mSelectedDataList.size() > 0) {
                    selectedView.setVisibility(View.VISIBLE);
                } else {
                    selectedView.setVisibility(View.GONE);
                }
                notifyAllList();
            }
        });
        selectedList.setAdapter(selectedListAdapter);

    }

    /**
     * 刷新界面
     */
    private void notifyAllList() {
        // Both grids are redrawn in full, because each move changes both lists and shifts the
        // positions after the moved row.
        unSelectedListAdapter.notifyDataSetChanged();
        selectedListAdapter.notifyDataSetChanged();
    }


    /**
     * 获取数据
     */
    private void getData() {
        // Loads every keyword for the family; status 1 marks one as followed. A failed or
        // cancelled request leaves both grids empty and shows no message.
        FirstApi.getKeyword(UserInfoUtils.getAccessToken(), familyId).enqueue(new RequestCallback<KeywordResult>() {
            @Override
            public void onRequestSucceed(KeywordResult param) {
                List<KeywordResult.Data> data = param.getData();
                // An empty result shows only the placeholder and hides both sections.
                if (data == null || data.size() == 0) {
                    emptyView.setVisibility(View.VISIBLE);
                    selectedView.setVisibility(View.GONE);
                    unSelecterView.setVisibility(View.GONE);
                } else {
                    emptyView.setVisibility(View.GONE);
                    selectedView.setVisibility(View.VISIBLE);
                    unSelecterView.setVisibility(View.VISIBLE);

                    for (int i = 0; i < data.size(); i++) {
                        KeywordResult.Data d = data.get(i);
                        if (d.getStatus() == 1) {
                            mSelectedDataList.add(d);
                            // Ids are stored as strings so they match the ones saveDataAndFinish
                            // builds.
                            mSelectedDataIdList.add("" + d.get_id());
                        } else {
                            mUnselecteDataList.add(d);
                        }
                    }

                    if (mSelectedDataList.size() > 0) {
                        selectedView.setVisibility(View.VISIBLE);
                    } else {
                        selectedView.setVisibility(View.GONE);
                    }


                    notifyAllList();
                }
            }

            @Override
            public void onRequestFail(KeywordResult resultBean) {

            }

            @Override
            public void onRequestCancel() {

            }
        });
    }

    /**
     * 点击返回键
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {

        // Saves on the down event of the back key, and the default back handling then runs as
        // well.
        if (keyCode == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_DOWN) {
            saveDataAndFinish();
        }

        return super.onKeyDown(keyCode, event);
    }

    /**
     * Grid adapter over a list owned by the activity. Status 1 shows the delete icon and wires
     * delete clicks; any other status hides it and wires row clicks instead.
     */
    private static class ClassificaionListAdapter extends RecyclerView.Adapter<ClassificaionListAdapter.VH> {

        private List<KeywordResult.Data> mDatas;
        View.OnClickListener onItemClickListener;
        View.OnClickListener onDeleteButtonClickeListener;
        private int status;

        /**
         * Swaps the backing list without notifying, so the caller must refresh the grid.
         */
        public void setData(List<KeywordResult.Data> mDatas) {
            this.mDatas = mDatas;
        }

        public ClassificaionListAdapter(List<KeywordResult.Data> mDatas, int status) {
            this.mDatas = mDatas;
            this.status = status;
        }

        @Override
        public void onBindViewHolder(VH holder, int position) {
            KeywordResult.Data data = mDatas.get(position);
            holder.tvType.setText(data.getName());

            if (status == 1) {
                holder.ivDelete.setVisibility(View.VISIBLE);
                if (onDeleteButtonClickeListener != null) {
                    // The position goes into the view tag that the shared listener reads, and it
                    // is set only when a listener exists.
                    holder.ivDelete.setTag(position);
                    holder.ivDelete.setOnClickListener(onDeleteButtonClickeListener);
                }
            } else {
                holder.ivDelete.setVisibility(View.GONE);
                if (onItemClickListener != null) {
                    holder.rvLayout.setTag(position);
                    holder.rvLayout.setOnClickListener(onItemClickListener);

                }
            }
        }

        @Override
        public int getItemCount() {
            return mDatas.size();
        }

        @Override
        public VH onCreateViewHolder(ViewGroup parent, int viewType) {
            // Inflated with no parent, so the inflater does not apply the layout params declared
            // on the item's root view.
            View view = LayoutInflater.from(parent.getContext())
                    .inflate(R.layout.item_classfication, null, false);
            VH vh = new VH(view);
            return vh;
        }

        public class VH extends RecyclerView.ViewHolder {
            public final TextView tvType;
            public final ImageView ivDelete;
            public final View rvLayout;

            public VH(View itemView) {
                super(itemView);
                rvLayout = itemView.findViewById(R.id.rl_layout);
                tvType = (TextView) itemView.findViewById(R.id.tv_type);
                ivDelete = (ImageView) itemView.findViewById(R.id.iv_delete);
            }
        }

        public void setOnItemClickListener(View.OnClickListener onItemClickListener) {
            this.onItemClickListener = onItemClickListener;
        }

        public void setOnDeleteButtonClickeListener(View.OnClickListener onDeleteButtonClickeListener) {
            this.onDeleteButtonClickeListener = onDeleteButtonClickeListener;
        }

    }

}
