/*
 * Holds three lists, of TabOneTodayRec, TabOnePaint and TabOneFunVoice, set either by the full
 * constructor or by the no-arg constructor and then the setters.
 */
package cn.cydario.android.meiyutong.assistant.entity;

import java.util.List;

public class TabOneDown {

    private List<TabOneTodayRec> todayRecs;
    private List<TabOnePaint> paints;
    private List<TabOneFunVoice> funVoices;

    /**
     * After this constructor all three lists stay null until they are set, so readers must handle
     * null as well as empty lists.
     */
    public TabOneDown() {
    }

    public TabOneDown(List<TabOneTodayRec> todayRecs, List<TabOnePaint> paints, List<TabOneFunVoice> funVoices) {
        this.todayRecs = todayRecs;
        this.paints = paints;
        this.funVoices = funVoices;
    }

    public List<TabOneTodayRec> getTodayRecs() {
        return todayRecs;
    }

    public void setTodayRecs(List<TabOneTodayRec> todayRecs) {
        this.todayRecs = todayRecs;
    }

    public List<TabOnePaint> getPaints() {
        return paints;
    }

    public void setPaints(List<TabOnePaint> paints) {
        this.paints = paints;
    }

    public List<TabOneFunVoice> getFunVoices() {
        return funVoices;
    }

    public void setFunVoices(List<TabOneFunVoice> funVoices) {
        this.funVoices = funVoices;
    }
}
