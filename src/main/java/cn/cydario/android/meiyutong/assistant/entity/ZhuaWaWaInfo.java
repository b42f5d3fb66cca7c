/*
 * Mirrors the claw machine reply for Gson: result.list holds one entry per round, and each round's
 * toys list gives a picture, a letter and the isCurrent flag.
 */
package cn.cydario.android.meiyutong.assistant.entity;

import java.util.List;

/**
 * Reply of the claw machine game, read with Gson: per round its toys; isCurrent is "1" on the toy
 * whose letter is asked for.
 */
public class ZhuaWaWaInfo {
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
            private List<ToysBean> toys;

            public List<ToysBean> getToys() {
                return toys;
            }

            public static class ToysBean {
                private String image;
                /**
                 * isCurrent is text, so finding the toy whose letter is asked for means scanning
                 * toys for "1". Nothing here ensures that exactly one toy has it, so a round may
                 * yield none or several.
                 */
                private String isCurrent;
                private String alphabet;

                public String getImage() {
                    return image;
                }

                public String getIsCurrent() {
                    return isCurrent;
                }

                public String getAlphabet() {
                    return alphabet;
                }
            }
        }
    }
}
