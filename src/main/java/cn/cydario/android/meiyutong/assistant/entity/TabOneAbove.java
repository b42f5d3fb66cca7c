/*
 * Groups a LoginUser, lists of TabOneAnim, TabOneSong and TabOnePic, and one TabOneLesson into a
 * single value. It can be filled by the full constructor, or by the no-arg constructor followed by
 * setters. References are kept as given, with no copying and no null checks.
 */
package cn.cydario.android.meiyutong.assistant.entity;

import java.util.List;

public class TabOneAbove {

    private LoginUser loginUser;
    private List<TabOneAnim> tabAnims;
    private List<TabOneSong> tabSongs;
    private List<TabOnePic>  tabPics;
    private TabOneLesson tabLesson;

    public TabOneAbove() {
    }

    public TabOneAbove(LoginUser loginUser, List<TabOneAnim> tabAnims, List<TabOneSong> tabSongs, List<TabOnePic> tabPics, TabOneLesson tabLesson) {
        this.loginUser = loginUser;
        this.tabAnims = tabAnims;
        this.tabSongs = tabSongs;
        this.tabPics = tabPics;
        this.tabLesson = tabLesson;
    }

    /**
     * The accessors for the loginUser field are named getTabUser and setTabUser, so anything that
     * resolves properties by accessor name sees tabUser, not loginUser.
     */
    public LoginUser getTabUser() {
        return loginUser;
    }

    public void setTabUser(LoginUser loginUser) {
        this.loginUser = loginUser;
    }

    public List<TabOneAnim> getTabAnims() {
        return tabAnims;
    }

    public void setTabAnims(List<TabOneAnim> tabAnims) {
        this.tabAnims = tabAnims;
    }

    public List<TabOneSong> getTabSongs() {
        return tabSongs;
    }

    public void setTabSongs(List<TabOneSong> tabSongs) {
        this.tabSongs = tabSongs;
    }

    public List<TabOnePic> getTabPics() {
        return tabPics;
    }

    public void setTabPics(List<TabOnePic> tabPics) {
        this.tabPics = tabPics;
    }

    public TabOneLesson getTabLesson() {
        return tabLesson;
    }

    public void setTabLesson(TabOneLesson tabLesson) {
        this.tabLesson = tabLesson;
    }
}
