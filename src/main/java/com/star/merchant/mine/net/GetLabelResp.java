/*
 * Holds the reply to a label query. Besides status and message, data wraps a list of labels, each
 * with an int id, a name and whether it is already selected.
 */
package com.star.merchant.mine.net;

import java.util.List;

public class GetLabelResp {
    private String message;
    private String status;
    private DataBean data;

    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public DataBean getData() {
        return data;
    }

    public void setData(DataBean data) {
        this.data = data;
    }

    public static class DataBean {
        private List<ListBean> list;

        public List<ListBean> getList() {
            return list;
        }

        public void setList(List<ListBean> list) {
            this.list = list;
        }

        public static class ListBean {
            /**
             * The label_id field is a primitive int, so it reads as 0 when unset. Keep that in
             * mind if 0 could also be a real id.
             */
            private int label_id;
            /**
             * The field name lable_name is spelled this way to match its key, so keep the spelling
             * as is.
             */
            private String lable_name;
            /**
             * The hasTag field is a primitive boolean, so a label without the key reads as not
             * selected (false).
             */
            private boolean hasTag;  // 是否已选

            public int getLabel_id() {
                return label_id;
            }

            public void setLabel_id(int label_id) {
                this.label_id = label_id;
            }

            public String getLable_name() {
                return lable_name;
            }

            public void setLable_name(String lable_name) {
                this.lable_name = lable_name;
            }

            public boolean isHasTag() {
                return hasTag;
            }

            public void setHasTag(boolean hasTag) {
                this.hasTag = hasTag;
            }
        }
    }
}
