package cn.cydario.android.meiyutong.assistant.entity;

import android.view.View;

/**
 * EventBus command for MediaService (msg "mediaPlayController"). tag names the kind of player, 0
 * meaning all of them; with a view the player is added or stopped for that view, without one the
 * whole kind stops.
 */
public class MediaColler {

    private String msg;
    private int tag;
    private View view;

    public MediaColler(String msg, int tag, View view) {
        this.msg = msg;
        this.tag = tag;
        this.view = view;
    }

    public String getMsg() {
        return msg;
    }

    public void setMsg(String msg) {
        this.msg = msg;
    }

    public int getTag() {
        return tag;
    }

    public void setTag(int tag) {
        this.tag = tag;
    }

    public View getView() {
        return view;
    }

    public void setView(View view) {
        this.view = view;
    }
}
