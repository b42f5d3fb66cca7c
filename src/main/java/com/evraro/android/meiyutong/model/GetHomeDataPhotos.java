package com.evraro.android.meiyutong.model;

/**
 * 首页绘本资源信息: a picture book entry, the same fields as in the picture-book list.
 */
public class GetHomeDataPhotos extends PhotobookListInfo {
}
