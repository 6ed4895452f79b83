/*
 * Feeds the help list: each PhoneInfo is a parent row that starts collapsed, and its children are
 * its HelpStepData steps. ExpandableAdapter supplies getParent, expandParent and collapseParent;
 * this subclass inflates the two row layouts and binds them. A tap on a parent's name toggles that
 * parent open or closed. Each child row shows a 1-based step number, its text and, when present, a
 * drawable looked up by name.
 */
package com.galvotra.daiwa.plan;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.galvotra.daiwa.R;
import com.galvotra.daiwa.lib.widget.view.expandablerecyclerview.widget.ChildViewHolder;
import com.galvotra.daiwa.lib.widget.view.expandablerecyclerview.widget.ExpandableAdapter;
import com.galvotra.daiwa.lib.widget.view.expandablerecyclerview.widget.Parent;
import com.galvotra.daiwa.lib.widget.view.expandablerecyclerview.widget.ParentViewHolder;

import java.util.List;

public class AlarmHelpAdapter extends ExpandableAdapter<AlarmHelpAdapter.PhoneViewHolder, AlarmHelpAdapter.StepViewHolder, AlarmHelpAdapter.PhoneInfo, AlarmHelpActivity.HelpStepData> {
    /**
     * Used both to inflate the row layouts and to resolve step images by name.
     */
    private Context context;

    public AlarmHelpAdapter(Context context, List<PhoneInfo> phones) {
        super(phones);
        this.context = context;
        setExpandCollapseMode(1);
    }

    public void setData(List<PhoneInfo> list) {
        invalidate(list);
    }


    @Override
    public PhoneViewHolder onCreateParentViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.layout_alarm_help_parent, parent,false);
        PhoneViewHolder holder = new PhoneViewHolder(view);
        return holder;
    }

    @Override
    public StepViewHolder onCreateChildViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.layout_alarm_help_child, parent,false);
        StepViewHolder holder = new StepViewHolder(view);
        return holder;
    }

    @Override
    public void onBindParentViewHolder(PhoneViewHolder parentViewHolder, int parentPosition) {
        // parentPosition indexes the PhoneInfo list; the holder keeps the same index for its click
        // toggle.
        parentViewHolder.bind(parentPosition,getParent(parentPosition));
    }

    @Override
    public void onBindChildViewHolder(StepViewHolder childViewHolder, int parentPosition, int childPosition) {
        // Children are read straight from PhoneInfo.getChildren(), so childPosition must lie
        // within that parent's step list.
        childViewHolder.bind(childPosition, getParent(parentPosition).getChildren().get(childPosition));
    }

    /**
     * A parent entry whose children are its step list; every entry starts collapsed but can be
     * expanded.
     */
    public static class PhoneInfo implements Parent<AlarmHelpActivity.HelpStepData>{
        private String phoneName;
        private List<AlarmHelpActivity.HelpStepData> stepDatas;

        public PhoneInfo(String phoneName, List<AlarmHelpActivity.HelpStepData> stepDatas) {
            this.phoneName = phoneName;
            this.stepDatas = stepDatas;
        }

        public String getPhoneName() {
            return phoneName;
        }

        public void setPhoneName(String phoneName) {
            this.phoneName = phoneName;
        }

        public List<AlarmHelpActivity.HelpStepData> getStepDatas() {
            return stepDatas;
        }

        public void setStepDatass(List<AlarmHelpActivity.HelpStepData> stepDatas) {
            this.stepDatas = stepDatas;
        }

        @Override
        public List<AlarmHelpActivity.HelpStepData> getChildren() {
            // Returns the same list object held in stepDatas, so a call to setStepDatass changes
            // what the adapter shows as children.
            return stepDatas;
        }

        @Override
        public boolean isInitiallyExpanded() {
            return false;
        }

        @Override
        public boolean isInitiallyExpandable() {
            return true;
        }
    }

    public class PhoneViewHolder extends ParentViewHolder<PhoneInfo> {
        private TextView phoneName;
        private TextView kind;

        public PhoneViewHolder(View itemView) {
            super(itemView);
            itemView.setEnabled(true);
            kind = (TextView) itemView.findViewById(R.id.alarm_help_kind);
            phoneName = (TextView) itemView.findViewById(R.id.alarm_help_name);

        }

        /**
         * position is captured by the click listener set here, so the listener from the latest
         * bind decides which parent a tap toggles.
         */
        public void bind(final int position, PhoneInfo phoneInfo) {
            // Only two fixed names show the kind label, and the ternary picks its text by which
            // one matched. Any other name hides the label with GONE, so it takes no space.
            if(phoneInfo.getPhoneName().equals("小米") || phoneInfo.getPhoneName().equals("360")) {
                kind.setVisibility(View.VISIBLE);
                kind.setText(phoneInfo.getPhoneName().equals("小米") ? "手机" :"第三方安全管家");
            } else {
                kind.setVisibility(View.GONE);
            }

            phoneName.setText(phoneInfo.getPhoneName());

            // The listener sits on the name TextView, not the whole row, and is replaced on every
            // bind so a recycled holder toggles its current position.
            phoneName.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // isExpanded comes from ParentViewHolder and decides whether this tap
                    // collapses or expands.
                    if (isExpanded()) {
                        collapseParent(position);
                    } else {
                        expandParent(position);
                    }
                }
            });

        }

    }

    public class StepViewHolder extends ChildViewHolder<AlarmHelpActivity.HelpStepData> {
        private TextView stepText;
        private ImageView stepImage;

        public StepViewHolder(View itemView) {
            super(itemView);

            stepText = (TextView) itemView.findViewById(R.id.step_text);
            stepImage = (ImageView) itemView.findViewById(R.id.step_image);

        }

        public void bind(int position, AlarmHelpActivity.HelpStepData helpData) {
            // Step numbers are 1-based: childPosition 0 shows as 1, then the separator character,
            // then the text.
            stepText.setText("" + (position+1) +"、"+ helpData.getText());
            // A null imgName hides the image. Otherwise the name is resolved with getIdentifier as
            // a drawable in this app's package.
            if(helpData.getImgName()!= null) {
                stepImage.setVisibility(View.VISIBLE);
                stepImage.setImageResource(context.getResources().getIdentifier(helpData.getImgName(), "drawable", context.getPackageName()));
            } else {
                stepImage.setVisibility(View.GONE);
            }

        }
    }



}
