/*
 * Shows a list of FirstResult.Data items in a RecyclerView, inflating one featured-item layout per
 * row. setFamilyAlbumFeaturedList stores the list together with a role and refreshes the view.
 * Each bound row hands its item and that shared role to a MainPageNewsFeedInfoView. Until a list
 * is set, the adapter reports zero items.
 */
package com.galvotra.daiwa.main;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.galvotra.daiwa.R;
import com.galvotra.daiwa.lib.base.BaseRecyclerAdapter;
import com.galvotra.daiwa.lib.net.result.FirstResult;
import com.galvotra.daiwa.main.view.MainPageNewsFeedInfoView;

import java.util.List;

public class FamilyAlbumFeaturedAdapter extends BaseRecyclerAdapter<FamilyAlbumFeaturedAdapter.ViewHolder> {
  
  private List<FirstResult.Data> familyAlbumFeaturedList;
  
  /**
   * Shared by all rows; a new value only reaches them through setFamilyAlbumFeaturedList, which
   * also triggers the rebind.
   */
  private int role;
  
  public FamilyAlbumFeaturedAdapter(Context context) {
    super(context);
  }
  
  public void setFamilyAlbumFeaturedList(List<FirstResult.Data> familyAlbumFeaturedList,
      int role) {
    this.familyAlbumFeaturedList = familyAlbumFeaturedList;
    this.role = role;
    notifyDataSetChanged();
  }
  
  @Override
  public FamilyAlbumFeaturedAdapter.ViewHolder onCreateViewHolder(ViewGroup viewGroup,
      int i) {
    View view = LayoutInflater.from(mContext).inflate(
        R.layout.layout_main_page_family_album_featured_item, viewGroup, false);
    return new ViewHolder(view);
  }
  
  @Override
  public void onBindViewHolder(FamilyAlbumFeaturedAdapter.ViewHolder viewHolder, int i) {
    viewHolder.onBind(familyAlbumFeaturedList.get(i));
  }
  
  @Override
  public int getItemCount() {
    if (familyAlbumFeaturedList != null) {
      return familyAlbumFeaturedList.size();
    }
    return 0;
  }
  
  class ViewHolder extends RecyclerView.ViewHolder {
    
    private MainPageNewsFeedInfoView infoView;
    
    public ViewHolder(View itemView) {
      super(itemView);
      // If the layout root is not a MainPageNewsFeedInfoView, infoView stays null and onBind
      // leaves the row unchanged.
      if (itemView instanceof MainPageNewsFeedInfoView) {
        infoView = (MainPageNewsFeedInfoView) itemView;
      } else {
        infoView = null;
      }
    }
    
    public void onBind(FirstResult.Data firstData) {
      if (infoView != null) {
        infoView.setNewsFeed(firstData, role);
      }
    }
  }
}
