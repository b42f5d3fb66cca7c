/*
 * Mirrors the game reply as Gson builds it, with getters only, so values come solely from JSON
 * keys of the same names and a missing key leaves a field null. Each round carries two letter
 * lists: alphabet spells the word in order, and waitToChoose holds the letters offered.
 */
package cn.cydario.android.meiyutong.assistant.entity;

import java.util.List;

/**
 * Reply of the train game, read with Gson: per round the word, its picture, its letters (isChoose
 * "1" on the gap to fill) and the letters offered for the gap.
 */
public class KaiHuoCheInfo {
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
            private String wordName;
            /**
             * One entry per letter, in word order, so a position here is the position in the word.
             */
            private List<AlphabetBean> alphabet;
            private List<WaitToChooseBean> waitToChoose;

            public String getImage() {
                return image;
            }

            public String getWordName() {
                return wordName;
            }

            public List<AlphabetBean> getAlphabet() {
                return alphabet;
            }

            public List<WaitToChooseBean> getWaitToChoose() {
                return waitToChoose;
            }

            public static class AlphabetBean {
                private String word;
                /**
                 * A String flag, so compare with "1".equals(...). A missing key leaves it null,
                 * and that comparison is then simply false, with no exception.
                 */
                private String isChoose;

                public String getWord() {
                    return word;
                }

                public String getIsChoose() {
                    return isChoose;
                }
            }

            public static class WaitToChooseBean {
                private String word;

                public String getWord() {
                    return word;
                }
            }
        }
    }
}
