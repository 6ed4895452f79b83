/*
 * Models a video reply whose data holds one DataBean with a long _id, a title, a setSpeed flag, a
 * long progress and a list of VideoInfoListBean entries, each a URL with an isDefault flag.
 */
package com.galvotra.daiwa.lib.net.result;

import dk.zenvenix.net.retorfit.BaseResult;

import java.io.Serializable;
import java.util.List;

public class ReviewVideoEntity extends BaseResult {
    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public static class DataBean implements Serializable {
        private long _id;
        private String title;
        private boolean setSpeed;
        private long progress;
        /**
         * Nothing here requires exactly one entry to be default; there may be several or none, so
         * a picker needs a fallback.
         */
        private List<VideoInfoListBean> videoInfoList;

        public long get_id() {
            return _id;
        }

        public String getTitle() {
            return title;
        }

        public boolean isSetSpeed() {
            return setSpeed;
        }

        public long getProgress() {
            return progress;
        }

        public List<VideoInfoListBean> getVideoInfoList() {
            return videoInfoList;
        }

        public static class VideoInfoListBean implements Serializable {
            private String url;
            private boolean isDefault;

            public String getUrl() {
                return url;
            }

            /**
             * Named isIsDefault because the field itself is isDefault.
             */
            public boolean isIsDefault() {
                return isDefault;
            }
        }
    }
}
