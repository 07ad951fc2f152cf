/*
 * Turns a JSON date element into a Date, trying a millisecond number first and then each text
 * pattern in turn.
 */
package com.daldalio.android.util;

import com.google.gson.JsonDeserializationContext;
import com.google.gson.JsonDeserializer;
import com.google.gson.JsonElement;
import com.google.gson.JsonParseException;

import java.lang.reflect.Type;
import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * 服务器日期的 Gson 解析: 数字为毫秒时间戳, 文本为 "yyyy-MM-dd HH:mm:ss" "yyyy-MM-dd HH:mm" 或 "yyyy-MM-dd"; 空值和无法解析的为 null
 */
public class DateDeserializerUtils implements JsonDeserializer<Date> {

    /**
     * The longest pattern goes first because SimpleDateFormat.parse stops at the end of the
     * pattern and ignores the rest of the text, so a date-only pattern tried first would drop the
     * time.
     */
    private static final String[] PATTERNS = {"yyyy-MM-dd HH:mm:ss", "yyyy-MM-dd HH:mm", "yyyy-MM-dd"};

    @Override
    public Date deserialize(JsonElement json, Type typeOfT, JsonDeserializationContext context) throws JsonParseException {
        if (json == null || json.isJsonNull()) {
            return null;
        }
        String text = json.getAsString().trim();
        if (text.isEmpty()) {
            return null;
        }
        // Only an optional minus sign followed by digits counts as a timestamp; a value such as
        // 1.5E12 goes on to the patterns and ends as null.
        if (text.matches("-?\\d+")) {
            return new Date(Long.parseLong(text));
        }
        for (String pattern : PATTERNS) {
            try {
                // Each attempt uses a new formatter in the default time zone.
                return new SimpleDateFormat(pattern).parse(text);
            } catch (Exception e) {
                // 换下一种格式
            }
        }
        return null;
    }
}
