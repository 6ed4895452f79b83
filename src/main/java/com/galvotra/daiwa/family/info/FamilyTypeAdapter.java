/*
 * A RecyclerView adapter that shows one tappable text row per family type string and reports taps
 * through SelectFamilyTypeCallback. The list and the callback are set through setters before the
 * adapter is attached, as FamilyTypeActivity does.
 */
package com.galvotra.daiwa.family.info;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.galvotra.daiwa.R;
import com.galvotra.daiwa.lib.base.BaseRecyclerAdapter;

import java.util.List;

public class FamilyTypeAdapter extends BaseRecyclerAdapter<FamilyTypeAdapter.ViewHolder> {

    private List<String> familyTypeList;
    private SelectFamilyTypeCallback selectFamilyTypeCallback;

    public FamilyTypeAdapter(Context context) {
        super(context);
    }

    /**
     * Stores the reference without notifying the RecyclerView. It must therefore be called before
     * the adapter is attached, or be followed by a notify call.
     */
    public void setFamilyTypeList(List<String> list) {
        familyTypeList = list;
    }

    public void setSelectFamilyTypeCallback(SelectFamilyTypeCallback selectFamilyTypeCallback) {
        this.selectFamilyTypeCallback = selectFamilyTypeCallback;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(mContext).inflate(R.layout.layout_family_type_item, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(final ViewHolder viewHolder, int position) {
        viewHolder.onBind(position);
    }

    @Override
    public int getItemCount() {
        // A list that was never set counts as zero rows.
        if (familyTypeList != null) {
            return familyTypeList.size();
        }
        return 0;
    }

    class ViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {

        /**
         * Holds the string last bound to this holder, so a click on a recycled row reports that
         * row's current entry rather than the one it was created for.
         */
        private String familyType;
        private TextView familyTypeView;

        public ViewHolder(View itemView) {
            super(itemView);
            familyTypeView = (TextView) itemView.findViewById(R.id.family_type_item_text);
        }

        public void onBind(int position) {
            familyType = familyTypeList.get(position);
            familyTypeView.setText(familyType);
            familyTypeView.setOnClickListener(this);
        }

        @Override
        public void onClick(View v) {
            // Clicks are dropped when no callback has been set.
            if (v.getId() == R.id.family_type_item_text && selectFamilyTypeCallback != null) {
                selectFamilyTypeCallback.selectFamilyType(familyType);
            }
        }
    }

    public interface SelectFamilyTypeCallback {

        void selectFamilyType(String type);
    }
}
