package com.galvotra.daiwa.lib.net.result;

import dk.zenvenix.net.retorfit.BaseResult;

import java.io.Serializable;

public class PraiseResult extends BaseResult {
    private int data;
    private Extra extra;

    public int getData() {
        return data;
    }

    public Extra getExtra() {
        return extra;
    }

    public static class Extra implements Serializable {
        private String content;

        public String getContent() {
            return content;
        }
    }
}
