/*
 * Holds the parsed reply as Gson fills it. Fields are set by reflection from JSON keys of the same
 * names and have only getters, so a key missing from the reply leaves its field null.
 */
package cn.cydario.android.meiyutong.assistant.entity;

import java.util.List;

/**
 * Reply listing animated picture books, read with Gson. progress is a percentage in a String.
 */
public class DongTaiHuiBenInInfo {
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
        private List<ListBean> list;

        public List<ListBean> getList() {
            return list;
        }

        public static class ListBean {
            private String tid;
            private String title;
            private String des;
            private String image;
            /**
             * Kept as text; a caller needing the number must parse it, and a missing or
             * non-numeric value is not guarded here.
             */
            private String progress;

            public String getTid() {
                return tid;
            }

            public String getTitle() {
                return title;
            }

            public String getDes() {
                return des;
            }

            public String getImage() {
                return image;
            }

            public String getProgress() {
                return progress;
            }
        }
    }
}
