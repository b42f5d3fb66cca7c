package cn.cydario.android.meiyutong.assistant.entity;

import java.util.List;

/**
 * Reply listing the user's works, read with Gson, each with its score and date.
 */
public class ZuoPinInfo {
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
        private List<ListMapBean> listMap;

        public List<ListMapBean> getListMap() {
            return listMap;
        }

        public static class ListMapBean {
            private String title;
            private String image;
            private String date;
            private String score;
            /** A recorded picture book: the book's pid and fileName, and the uploaded zip of its pages and recordings. */
            private String pid;
            private String fileName;
            private String zipUrl;

            public String getTitle() {
                return title;
            }

            public String getImage() {
                return image;
            }

            public String getDate() {
                return date;
            }

            public String getScore() {
                return score;
            }

            public String getPid() {
                return pid;
            }

            public String getFileName() {
                return fileName;
            }

            public String getZipUrl() {
                return zipUrl;
            }
        }
    }
}
