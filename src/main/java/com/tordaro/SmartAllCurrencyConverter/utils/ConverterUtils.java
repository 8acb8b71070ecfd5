/*
 * Trims trailing zeros from a BigDecimal's fraction and rounds half up only when more than the
 * wanted number of decimal places remain. Null input or any exception gives "0".
 */
package com.tordaro.SmartAllCurrencyConverter.utils;

import java.math.BigDecimal;
import java.math.RoundingMode;

public class ConverterUtils {
    private static final String LOG_TAG1 = "ConverterUtils";
    private static final String LOG_TAG2 = "ACC";
    public static String setDecimalDigits(BigDecimal input,int digits) {
        Logger.d(LOG_TAG1, LOG_TAG2, "setDecimalDigits() value :" + input);

        if (input == null) {
            return "0";
        }

        try {
            // input이 BigDecimal이므로 먼저 String으로 변환
            String value = input.toPlainString();

            // For 12.34500 the fraction "34500" is reversed to "00543" and parsed to 543, which
            // drops the zeros. Reversing back gives "345", so the result is "12.345". An all-zero
            // fraction, as in "5.000", reduces to "0" and leaves just "5".
            if (value.contains(".")) {
                String[] parts = value.split("\\.");
                String temp1 = parts[0];
                String temp2 = parts.length > 1 ? parts[1] : "0";

                // 문자열 뒤집기 (reverse)
                String temp3 = new StringBuilder(temp2).reverse().toString();
                Logger.d(LOG_TAG1, LOG_TAG2, "temp1: " + temp1 + ", temp2: " + temp2 + ", temp3: " + temp3);

                // BigDecimal로 처리 (정밀도 유지)
                BigDecimal temp4 = new BigDecimal(temp3.equals("") ? "0" : temp3);

                // 다시 문자열로 변환 및 다시 뒤집기
                String temp5 = new StringBuilder(temp4.toPlainString()).reverse().toString();

                // 최종 결과 생성
                String temp6 = temp5.equals("0") ? temp1 : temp1 + "." + temp5;

                // 소수점 이하 자리수
                int temp7 = temp5.length();

                // 소수점 이하 자리수 체크
                if (temp7 > digits) {
                    // 원하는 자리수까지 반올림
                    BigDecimal temp8 = new BigDecimal(temp6);
                    // With digits 2, "12.345" has three places and becomes "12.35".
                    BigDecimal temp9 = temp8.setScale(digits, RoundingMode.HALF_UP);
                    return temp9.toPlainString();
                } else {
                    // Shorter fractions are not padded, so 1.5 with digits 2 stays "1.5".
                    return temp6;
                }
            } else {
                // 소수점이 없는 경우
                return value;
            }
        } catch (Exception e) {
            Logger.e(LOG_TAG1, LOG_TAG2, "setDecimalDigits() error", e);
            return "0";
        }
    }
}
