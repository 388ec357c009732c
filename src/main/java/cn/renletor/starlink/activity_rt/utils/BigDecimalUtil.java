/*
 * Parses amount text into BigDecimal and formats it either trimmed or at two decimals.
 */
package cn.renletor.starlink.activity_rt.utils;

import java.math.BigDecimal;

/**
 * 金额显示（单位：元）。toFeeValue0 去掉多余的 0（"300.00" → "300"，"12.50" → "12.5"），
 * toFeeValue2 固定两位小数（"300" → "300.00"）。空值按 0 处理。
 */
public class BigDecimalUtil {

    public static String toFeeValue0(String value) {
        BigDecimal fee = toBigDecimal(value).stripTrailingZeros();
        // Zero gets a literal "0". toPlainString avoids the exponent form that stripTrailingZeros
        // produces for whole numbers, for example 300 becoming 3E+2.
        return fee.signum() == 0 ? "0" : fee.toPlainString();
    }

    public static String toFeeValue2(String value) {
        return toBigDecimal(value).setScale(2, BigDecimal.ROUND_HALF_UP).toPlainString();
    }

    private static BigDecimal toBigDecimal(String value) {
        if (value == null || value.trim().isEmpty() || "null".equals(value)) {
            return BigDecimal.ZERO;
        }
        // Text that is not a number throws NumberFormatException; only null, blank and "null"
        // default to zero.
        return new BigDecimal(value.trim());
    }
}
