package cn.cydario.android.meiyutong.assistant.entity;

import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * Reply describing one picture book, read with Gson: the folder it unpacks to, its zip (JSON key
 * "package"), its pages with their scenes and animations, and the questions of its game.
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
        private String fileName;
        @SerializedName("package")
        private String packageX;
        private List<PicbooksBean> picbooks;
        private GamesBean games;

        public String getFileName() {
            return fileName;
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

            public static class LottiesBean {
                private String name;

                public String getName() {
                    return name;
                }
            }
        }

        public static class GamesBean {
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
