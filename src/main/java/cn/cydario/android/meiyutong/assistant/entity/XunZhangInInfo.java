/*
 * Mirrors the medal list reply for Gson, which fills fields by name. result.resuMap holds one
 * entry per medal, with both picture links and the lock flag.
 */
package cn.cydario.android.meiyutong.assistant.entity;

import java.util.List;

/**
 * Reply listing the medals, read with Gson; isLock "1" shows image, anything else lockimage.
 */
public class XunZhangInInfo {
    private String code;
    private String msg;
    private ResultBean result;

    public String getCode() {
        return code;
    }

    public String getMsg() {
        return msg;
    }

    public ResultBean getResult() {
        return result;
    }

    public static class ResultBean {
        private List<ResuMapBean> resuMap;

        public List<ResuMapBean> getResuMap() {
            return resuMap;
        }

        public static class ResuMapBean {
            private String image;
            private String lockimage;
            /**
             * isLock is text, so the check is a string comparison; a null or missing value is not
             * "1" and selects lockimage.
             */
            private String isLock;

            public String getImage() {
                return image;
            }

            public String getLockimage() {
                return lockimage;
            }

            public String getIsLock() {
                return isLock;
            }
        }
    }
}
