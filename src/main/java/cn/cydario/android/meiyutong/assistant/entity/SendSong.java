package cn.cydario.android.meiyutong.assistant.entity;

/**
 * EventBus event from the song list (tag "ChangeSongItem"): the song picked and its place in the
 * list.
 */
public class SendSong {

    private String tag;
    private Song song;
    private int position;

    public SendSong(String tag, Song song, int position) {
        this.tag = tag;
        this.song = song;
        this.position = position;
    }

    public String getTag() {
        return tag;
    }

    public void setTag(String tag) {
        this.tag = tag;
    }

    public Song getSong() {
        return song;
    }

    public void setSong(Song song) {
        this.song = song;
    }

    public int getPosition() {
        return position;
    }

    public void setPosition(int position) {
        this.position = position;
    }
}
