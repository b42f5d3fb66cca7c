/*
 * Mirrors the book reply as Gson builds it, with getters only. Every field comes from the JSON key
 * of the same name, and a missing key stays null. result holds the book's identifiers, a list of
 * pages and one games object. Each page names two scene strings and a list of animations that are
 * identified only by name.
 */
package cn.cydario.android.meiyutong.assistant.entity;

import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * Reply describing one picture book, read with Gson: the folder it unpacks to, its zip (JSON key
 * "package"), the page set that shows it, its pages with their scenes and animations, and the questions of its game.
 */
public class HuiBenDetailInfo {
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
        private String pid;
        private String fileName;
        /**
         * Which page set (HuiBen01..07) shows the book, e.g. "07".
         */
        private String detailNo;
        /**
         * package is a Java keyword and cannot be a field name, so the field is packageX and this
         * annotation tells Gson to fill it from the JSON key "package". Renaming the field is
         * harmless, but dropping the annotation would leave it null.
         */
        @SerializedName("package")
        private String packageX;
        private List<PicbooksBean> picbooks;
        private GamesBean games;

        public String getPid() {
            return pid;
        }

        public String getFileName() {
            return fileName;
        }

        public String getDetailNo() {
            return detailNo;
        }

        public String getPackageX() {
            return packageX;
        }

        public List<PicbooksBean> getPicbooks() {
            return picbooks;
        }

        public GamesBean getGames() {
            return games;
        }

        public static class PicbooksBean {
            private String title;
            private String sceneBgName;
            private String sceneBfName;
            private List<LottiesBean> lotties;

            public String getTitle() {
                return title;
            }

            public String getSceneBgName() {
                return sceneBgName;
            }

            public String getSceneBfName() {
                return sceneBfName;
            }

            public List<LottiesBean> getLotties() {
                return lotties;
            }

            /**
             * Each animation is identified only by its name string; nothing else about it is
             * parsed.
             */
            public static class LottiesBean {
                private String name;

                public String getName() {
                    return name;
                }
            }
        }

        public static class GamesBean {
            /**
             * The field name is the JSON key itself, so Gson fills it only while the reply uses
             * exactly that key. Renaming the field without adding a SerializedName annotation
             * would leave the list null.
             */
            private List<P01Game01Bean> p01_game01;

            public List<P01Game01Bean> getP01_game01() {
                return p01_game01;
            }

            public static class P01Game01Bean {
                private String question;

                public String getQuestion() {
                    return question;
                }
            }
        }
    }
}
