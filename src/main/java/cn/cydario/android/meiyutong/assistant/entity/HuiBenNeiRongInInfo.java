package cn.cydario.android.meiyutong.assistant.entity;

import java.io.Serializable;
import java.util.List;

/**
 * Pages of a picture book, read with Gson. The page list is passed on as the "data" extra, so the
 * beans are Serializable; islued is 1 once the child has recorded the page.
 */
public class HuiBenNeiRongInInfo implements Serializable {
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

    public static class ResultBean implements Serializable {
        private List<ListBean> list;

        public List<ListBean> getList() {
            return list;
        }

        public static class ListBean implements Serializable {
            private String title;
            private int islued;

            public String getTitle() {
                return title;
            }

            public int getIslued() {
                return islued;
            }

            public void setIslued(int islued) {
                this.islued = islued;
            }
        }
    }
}
