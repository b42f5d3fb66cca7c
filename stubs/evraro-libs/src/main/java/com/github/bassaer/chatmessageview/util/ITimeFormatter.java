/* Stand-in for ChatMessageView (com.github.bassaer:chatmessageview, not served here): formats a message time. */
package com.github.bassaer.chatmessageview.util;

import java.util.Calendar;

public interface ITimeFormatter {
    String getFormattedTimeText(Calendar createdAt);
}
