/*
 * Expandable group of Datatimes rows belonging to one member, with a mutable int status.
 */
package com.galvotra.daiwa.plan;

import com.galvotra.daiwa.lib.net.result.UserMembersResult;

import dk.zenvenix.ExpandViewHolder.ExpandableGroup;

import java.util.List;

public class JhDataTime extends ExpandableGroup<Datatimes> {

    private List<Datatimes> dataslist;
    public UserMembersResult.Member member;
    public int status;

    public JhDataTime(UserMembersResult.Member member, List<Datatimes> items) {
        super(items);
        this.member = member;
    }

    /**
     * Returns only what setDataslist stored; the items passed to the constructor go to
     * ExpandableGroup instead.
     */
    public List<Datatimes> getDataslist() {
        return dataslist;
    }

    public void setDataslist(List<Datatimes> dataslist) {
        this.dataslist = dataslist;
    }

    public UserMembersResult.Member getMember() {
        return member;
    }

    public void setMember(UserMembersResult.Member member) {
        this.member = member;
    }

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    /**
     * Equality and hash use only member, so two groups with the same member but different items or
     * status count as equal, e.g. in a HashSet or a contains check; member must be non-null or
     * both methods throw NullPointerException.
     */
    @Override
    public boolean equals(Object o) {
        if (this == o) {
            return true;
        }
        if (o == null || this.getClass() != o.getClass()) {
            return false;
        }
        JhDataTime t = (JhDataTime) o;
        return member.equals(t.member);

    }

    @Override
    public int hashCode() {
        return member.hashCode();
    }
}
