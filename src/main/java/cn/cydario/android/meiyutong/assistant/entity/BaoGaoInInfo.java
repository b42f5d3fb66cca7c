/*
 * Gson fills these fields by name from the report reply. There are no setters, so the values come
 * only from parsing. getResult and getMedals return null when the reply lacks them.
 */
package cn.cydario.android.meiyutong.assistant.entity;

import java.util.List;

/**
 * Reply of the report screen, read with Gson: the medals won.
 */
public class BaoGaoInInfo {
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
        private List<MedalsBean> medals;

        public List<MedalsBean> getMedals() {
            return medals;
        }

        public static class MedalsBean {
            private String image;

            public String getImage() {
                return image;
            }
        }
    }
}
