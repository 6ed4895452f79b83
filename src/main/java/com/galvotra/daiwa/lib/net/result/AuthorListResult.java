/*
 * Response wrapper whose payload is a list of MediaInfoResult.Author entries; the setter stores
 * the reference it receives and the getter returns that same reference.
 */
package com.galvotra.daiwa.lib.net.result;

import dk.zenvenix.net.retorfit.BaseResult;

import java.util.List;

/**
 * 创作人列表
 */
public class AuthorListResult extends BaseResult {
    private List<MediaInfoResult.Author> data;

    public List<MediaInfoResult.Author> getData() {
        return data;
    }

    public void setData(List<MediaInfoResult.Author> data) {
        this.data = data;
    }
}
