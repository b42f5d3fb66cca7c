package cn.cydario.android.meiyutong.assistant.entity;

import cn.cydario.android.meiyutong.assistant.base.BaseEntity;

/**
 * Opens one find entry in OneDayActivity, as the "dayId" extra: the entry id and its type (1 is the
 * sentence of the day, 2 to 5 the other kinds).
 */
public class EToDetail extends BaseEntity {

    private String id;
    private int type;

    public EToDetail(String id, int type) {
        this.id = id;
        this.type = type;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }
}
