/*
 * Serializable counterpart of JhDataTime built on ExpandableChildGroup, holding DatatimesCopyBean
 * rows for one member plus an int status.
 */
package com.galvotra.daiwa.plan;

import com.galvotra.daiwa.lib.net.result.UserMembersResult;

import dk.zenvenix.ExpandViewHolder.ExpandableChildGroup;

import java.io.Serializable;
import java.util.List;

/**
 * Serializing an instance needs member and every element of dataslist to be serializable too,
 * otherwise writeObject throws NotSerializableException.
 */
public class JhDataTimeCopyBean extends ExpandableChildGroup<DatatimesCopyBean> implements Serializable {

    private List<DatatimesCopyBean> dataslist;
    private UserMembersResult.Member member;
    public int status;

    public JhDataTimeCopyBean(UserMembersResult.Member member, List<DatatimesCopyBean> items) {
        super(items);
        this.member = member;
    }

    public List<DatatimesCopyBean> getDataslist() {
        return dataslist;
    }

    public void setDataslist(List<DatatimesCopyBean> dataslist) {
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
     * As in JhDataTime, identity is the member alone: status and item lists are ignored, and a
     * null member makes equals and hashCode throw.
     */
    @Override
    public boolean equals(Object o) {
        if (this == o) {
            return true;
        }
        if (o == null || this.getClass() != o.getClass()) {
            return false;
        }
        JhDataTimeCopyBean t = (JhDataTimeCopyBean) o;
        return member.equals(t.member);

    }

    @Override
    public int hashCode() {
        return member.hashCode();
    }

}
