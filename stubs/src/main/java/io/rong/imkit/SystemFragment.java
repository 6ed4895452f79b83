// Stands in for RongCloud IM (imkit): the system conversation screen: its messages without an input panel.
package io.rong.imkit;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import io.rong.imkit.fragment.ConversationFragment;

public class SystemFragment extends ConversationFragment {

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        ViewGroup root = (ViewGroup) super.onCreateView(inflater, container, savedInstanceState);
        for (int i = 0; i < root.getChildCount(); i++) {
            if (root.getChildAt(i) instanceof RongExtension) {
                root.getChildAt(i).setVisibility(View.GONE);
            }
        }
        return root;
    }
}
