/*
 * Mirrors the balloon game reply so that Gson can fill it by field name: code and msg, then
 * result.list with one ListBean per round, each holding the balloons to choose from. There are no
 * setters or constructors, so values are set only by Gson's reflection.
 */
package cn.cydario.android.meiyutong.assistant.entity;

import java.util.List;

/**
 * Reply of the balloon game, read with Gson: per round the word, its picture and three balloons,
 * each with a letter and its index ("0" to "2").
 */
public class SkyInfo {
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
            private String image;
            private String word;
            private List<WaitToChooseBean> waitToChoose;

            public String getImage() {
                return image;
            }

            public String getWord() {
                return word;
            }

            public List<WaitToChooseBean> getWaitToChoose() {
                return waitToChoose;
            }

            public static class WaitToChooseBean {
                private String alphabet;
                /**
                 * The index is a String, not a number, so code that compares it with a list
                 * position must either parse it or compare it as text.
                 */
                private String index;

                public String getAlphabet() {
                    return alphabet;
                }

                public String getIndex() {
                    return index;
                }
            }
        }
    }
}
