package cn.cydario.android.meiyutong.assistant.entity;

/**
 * Reply of the sentence lesson, read with Gson: the video to play.
 */
public class SentenceInInfo {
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
        private String playUrl;

        public String getPlayUrl() {
            return playUrl;
        }
    }
}
