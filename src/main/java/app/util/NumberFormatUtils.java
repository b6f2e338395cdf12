/*
 * Formats to exactly two decimals with pattern "#.00", so 0.5 becomes ".50".
 */
package app.util;

import java.text.DecimalFormat;

/**
 * 数字格式化，保留两位小数
 */
public class NumberFormatUtils {

  public static String formatDecimal(double number) {
    DecimalFormat df = new DecimalFormat("#.00");
    return df.format(number);
  }

}
