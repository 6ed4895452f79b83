/*
 * Lets the user pick a relation to a baby and then follow that baby. The baby arrives as a
 * serializable "babyInfo" extra, and the grid starts empty until getRelation fills it from the
 * server. Tapping an entry sends that relation, the baby id and the access token to
 * BabyApi.requestBabyFollow. On success the baby becomes the current one in UserUtils,
 * MainActivity opens and this screen finishes. On failure only a toast is shown.
 */
package com.galvotra.daiwa.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.TextView;

import com.galvotra.daiwa.R;
import com.galvotra.daiwa.main.activity.MainActivity;
import com.galvotra.daiwa.lib.base.BaseActivity;
import com.galvotra.daiwa.lib.net.DWBaseResult;
import com.galvotra.daiwa.lib.net.api.BabyApi;
import com.galvotra.daiwa.lib.net.api.PublicApi;
import com.galvotra.daiwa.lib.net.result.BabyRelationResult;
import com.galvotra.daiwa.lib.net.result.BabyResult;
import com.galvotra.daiwa.lib.user.UserUtils;
import com.galvotra.daiwa.lib.utils.PromptUtils;

import dk.zenvenix.net.http.callback.RequestCallback;

import java.util.ArrayList;
import java.util.List;

/**
 * 选择宝宝与用户关系页面
 */

public class RelationListActivity extends BaseActivity implements View.OnClickListener,AdapterView.OnItemClickListener {

    private GridView relationList;
    private RelationAdapter mAdapter;
    /**
     * The field shares its class's name; in expressions such as BabyResult.get_id() the name
     * resolves to this field, because Java prefers a variable over a type, while the cast in
     * onCreate still names the class.
     */
    private BabyResult BabyResult;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_relation_list);

        // Precondition: the launching intent must carry extras containing "babyInfo", since
        // getExtras() returns null when there are none.
        BabyResult = (BabyResult) getIntent().getExtras().getSerializable("babyInfo");

        ((TextView)findViewById(R.id.id_title)).setText(getTitle());
        findViewById(R.id.id_return).setOnClickListener(this);

        relationList = (GridView)findViewById(R.id.relation_list);
        relationList.setOnItemClickListener(this);
        // Starts with an empty list so the grid can be bound before the server replies.
        mAdapter = new RelationAdapter(this, new ArrayList<String>());
        relationList.setAdapter(mAdapter);

        getRelation();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.id_return:
                finish();
                break;
        }
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // The position indexes the adapter's current list, the same one getView renders, so the
        // tapped label is the relation sent.
        inviteBaby(mAdapter.getList().get(position));
    }

    /**
     * Renders each relation string as one TextView row from layout_relation_list.
     */
    class RelationAdapter extends BaseAdapter {
        private Context context;
        private List<String> relations;
        class ViewHolder {
            TextView relation;
        }

        public RelationAdapter(Context context, List<String> relations) {
            this.context = context;
            this.relations = relations;
        }

        @Override
        public int getCount() {
            return relations.size();
        }

        @Override
        public Object getItem(int position) {
            return relations.get(position);
        }

        @Override
        public long getItemId(int position) {
            // The position doubles as the item id, so ids change whenever setList replaces the
            // list.
            return position;
        }

        /**
         * Keeps the given list reference without copying it and redraws the grid.
         */
        public void setList(List<String> relations) {
            this.relations = relations;
            notifyDataSetChanged();
        }

        public List<String> getList() {
            return relations;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            ViewHolder holder;
            // New rows are inflated and their TextView looked up once, while recycled rows reuse
            // the holder stored in their tag.
            if(convertView == null) {
                // Passing parent with attachToRoot false gives the row layout params from the grid
                // and leaves attaching it to the GridView.
                convertView = LayoutInflater.from(context).inflate(R.layout.layout_relation_list, parent,false);
                holder = new ViewHolder();
                holder.relation = (TextView)convertView.findViewById(R.id.relation);
                convertView.setTag(holder);
            } else {
                holder = (ViewHolder)convertView.getTag();
            }
            holder.relation.setText(relations.get(position));
            return convertView;
        }
    }

    private void getRelation() {
        PublicApi.requestBabyRelation().execute(new RequestCallback<BabyRelationResult>() {
            @Override
            public void onRequestSuccess(BabyRelationResult dataResult) {
                // The server's list replaces the empty placeholder list given in onCreate.
                mAdapter.setList(dataResult.getData());
            }

            @Override
            public void onRequestFailure(BabyRelationResult dataResult) {
                PromptUtils.showToast(dataResult.getErrorMsg());
            }
        });
    }

    private void inviteBaby(String relation) {
        // The numeric id is turned into a string by concatenating it with an empty string.
        BabyApi.requestBabyFollow(UserUtils.getAccessToken(), BabyResult.get_id()+"", relation)
                .execute(new RequestCallback<DWBaseResult>() {
                    @Override
                    public void onRequestSuccess(DWBaseResult dataResult) {
                        PromptUtils.showToast(R.string.add_baby_success);
                        // The baby becomes current only after the server confirms the follow.
                        UserUtils.setCurrentBabyInfo(BabyResult);
                        // Finishing keeps Back in MainActivity from returning to this picker.
                        startActivity(new Intent(RelationListActivity.this, MainActivity.class));
                        finish();
                    }

                    @Override
                    public void onRequestFailure(DWBaseResult dataResult) {
                        PromptUtils.showToast(dataResult.getErrorMsg());
                    }
                });
    }
}
