package cn.cydario.android.meiyutong.assistant.entity;

/**
 * A card of the card-matching game: its picture URL, its word, and the local path of the word's
 * audio (path + folder + "/" + word + ".mp3").
 */
public class GameCard {

    private String image;
    private String word;
    private String audioPath;

    public GameCard(String image, String word, String audioPath) {
        this.image = image;
        this.word = word;
        this.audioPath = audioPath;
    }

    public String getImage() {
        return image;
    }

    public void setImage(String image) {
        this.image = image;
    }

    public String getWord() {
        return word;
    }

    public void setWord(String word) {
        this.word = word;
    }

    public String getAudioPath() {
        return audioPath;
    }

    public void setAudioPath(String audioPath) {
        this.audioPath = audioPath;
    }
}
