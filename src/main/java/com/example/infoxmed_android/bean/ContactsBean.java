/*
 * Builds a sortable entry from an organization name. The constructor derives an uppercase,
 * toneless pinyin key, and compareTo orders the keys alphabetically, with every '#' key after all
 * lettered ones.
 */
package com.example.infoxmed_android.bean;

import net.sourceforge.pinyin4j.PinyinHelper;
import net.sourceforge.pinyin4j.format.HanyuPinyinCaseType;
import net.sourceforge.pinyin4j.format.HanyuPinyinOutputFormat;
import net.sourceforge.pinyin4j.format.HanyuPinyinToneType;
import net.sourceforge.pinyin4j.format.exception.BadHanyuPinyinOutputFormatCombination;

/**
 * 指南制定者（机构），按拼音排序；pinyin 的首字母是 A–Z，其他开头的为 "#"
 */
public class ContactsBean implements Comparable<ContactsBean> {
    public int id;
    public String association;
    public String pinyin;

    public ContactsBean(int id, String association) {
        this.id = id;
        this.association = association;
        this.pinyin = toPinyin(association);
    }

    private static String toPinyin(String text) {
        HanyuPinyinOutputFormat format = new HanyuPinyinOutputFormat();
        format.setCaseType(HanyuPinyinCaseType.UPPERCASE);
        format.setToneType(HanyuPinyinToneType.WITHOUT_TONE);
        StringBuilder builder = new StringBuilder();
        // Each character becomes its first pinyin reading, or itself uppercased when pinyin4j has
        // no reading. For example, "2型" gives "2XING" and "ada" gives "ADA". A null name throws at
        // trim().
        for (char c : text.trim().toCharArray()) {
            String[] pinyins = null;
            try {
                pinyins = PinyinHelper.toHanyuPinyinStringArray(c, format);
            } catch (BadHanyuPinyinOutputFormatCombination ignored) {
            }
            builder.append(pinyins != null && pinyins.length > 0 ? pinyins[0] : String.valueOf(Character.toUpperCase(c)));
        }
        String pinyin = builder.toString();
        // An empty name yields "#". A key that does not start with A–Z keeps its text after the
        // '#', so such keys still sort among themselves, for example "#2XING".
        return !pinyin.isEmpty() && pinyin.charAt(0) >= 'A' && pinyin.charAt(0) <= 'Z' ? pinyin : "#" + pinyin;
    }

    /** "#" 开头的排在最后 */
    @Override
    public int compareTo(ContactsBean o) {
        boolean other = pinyin.startsWith("#");
        if (other != o.pinyin.startsWith("#")) {
            return other ? 1 : -1;
        }
        return pinyin.compareTo(o.pinyin);
    }
}
