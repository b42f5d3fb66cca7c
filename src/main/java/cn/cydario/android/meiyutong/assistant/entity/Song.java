/*
 * Holds one song's metadata as strings, either in full from the thirteen-argument constructor or
 * as a lookup key from the two-argument one. Every field has a getter and a setter, and none is
 * checked. Sizes, durations and bitrates therefore stay text, and any arithmetic on them needs
 * parsing by the caller.
 */
package cn.cydario.android.meiyutong.assistant.entity;

import cn.cydario.android.meiyutong.assistant.base.BaseEntity;

/**
 * A song of the music player, passed as the "music" and "song" extras. isLike is "1" for a
 * favourite and is changed in place when the user likes or unlikes it.
 */
public class Song extends BaseEntity {

    /**
     * Both constructors assign songId and albumTitle, so these two are the only fields that every
     * construction path sets.
     */
    private String songId;
    private String songName;
    private String tingUid;
    private String picRadio;
    /**
     * After the two-argument constructor this field is null. Comparing it as "1".equals(isLike)
     * avoids the NullPointerException that isLike.equals("1") would raise.
     */
    private String isLike;
    /**
     * fileSize, fileDuration and fileBitrate are raw strings with no unit enforced here; a
     * duration of "215" stays "215" until a caller converts it.
     */
    private String fileSize;
    private String fileLink;
    private String fileExtension;
    private String fileDuration;
    private String fileBitrate;
    private String artistName;
    private String albumTitle;
    private String albumId;

    /**
     * Takes every field by position, and all thirteen are Strings, so the compiler cannot catch
     * two swapped arguments and callers must keep this exact order.
     */
    public Song(String songId, String songName, String tingUid, String picRadio, String isLike, String fileSize, String fileLink, String fileExtension, String fileDuration, String fileBitrate, String artistName, String albumTitle, String albumId) {
        this.songId = songId;
        this.songName = songName;
        this.tingUid = tingUid;
        this.picRadio = picRadio;
        this.isLike = isLike;
        this.fileSize = fileSize;
        this.fileLink = fileLink;
        this.fileExtension = fileExtension;
        this.fileDuration = fileDuration;
        this.fileBitrate = fileBitrate;
        this.artistName = artistName;
        this.albumTitle = albumTitle;
        this.albumId = albumId;
    }

    /**
     * Names only the song list (albumTitle) and a song in it, for the player to look up; the other
     * fields stay null.
     */
    public Song(String albumTitle, String songId) {
        this.albumTitle = albumTitle;
        this.songId = songId;
    }

    public String getSongId() {
        return songId;
    }

    public void setSongId(String songId) {
        this.songId = songId;
    }

    public String getSongName() {
        return songName;
    }

    public void setSongName(String songName) {
        this.songName = songName;
    }

    public String getTingUid() {
        return tingUid;
    }

    public void setTingUid(String tingUid) {
        this.tingUid = tingUid;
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

    /**
     * This changes this instance itself, so every reference to the same object sees the new value;
     * no copy is made.
     */
    public void setIsLike(String isLike) {
        this.isLike = isLike;
    }

    public String getFileSize() {
        return fileSize;
    }

    public void setFileSize(String fileSize) {
        this.fileSize = fileSize;
    }

    public String getFileLink() {
        return fileLink;
    }

    public void setFileLink(String fileLink) {
        this.fileLink = fileLink;
    }

    public String getFileExtension() {
        return fileExtension;
    }

    public void setFileExtension(String fileExtension) {
        this.fileExtension = fileExtension;
    }

    public String getFileDuration() {
        return fileDuration;
    }

    public void setFileDuration(String fileDuration) {
        this.fileDuration = fileDuration;
    }

    public String getFileBitrate() {
        return fileBitrate;
    }

    public void setFileBitrate(String fileBitrate) {
        this.fileBitrate = fileBitrate;
    }

    public String getArtistName() {
        return artistName;
    }

    public void setArtistName(String artistName) {
        this.artistName = artistName;
    }

    public String getAlbumTitle() {
        return albumTitle;
    }

    public void setAlbumTitle(String albumTitle) {
        this.albumTitle = albumTitle;
    }

    public String getAlbumId() {
        return albumId;
    }

    public void setAlbumId(String albumId) {
        this.albumId = albumId;
    }
}
