package cn.cydario.android.meiyutong.assistant.entity;

import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * Reply listing the books read lately, read with Gson. The class of a book comes under the JSON key
 * "class"; progress is a percentage in a String.
 */
public class ZuiJinReadInfo {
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
        private List<ListMapBean> listMap;

        public List<ListMapBean> getListMap() {
            return listMap;
        }

        public static class ListMapBean {
            private String title;
            private String des;
            @SerializedName("class")
            private String classX;
            private String image;
            private String progress;

            public String getTitle() {
                return title;
            }

            public String getDes() {
                return des;
            }

            public String getClassX() {
                return classX;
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
