package com.galvotra.daiwa.view.mode;

/**
 * What a comment being written answers: the first-time note fId, and the comment cId with its
 * author's name when it is a reply (cId 0 comments on the note itself).
 */
public class FirstTimeCommentMode {

    private int fId;
    private long cId;
    private String cUserName;

    public FirstTimeCommentMode(int fId, long cId) {
        this(fId, cId, null);
    }

    public FirstTimeCommentMode(int fId, long cId, String cUserName) {
        this.fId = fId;
        this.cId = cId;
        this.cUserName = cUserName;
    }

    public int getfId() {
        return fId;
    }

    /** The comment ids the old server hands out fit an int, which its comment request takes. */
    public int getcId() {
        return (int) cId;
    }

    public String getcUserName() {
        return cUserName;
    }
}
