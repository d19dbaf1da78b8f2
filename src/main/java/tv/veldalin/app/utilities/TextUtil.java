/*
 * Text helpers: phone number validation, relative time formatting in the Chinese locale, and a
 * length count that weights ASCII characters as half.
 */
package tv.veldalin.app.utilities;

import android.text.TextUtils;

import java.util.Date;
import java.util.Locale;

import org.ocpsoft.prettytime.PrettyTime;

public class TextUtil {

    public static boolean isValidPhone(String phoneNumber) {
        // Accepts exactly 11 digits that start with 1 and have 3 to 8 as the second digit; for
        // example, "13123456789" passes.
        return !TextUtils.isEmpty(phoneNumber) && phoneNumber.matches("^[1][3-8]\\d{9}$");
    }

    public static String formatTimeAgo(long timeInSeconds) {
        // The input is in seconds while Date takes milliseconds, hence the multiply by 1000.
        long delta = timeInSeconds * 1000L;

        PrettyTime p = new PrettyTime(Locale.CHINA);
        return p.format(new Date(delta));
    }

    /**
     * 计算字符串的长度
     * <p/>
     * 两个英文字符当做一个中文汉字，即一个中文汉字长度为1，一个英文字符长度为0.5
     *
     * @param text
     * @return <ul>
     * <li>如果text等于null，则返回0</li>
     * </ul>
     */
    public static int countChars(String text) {
        int length = 0;
        int chineseLength = 0;
        int englishLength = 0;
        if (!TextUtils.isEmpty(text)) {

            for (int i = 0; i < text.length(); i++) {
                // ASCII 字符按英文字符计
                if (text.charAt(i) < 128)
                    englishLength++;
                else
                    chineseLength++;
            }
            // Odd ASCII counts round up: "ab中" gives 1 + (2 + 1) / 2 = 2, and "a" alone gives 1.
            length = chineseLength + (englishLength + 1) / 2;
        }

        return length;
    }
}
