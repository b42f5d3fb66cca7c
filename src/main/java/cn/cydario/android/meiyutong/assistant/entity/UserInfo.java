package cn.cydario.android.meiyutong.assistant.entity;

/**
 * The part of the user-info reply that the third tab reads with Gson: whether the user is in a
 * class ("1"), the user's age and the days of study.
 */
public class UserInfo {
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
        private String isClass;
        private String userAge;
        private String days;

        public String getIsClass() {
            return isClass;
        }

        public String getUserAge() {
            return userAge;
        }

        public String getDays() {
            return days;
        }
    }
}
