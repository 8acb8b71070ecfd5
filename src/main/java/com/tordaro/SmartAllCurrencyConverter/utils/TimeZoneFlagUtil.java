/*
 * Turns time-zone names into flag emoji. init parses the tab-separated zone table asset once into
 * a static zone-to-country map, and getFlagEmojiByTimeZone looks a zone up there and builds its
 * flag; unknown zones, or lookups before init has run, give the white flag.
 */
package com.tordaro.SmartAllCurrencyConverter.utils;

import android.content.Context;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.util.HashMap;
import java.util.Map;

public class TimeZoneFlagUtil {

    private static final Map<String, String> timeZoneToCountryMap = new HashMap<>();
    private static boolean initialized = false;

    // ISO 3166-1 alpha-2 -> Unicode 국기 emoji 변환 (국가코드 두글자 -> 국기)
    private static String countryCodeToEmoji(String countryCode) {
        if (countryCode.length() != 2) return "🏳"; // 기본 국기 (예외 처리)
        // Letters map onto regional indicator symbols from U+1F1E6: "KR" gives U+1F1F0 and
        // U+1F1F7, two surrogate pairs that render as one flag.
        int firstChar = Character.toUpperCase(countryCode.charAt(0)) - 'A' + 0x1F1E6;
        int secondChar = Character.toUpperCase(countryCode.charAt(1)) - 'A' + 0x1F1E6;
        return new String(Character.toChars(firstChar)) + new String(Character.toChars(secondChar));
    }

    // 시간대명으로 국기 emoji 얻기
    public static String getFlagEmojiByTimeZone(String timeZone) {
        String countryCode = timeZoneToCountryMap.get(timeZone);
        if (countryCode == null) return "🏳"; // 기본값
        return countryCodeToEmoji(countryCode);
    }

    // 초기화 함수 - assets에서 zone2025.tab 파싱
    public static void init(Context context) {
        // A failed read leaves this flag false, so a later call retries and adds to any entries
        // already stored.
        if (initialized) return;
        try (BufferedReader reader = new BufferedReader(
                new InputStreamReader(context.getAssets().open("zone2025.tab"))
        )) {
            String line;
            while ((line = reader.readLine()) != null) {
                if (line.startsWith("#") || line.trim().isEmpty()) continue;
                String[] parts = line.split("\t");
                if (parts.length < 3) continue;
                String codes = parts[0]; // 국가코드 (예: KR 또는 KR,US)
                String zone = parts[2];

                // 국가코드가 다수인 경우 첫번째 코드만 사용 (간단화)
                String primaryCode = codes.split(",")[0];
                // A zone that appears in several rows keeps the code from its last row.
                timeZoneToCountryMap.put(zone, primaryCode);
            }
            initialized = true;
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
