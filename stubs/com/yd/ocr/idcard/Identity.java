// Stands in for the ID-card reader library's text checks (com.yd.ocr.idcard.Identity; the library's copy in
// the tree lacks this class). It picks a valid resident ID number (17 digits and a check character, per
// GB 11643) out of the recognised text, or answers "ERROR: ..." when there is none, which its callers test
// for; and it tells whether a recognised name looks like a Chinese name.
package com.yd.ocr.idcard;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

public final class Identity {

    private static final int[] WEIGHTS = {7, 9, 10, 5, 8, 4, 2, 1, 6, 3, 7, 9, 10, 5, 8, 4, 2};
    private static final String CHECK_CHARS = "10X98765432";
    private static final Pattern CANDIDATE = Pattern.compile("\\d{17}[\\dXx]");
    private static final Pattern NAME = Pattern.compile("^[\\u4e00-\\u9fa5]{2,6}(·[\\u4e00-\\u9fa5]{1,10})?$");

    private Identity() {
    }

    /** The first valid 18-character ID number in the text (upper-case X), else "ERROR: ...". */
    public static String getId(String text) {
        if (text == null || text.isEmpty()) {
            return "ERROR: 未识别到身份证号码";
        }
        Matcher matcher = CANDIDATE.matcher(text);
        int from = 0;
        while (from < text.length() && matcher.find(from)) {
            String id = matcher.group().toUpperCase();
            if (isValid(id)) {
                return id;
            }
            from = matcher.start() + 1;
        }
        return "ERROR: 身份证号码校验失败 " + text;
    }

    /** 17 digits, a check character matching the weighted sum mod 11, and a plausible birth date. */
    static boolean isValid(String id) {
        int sum = 0;
        for (int i = 0; i < 17; i++) {
            sum += (id.charAt(i) - '0') * WEIGHTS[i];
        }
        if (CHECK_CHARS.charAt(sum % 11) != id.charAt(17)) {
            return false;
        }
        int month = Integer.parseInt(id.substring(10, 12));
        int day = Integer.parseInt(id.substring(12, 14));
        return month >= 1 && month <= 12 && day >= 1 && day <= 31;
    }

    public static boolean checkNameByRegex(String name) {
        return name != null && NAME.matcher(name.trim()).matches();
    }
}
