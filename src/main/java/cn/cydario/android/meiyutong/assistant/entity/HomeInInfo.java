/*
 * Mirrors the reply as Gson builds it, from the top-level code, msg and result down to one small
 * class per list. Fields have no setters and are filled by reflection from JSON keys of the same
 * names. A key absent from the reply leaves its list null rather than empty, so callers must check
 * before iterating. BannerBean carries only pid and image, and WeekUpdateBean carries both pid and
 * tid. SecondClassBean and HotRecBean carry only tid and image.
 */
package cn.cydario.android.meiyutong.assistant.entity;

import java.util.List;

/**
 * Reply of the lower part of the first tab, read with Gson: banners, second classes, hot picks,
 * this week's updates, and isMilestone (1 when the user may open the milestone lesson).
 */
public class HomeInInfo {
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

    /**
     * Built empty by TabOnePersenter so the list can show before the reply comes; every list is
     * then null and isMilestone 0.
     */
    public static class ResultBean {
        /**
         * An int, unlike the String fields around it, so a missing key gives 0 rather than null.
         */
        private int isMilestone;
        private List<BannerBean> banner;
        private List<SecondClassBean> secondClass;
        private List<HotRecBean> hotRec;
        private List<WeekUpdateBean> weekUpdate;

        public int getIsMilestone() {
            return isMilestone;
        }

        public List<BannerBean> getBanner() {
            return banner;
        }

        public List<SecondClassBean> getSecondClass() {
            return secondClass;
        }

        public List<HotRecBean> getHotRec() {
            return hotRec;
        }

        public List<WeekUpdateBean> getWeekUpdate() {
            return weekUpdate;
        }

        /**
         * Has a pid but no tid, unlike the next two kinds, so it is looked up by a different id.
         */
        public static class BannerBean {
            private String pid;
            private String image;

            public String getPid() {
                return pid;
            }

            public String getImage() {
                return image;
            }
        }

        public static class SecondClassBean {
            private String tid;
            private String image;

            public String getTid() {
                return tid;
            }

            public String getImage() {
                return image;
            }
        }

        public static class HotRecBean {
            private String tid;
            private String image;

            public String getTid() {
                return tid;
            }

            public String getImage() {
                return image;
            }
        }

        /**
         * The only entry kind with text and progress, so it can be shown as a full row rather than
         * just a picture.
         */
        public static class WeekUpdateBean {
            private String pid;
            private String tid;
            private String title;
            private String des;
            private String image;
            /**
             * Kept as text; a caller needing the number must parse it, and a missing or
             * non-numeric value is not guarded here.
             */
            private String progress;

            public String getPid() {
                return pid;
            }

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
