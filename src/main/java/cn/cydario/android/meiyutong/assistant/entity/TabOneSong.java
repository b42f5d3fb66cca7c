/*
 * Carries eight strings for one recommended song: seven of the fields Song also keeps, plus a type
 * field that Song lacks. All values are set by the constructor and can be replaced through
 * setters.
 */
package cn.cydario.android.meiyutong.assistant.entity;

/**
 * A song recommended today on the first tab.
 */
public class TabOneSong {

    private String songName;
    private String fileLink;
    private String picRadio;
    /**
     * isLike is a String flag and the constructor accepts null, so a comparison that starts from
     * the constant, as in "1".equals(isLike), cannot throw.
     */
    private String isLike;
    private String albumTitle;
    private String artistName;
    private String type;
    private String songId;

    /**
     * The argument order (name, link, picture, like flag, album, artist, type, id) differs from
     * Song's long constructor. Converting between the two must map each field by name rather than
     * by position.
     */
    public TabOneSong(String songName, String fileLink, String picRadio, String isLike, String albumTitle, String artistName, String type, String songId) {
        this.songName = songName;
        this.fileLink = fileLink;
        this.picRadio = picRadio;
        this.isLike = isLike;
        this.albumTitle = albumTitle;
        this.artistName = artistName;
        this.type = type;
        this.songId = songId;
    }

    public String getSongName() {
        return songName;
    }

    public void setSongName(String songName) {
        this.songName = songName;
    }

    public String getFileLink() {
        return fileLink;
    }

    public void setFileLink(String fileLink) {
        this.fileLink = fileLink;
    }

    public String getPicRadio() {
        return picRadio;
    }

    public void setPicRadio(String picRadio) {
        this.picRadio = picRadio;
    }

    public String getIsLike() {
        return isLike;
    }

    public void setIsLike(String isLike) {
        this.isLike = isLike;
    }

    public String getAlbumTitle() {
        return albumTitle;
    }

    public void setAlbumTitle(String albumTitle) {
        this.albumTitle = albumTitle;
    }

    public String getArtistName() {
        return artistName;
    }

    public void setArtistName(String artistName) {
        this.artistName = artistName;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getSongId() {
        return songId;
    }

    public void setSongId(String songId) {
        this.songId = songId;
    }
}
