/*
 * Callbacks that receive the member whose child list should be expanded or hidden.
 */
package com.galvotra.daiwa.plan;

import com.galvotra.daiwa.lib.net.result.UserMembersResult;

public interface ItemClickListener {
    /**
     * 展开该子列表
     */
    void onExpandChildren(UserMembersResult.Member bean);

    /**
     * 隐藏该子列表
     */
    void onHideChildren(UserMembersResult.Member bean);
}
