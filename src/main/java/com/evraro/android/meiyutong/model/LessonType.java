/*
 * Describes one lesson type: background picture, name, code, a deblock string and a word count. It
 * also acts as a data item for BezierLineView through ViewDataProxy, answering getName() with the
 * type code and deblock() with the deblock string. The view therefore receives the code, not the
 * display name. LessonTypeList wraps a list of these types.
 */
package com.evraro.android.meiyutong.model;

import com.evraro.android.meiyutong.view.BezierLineView;
import com.msg.android.lib.json.templete.annotation.JsonClass;
import com.msg.android.lib.json.templete.annotation.JsonType;
import com.msg.android.lib.net.http.NetResponse;

import java.util.List;

/**
 * 学习资源类型
 */
public class LessonType extends NetResponse implements BezierLineView.ViewDataProxy{

    /**
     * 项目背景图片
     */
    private String lessonTypePic;

    /**
     * 项目名称
     */
    private String lessonTypeName;

    /**
     * 项目编号
     */
    private String lessonTypeCode;

    /**
     * 项目是否可以进入
     */
    private String deblock;


    /*** 项目单词总数*/
    private int wordsCount;

    /**
     * Returns lessonTypeCode, not lessonTypeName, so whatever the view does with the name, it
     * works on the code.
     */
    @Override
    public String getName() {
        return lessonTypeCode;
    }

    public String getLessonTypePic() {
        return lessonTypePic;
    }

    public void setLessonTypePic(String lessonTypePic) {
        this.lessonTypePic = lessonTypePic;
    }

    public String getLessonTypeName() {
        return lessonTypeName;
    }

    public void setLessonTypeName(String lessonTypeName) {
        this.lessonTypeName = lessonTypeName;
    }

    public String getLessonTypeCode() {
        return lessonTypeCode;
    }

    public void setLessonTypeCode(String lessonTypeCode) {
        this.lessonTypeCode = lessonTypeCode;
    }

    public String getDeblock() {
        return deblock;
    }

    public void setDeblock(String deblock) {
        this.deblock = deblock;
    }

    /**
     * Returns the same field as getDeblock(), so a call to setDeblock also changes what the view
     * gets.
     */
    @Override
    public String deblock() {
        return deblock;
    }

    public int getWordsCount() {
        return wordsCount;
    }

    public void setWordsCount(int wordsCount) {
        this.wordsCount = wordsCount;
    }

    /**
     * Wrapper whose lessonTypeList holds the lesson types of one reply.
     */
    @JsonClass(type = JsonType.JSONOBJECT)
    public static class LessonTypeList extends NetResponse {
        private List<LessonType> lessonTypeList;

        public List<LessonType> getLessonTypeList() {
            return lessonTypeList;
        }

        public void setLessonTypeList(List<LessonType> lessonTypeList) {
            this.lessonTypeList = lessonTypeList;
        }
    }


}
