package cn.cydario.android.meiyutong.assistant.entity;

/**
 * Reply of the sign-in calendar, read with Gson. result lists the signed-in days of the month,
 * comma-separated, or is empty.
 */
public class CheckInInfo {
    private String code;
    private String msg;
    private String result;

    public String getCode() {
        return code;
    }

    public String getMsg() {
        return msg;
    }

    public String getResult() {
        return result;
    }
}
