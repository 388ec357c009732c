package com.quariria.dk.util;

import com.github.promeg.pinyinhelper.Pinyin;

/** Spells Chinese names in pinyin (upper case, no separators) for sorting and searching contacts. */
public class CharacterParser {
    private static final CharacterParser instance = new CharacterParser();

    public static CharacterParser getInstance() {
        return instance;
    }

    public String getSelling(String chs) {
        return chs == null ? "" : Pinyin.toPinyin(chs, "");
    }
}
