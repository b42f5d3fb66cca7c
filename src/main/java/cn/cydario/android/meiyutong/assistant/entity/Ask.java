package cn.cydario.android.meiyutong.assistant.entity;

/**
 * One question of a review scene and the answer it expects. Both come from the scene's list in the
 * review reply.
 */
public class Ask {

    private String question;
    private String answer;

    public Ask(String question, String answer) {
        this.question = question;
        this.answer = answer;
    }

    public String getQuestion() {
        return question;
    }

    public void setQuestion(String question) {
        this.question = question;
    }

    public String getAnswer() {
        return answer;
    }

    public void setAnswer(String answer) {
        this.answer = answer;
    }
}
