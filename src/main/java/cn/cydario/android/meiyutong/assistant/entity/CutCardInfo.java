package cn.cydario.android.meiyutong.assistant.entity;

import java.util.List;

/**
 * Reply of the card-cutting game, read with Gson: one entry per round, each with its cards;
 * isCurrent is "1" on the card whose letter is asked for.
 */
public class CutCardInfo {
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
            private List<CardsBean> cards;

            public List<CardsBean> getCards() {
                return cards;
            }

            public static class CardsBean {
                private String image;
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
