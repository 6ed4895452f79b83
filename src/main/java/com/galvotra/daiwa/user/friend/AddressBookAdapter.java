/*
 * Builds a sectioned contact list for a RecyclerView: setAddressBook groups contacts under the
 * upper-cased first letter of their name's pinyin, sorts the groups, and flattens them into one
 * list where a String header precedes each group's contacts. The row type is chosen by whether the
 * list item is a String, so headers and contact rows share one list and one position space.
 * getIndexList and getScrollPosition expose the header letters and their positions for jumping to
 * a section. Each contact row has an invite button that sends an SMS carrying the current user's
 * id.
 */
package com.galvotra.daiwa.user.friend;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import com.galvotra.daiwa.R;
import com.galvotra.daiwa.lib.base.BaseRecyclerAdapter;
import com.galvotra.daiwa.lib.utils.AddressBookUtils;
import com.galvotra.daiwa.user.UserInfoUtils;

import dk.zenvenix.utils.StringUtils;
import dk.zenvenix.utils.SystemUtils;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

public class AddressBookAdapter extends BaseRecyclerAdapter<AddressBookAdapter.ViewHolder> {

    /**
     * View-type codes returned by getItemViewType and tested in onCreateViewHolder and the
     * ViewHolder; any two distinct values work.
     */
    private int ITEM_TYPE_INDEX = 1;
    private int ITEM_TYPE_CONTENT = 2;

    // Mixed list: String index headers followed by their contacts
    private List contactList;
    private List<String> indexList;

    public AddressBookAdapter(Context context) {
        super(context);
    }

    /**
     * Rebuilds both lists from scratch on each call; a null address book leaves an empty list, so
     * getItemCount returns 0.
     */
    public void setAddressBook(List<AddressBookUtils.Contact> addressBook) {
        contactList = new ArrayList();
        if (addressBook==null) {
            notifyDataSetChanged();
            return;
        }

        indexList = new ArrayList<>();

        Map<String, List<AddressBookUtils.Contact>> indexListMap = new TreeMap<>();

        String index;
        for (AddressBookUtils.Contact contact : addressBook) {

            // Assumes every contact has a non-null name, since it is trimmed unconditionally.
            String name = contact.getName().trim();

            String pinYin = StringUtils.getPingYin(name);

            // Only a pinyin whose first character is a letter gets its own section; an empty
            // pinyin or one starting with a digit or symbol falls into the catch-all bucket.
            if (!TextUtils.isEmpty(pinYin) && StringUtils.isLetter(pinYin.substring(0,1))) {
                index = pinYin.substring(0,1).toUpperCase();
            }
            else {
                // "ZZ" sorts after all letters and is shown as "#"
                index = "ZZ";
            }

            List<AddressBookUtils.Contact> mapValue;
            // Get-or-create the bucket for this letter; contacts inside a bucket keep the order
            // they had in the input list.
            if (indexListMap.get(index) == null) {
                mapValue = new ArrayList<>();
            }
            else {
                mapValue = indexListMap.get(index);
            }
            mapValue.add(contact);
            indexListMap.put(index, mapValue);
        }

        // TreeMap iterates keys in sorted order, so sections come out A to Z with the catch-all
        // last; e.g. two contacts under "L", one under "A" and one non-letter give ["A", c1, "L",
        // c2, c3, "#", c4] with index list ["A", "L", "#"].
        for (String key : indexListMap.keySet()) {
            contactList.add(key.equals("ZZ") ? "#" : key);
            indexList.add(key.equals("ZZ") ? "#" : key);
            for (AddressBookUtils.Contact contact : indexListMap.get(key)) {
                contactList.add(contact);
            }
        }

        notifyDataSetChanged();
    }

    /**
     * Returns a fresh array so callers cannot change indexList; before any data is set it returns
     * an empty array.
     */
    public String[] getIndexList() {
        if (indexList!=null) {
            return indexList.toArray(new String[]{});
        }
        else {
            return new String[]{};
        }
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

        View itemView = null;
        if (viewType == ITEM_TYPE_INDEX) {
            itemView = LayoutInflater.from(mContext).inflate(R.layout.layout_friend_title_item, parent, false);
        }
        else if (viewType == ITEM_TYPE_CONTENT) {
            itemView = LayoutInflater.from(mContext).inflate(R.layout.layout_address_book_item, parent, false);
        }
        return new ViewHolder(itemView, viewType);
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        holder.onBind(position, getItemViewType(position));
    }

    @Override
    public int getItemCount() {
        if (contactList!=null) {
            return contactList.size();
        }
        return 0;
    }

    /**
     * Headers are the only String items in the mixed list; everything else is a Contact.
     */
    @Override
    public int getItemViewType(int position) {
        if (contactList.get(position) instanceof String) {
            return ITEM_TYPE_INDEX;
        }
        else {
            return ITEM_TYPE_CONTENT;
        }
    }

    /**
     * Looks up a header by its displayed text (for example "#" rather than "ZZ") and returns its
     * adapter position, or -1 if that section does not exist or no data has been set.
     */
    public int getScrollPosition(String s) {
        if (contactList!=null && contactList.contains(s)) {
            return contactList.indexOf(s);
        }
        return -1;
    }

    class ViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener{

        private Button contactInvite;
        private TextView contactName;

        private TextView letterTextView;

        /**
         * Contact bound to this row; it is cleared for header rows so a recycled holder never
         * keeps a stale contact.
         */
        private AddressBookUtils.Contact contact;

        public ViewHolder(View itemView, int viewType) {
            super(itemView);

            // Only content rows have the name and invite views, so the other fields stay null on
            // header holders.
            if (viewType == ITEM_TYPE_INDEX) {
                letterTextView = (TextView) itemView.findViewById(R.id.friend_index_text);
            }
            else {
                contactName = (TextView) itemView.findViewById(R.id.contact_name);
                contactInvite = (Button) itemView.findViewById(R.id.contact_invite);

                contactInvite.setOnClickListener(this);
            }
        }

        public void onBind(int position, int itemType) {

            if (itemType==ITEM_TYPE_INDEX) {
                contact = null;
                String index = (String) contactList.get(position);
                letterTextView.setText(index);
            }
            else {
                contact = (AddressBookUtils.Contact) contactList.get(position);
                contactName.setText(contact.getName());
            }
        }

        @Override
        public void onClick(View v) {

            if (v.getId() == R.id.contact_invite) {
                // The invite button exists only on content rows, so contact is always set by
                // onBind before this can fire.
                SystemUtils.sendSMS(mContext, contact.getPhoneNumber(), mContext.getString(R.string.add_friend_share_content, UserInfoUtils.getUserInfo().get_id()));
            }
        }
    }
}
