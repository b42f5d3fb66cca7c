package cn.cydario.android.meiyutong.assistant.entity;

import java.util.List;

/**
 * One maze round: the path of its question audio, the point in ms where the video stops for it, and
 * its three words.
 */
public class MazeGame {

    private String fileName;
    private int point;
    private List<MazeCard> mazeCardList;

    public MazeGame(String fileName, int point, List<MazeCard> mazeCardList) {
        this.fileName = fileName;
        this.point = point;
        this.mazeCardList = mazeCardList;
    }

    public String getFileName() {
        return fileName;
    }

    public void setFileName(String fileName) {
        this.fileName = fileName;
    }

    public int getPoint() {
        return point;
    }

    public void setPoint(int point) {
        this.point = point;
    }

    public List<MazeCard> getMazeCardList() {
        return mazeCardList;
    }

    public void setMazeCardList(List<MazeCard> mazeCardList) {
        this.mazeCardList = mazeCardList;
    }
}
