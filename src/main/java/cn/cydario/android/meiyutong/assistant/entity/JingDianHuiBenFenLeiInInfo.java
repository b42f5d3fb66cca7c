/*
 * Mirrors the category reply as Gson builds it, with getters only. rightList is a list of lists in
 * which entry i holds the books of leftList entry i, so the two are read by the same index.
 * Picking the third category, for example, reads leftList.get(2) and rightList.get(2).
 */
package cn.cydario.android.meiyutong.assistant.entity;

import java.util.List;

/**
 * Reply of the classic picture book categories, read with Gson: the categories on the left and, at
 * the same index on the right, the books of each.
 */
public class JingDianHuiBenFenLeiInInfo {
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
        private DataBean data;

        public DataBean getData() {
            return data;
        }

        public static class DataBean {
            private List<LeftListBean> leftList;
            /**
             * Parsed straight into nested lists with no length check. If the reply holds fewer
             * inner lists than categories, get(i) on the outer list throws
             * IndexOutOfBoundsException, so callers should compare both sizes.
             */
            private List<List<RightListBean>> rightList;

            public List<LeftListBean> getLeftList() {
                return leftList;
            }

            public List<List<RightListBean>> getRightList() {
                return rightList;
            }

            public static class LeftListBean {
                private String tid;
                private String title;

                public String getTid() {
                    return tid;
                }

                public String getTitle() {
                    return title;
                }
            }

            public static class RightListBean {
                private String id;
                private String title;
                private String image;

                public String getId() {
                    return id;
                }

                public String getTitle() {
                    return title;
                }

                public String getImage() {
                    return image;
                }
            }
        }
    }
}
