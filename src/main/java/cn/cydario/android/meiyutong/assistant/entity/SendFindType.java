package cn.cydario.android.meiyutong.assistant.entity;

/**
 * EventBus event from AddFindThemActivity: state "getFindThemSuccess" and the theme chosen for a
 * new find entry ("5" baby, "3" growing up).
 */
public class SendFindType {

    private String state;
    private String type;

    public SendFindType(String state, String type) {
        this.state = state;
        this.type = type;
    }

    public String getState() {
        return state;
    }

    public void setState(String state) {
        this.state = state;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }
}
