package cn.cydario.android.meiyutong.assistant.entity;

/**
 * One page of a picture book: its name and the layout that shows it.
 */
public class Res {

    private String name;
    private int res;

    public Res(String name, int res) {
        this.name = name;
        this.res = res;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public int getRes() {
        return res;
    }

    public void setRes(int res) {
        this.res = res;
    }
}
