/*
 * Implements the chat view library's time formatter by passing each message's creation time, in
 * milliseconds, to TimeUtil.
 */
package com.evraro.android.meiyutong.utils;

import com.github.bassaer.chatmessageview.util.ITimeFormatter;

import java.util.Calendar;

import org.jetbrains.annotations.NotNull;

public class MyTimeFomatter implements ITimeFormatter {
    @NotNull
    @Override
    public String getFormattedTimeText(@NotNull Calendar createdAt) {
        return TimeUtil.getChatTimeStr(createdAt.getTimeInMillis());
    }
}
