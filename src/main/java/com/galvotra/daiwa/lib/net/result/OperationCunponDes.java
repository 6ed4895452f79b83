package com.galvotra.daiwa.lib.net.result;

import dk.zenvenix.net.retorfit.BaseResult;

import java.io.Serializable;

public class OperationCunponDes extends BaseResult {
    private String _id;
    private String type;
    private long createTime;
    private Session session;

    public String get_id() {
        return _id;
    }

    public String getType() {
        return type;
    }

    public long getCreateTime() {
        return createTime;
    }

    public Session getSession() {
        return session;
    }

    public static class Session implements Serializable {
        private Long id;
        private String title;
        private String sName;
        private int status;

        public Long getId() {
            return id;
        }

        public String getTitle() {
            return title;
        }

        public String getSName() {
            return sName;
        }

        public int getStatus() {
            return status;
        }

        public void setStatus(int status) {
            this.status = status;
        }
    }
}
