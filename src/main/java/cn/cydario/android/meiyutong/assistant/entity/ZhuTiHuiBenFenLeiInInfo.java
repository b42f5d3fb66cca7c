/*
 * Mirrors the category reply for Gson: result.data holds the category title, a list of books with
 * id, title and cover image, and a list of paintings typed as TabOnePaint. Only getters exist, so
 * the values come from parsing.
 */
package cn.cydario.android.meiyutong.assistant.entity;

import java.util.List;

/**
 * Reply of a themed picture book category, read with Gson: its title, its books and its paintings.
 */
public class ZhuTiHuiBenFenLeiInInfo {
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
            private String title;
            private List<ListBookBean> listBook;
            /**
             * If the reply lacks listPaint or listBook, Gson leaves that field null, so callers
             * must check for null before iterating.
             */
            private List<TabOnePaint> listPaint;

            public String getTitle() {
                return title;
            }

            public List<ListBookBean> getListBook() {
                return listBook;
            }

            public List<TabOnePaint> getListPaint() {
                return listPaint;
            }

            public static class ListBookBean {
                /**
                 * The id is kept as a String, so it can be sent back unchanged in a later request
                 * without number conversion.
                 */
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
