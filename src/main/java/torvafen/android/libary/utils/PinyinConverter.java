/*
 * Converts a text to lowercase pinyin without tones, one character at a time, using pinyin4j's
 * reading table, and copies every other character unchanged. Each Chinese character's readings are
 * filtered, reformatted in a loop that applies the output format's tone, ü and case settings, and
 * only the first reading is appended. The format fixed at the start decides which branches of that
 * loop run; an invalid combination throws, is caught, and leaves only what was built so far.
 */
package torvafen.android.libary.utils;

import net.sourceforge.pinyin4j.format.HanyuPinyinVCharType;

public final class PinyinConverter {
    /**
     * Each character in U+4E00–U+9FA5 becomes its first reading, and a character with no valid
     * record becomes "#". All other characters are copied unchanged. A null text throws
     * NullPointerException.
     */
    public static String toPinyin(String text) {
        char[] chars = text.toCharArray();
        StringBuilder builder = new StringBuilder();
        String temp = "";
        // The loop below reads these settings back, so changing them here changes which branches
        // run.
        net.sourceforge.pinyin4j.format.HanyuPinyinOutputFormat format = new net.sourceforge.pinyin4j.format.HanyuPinyinOutputFormat();
        format.setCaseType(net.sourceforge.pinyin4j.format.HanyuPinyinCaseType.LOWERCASE);// 小写
        format.setToneType(net.sourceforge.pinyin4j.format.HanyuPinyinToneType.WITHOUT_TONE);// 不带声调
        format.setVCharType(HanyuPinyinVCharType.WITH_V);
        try {
            for (int i = 0; i < chars.length; i++) {
                // Each char is tested on its own against the basic CJK range; surrogate halves and
                // other characters go to the copy branch.
                if (Character.toString(chars[i]).matches("[\\u4E00-\\u9FA5]+")) {// 如果字符是中文,则将中文转为汉语拼音，并取第一个读音
                    // pinyin4j returns each reading with a trailing tone digit, or null when the
                    // character has none.
                    String[] resource = net.sourceforge.pinyin4j.PinyinHelper.toHanyuPinyinStringArray(chars[i]);
                    String codePoint = Integer.toHexString(chars[i]).toUpperCase();
                    // Joining the readings as "(a,b)" and splitting them back later keeps the
                    // array unchanged, except that a null array or the single entry "none0" yields
                    // no readings; an empty array becomes one empty reading.
                    String record = resource == null ? null : "(" + String.join(",", resource) + ")";
                    // 无效的记录视为没有读音
                    if (record == null || record.equals("(none0)") || !record.startsWith("(")
                            || !record.endsWith(")")) {
                        record = null;
                    }
                    String[] pinyins;
                    if (record != null) {
                        pinyins = record.substring(record.indexOf("(") + 1, record.lastIndexOf(")")).split(",");
                    } else {
                        pinyins = null;
                    }
                    if (pinyins != null) {
                        for (int j = 0; j < pinyins.length; j++) {
                            String pinyin = pinyins[j];
                            // This throws only when tone marks are combined with v or u: output;
                            // it ends the whole conversion, and the catch returns the text built
                            // so far.
                            if (net.sourceforge.pinyin4j.format.HanyuPinyinToneType.WITH_TONE_MARK == format.getToneType() && (HanyuPinyinVCharType.WITH_V == format.getVCharType() || HanyuPinyinVCharType.WITH_U_AND_COLON == format.getVCharType())) {
                                throw new net.sourceforge.pinyin4j.format.exception.BadHanyuPinyinOutputFormatCombination("tone marks cannot be added to v or u:");
                            }
                            if (net.sourceforge.pinyin4j.format.HanyuPinyinToneType.WITHOUT_TONE == format.getToneType()) {
                                // With the toneless format set above, this path runs: a reading
                                // such as "ni3" becomes "ni".
                                pinyin = pinyin.replaceAll("[1-5]", "");
                            } else if (net.sourceforge.pinyin4j.format.HanyuPinyinToneType.WITH_TONE_MARK == format.getToneType()) {
                                // In the tone-mark path, u: first becomes v so a single letter
                                // stands for ü while the mark is placed.
                                pinyin = pinyin.replaceAll("u:", "v").toLowerCase();
                                // Only plain lowercase letters with an optional final tone digit
                                // are reworked; anything else passes through unchanged.
                                if (pinyin.matches("[a-z]*[1-5]?")) {
                                    if (pinyin.matches("[a-z]*[1-5]")) {
                                        // 末尾数字为声调，标在 a、e、ou 或最后一个元音上
                                        int tone = Character.getNumericValue(pinyin.charAt(pinyin.length() - 1));
                                        int indexOfA = pinyin.indexOf('a');
                                        int indexOfE = pinyin.indexOf('e');
                                        int indexOfOu = pinyin.indexOf("ou");
                                        char vowel;
                                        int markIndex;
                                        if (-1 != indexOfA) {
                                            vowel = 'a';
                                            markIndex = indexOfA;
                                        } else if (-1 != indexOfE) {
                                            vowel = 'e';
                                            markIndex = indexOfE;
                                        } else if (-1 != indexOfOu) {
                                            // For "ou", the mark goes on its o.
                                            vowel = "ou".charAt(0);
                                            markIndex = indexOfOu;
                                        } else {
                                            vowel = '$';
                                            markIndex = -1;
                                            // Scans from the end; the final tone digit never
                                            // matches, so the last vowel letter is found.
                                            for (int k = pinyin.length() - 1; k >= 0; k--) {
                                                if (String.valueOf(pinyin.charAt(k)).matches("[aeiouv]")) {
                                                    vowel = pinyin.charAt(k);
                                                    markIndex = k;
                                                    break;
                                                }
                                            }
                                        }
                                        // '$' with -1 means no vowel was found, so the reading
                                        // keeps its digit unchanged.
                                        if ('$' != vowel && -1 != markIndex) {
                                            // Five entries per vowel in the order a e i o u v,
                                            // indexed by vowel position times 5 plus tone minus 1:
                                            // "hao3" gives 0*5+2 = 2, and "lv4" gives 5*5+3 = 28.
                                            char marked = "\u0101\u00e1\u0103\u00e0a\u0113\u00e9\u0115\u00e8e\u012b\u00ed\u012d\u00eci\u014d\u00f3\u014f\u00f2o\u016b\u00fa\u016d\u00f9u\u01d6\u01d8\u01da\u01dc\u00fc"
                                                    .charAt("aeiouv".indexOf(vowel) * 5 + (tone - 1));
                                            StringBuffer buffer = new StringBuffer()
                                                    .append(pinyin.substring(0, markIndex).replaceAll("v", "\u00fc"))
                                                    .append(marked);
                                            // The text after the marked vowel stops before the
                                            // last character, dropping the tone digit, so "hao3"
                                            // becomes h, the marked a, then o.
                                            pinyin = buffer.append(pinyin.substring(markIndex + 1, pinyin.length() - 1)
                                                    .replaceAll("v", "\u00fc")).toString();
                                        }
                                    } else {
                                        // A reading with no tone digit only has v replaced.
                                        pinyin = pinyin.replaceAll("v", "\u00fc");
                                    }
                                }
                            }
                            // WITH_V, the option set above, spells ü as v; the other options keep
                            // u: or use the ü letter.
                            if (HanyuPinyinVCharType.WITH_V == format.getVCharType()) {
                                pinyin = pinyin.replaceAll("u:", "v");
                            } else if (HanyuPinyinVCharType.WITH_U_UNICODE == format.getVCharType()) {
                                pinyin = pinyin.replaceAll("u:", "\u00fc");
                            }
                            if (net.sourceforge.pinyin4j.format.HanyuPinyinCaseType.UPPERCASE == format.getCaseType()) {
                                pinyin = pinyin.toUpperCase();
                            }
                            pinyins[j] = pinyin;
                        }
                    }
                    // 没有读音的字符用#代替
                    temp = pinyins == null ? "#" : pinyins[0];
                    builder.append(temp);
                } else {
                    temp = Character.toString(chars[i]);
                    builder.append(temp);
                }
            }
        } catch (net.sourceforge.pinyin4j.format.exception.BadHanyuPinyinOutputFormatCombination e) {
            // The error is only printed; the partial result is still returned.
            e.printStackTrace();
        }
        return builder.toString();
    }
}
