package cn.cydario.android.meiyutong.assistant.entity;

import java.util.List;

/**
 * The word list in the asset word.json, read with Gson.
 */
public class WordInfo {
    private List<DataBean> data;

    public List<DataBean> getData() {
        return data;
    }

    public static class DataBean {
        private String english;
        private String chinese;

        public String getEnglish() {
            return english;
        }

        public String getChinese() {
            return chinese;
        }
    }
}
