/* Stand-in for TimeSelector (com.feezu.liuli:timeselector, not served here): its string helper. */
package org.feezu.liuli.timeselector;

public class Utils {
    public static class TextUtil {
        public static boolean isEmpty(String... texts) {
            if (texts == null) return true;
            for (String text : texts) {
                if (text == null || text.length() == 0) return true;
            }
            return false;
        }
    }
}
