/*
 * Provides a daily check against a stored date and maps level numbers to display labels.
 */
package app.util;

import app.base.AppConstants;

import java.util.Date;

public class LevelUtils {

  /**
   * 上次显示新人签到的时间是否是今天
   *
   * @return true 表示时间不同，显示新人签到
   * false 表示时间是相同的，不显示新人签到
   */
  public static boolean isDateChanged() {
    String time = AppConstants.DATE_FORMAT.format(new Date());
    String showTime = SharedPrefs.getNotShowNewcomerTime();
    // True whenever today's formatted date differs from the stored one, including when no date is
    // stored and showTime is null.
    return !time.equals(showTime);
  }

  public static String getLevelName(int levelNum) {
    // Values outside 1 to 9, such as 0 or 10, fall through the switch and keep this default.
    String levelName = "Lv1";
    switch (levelNum) {
      case 1:
        levelName = "Lv1";
        break;
      case 2:
        levelName = "Lv2";
        break;
      case 3:
        levelName = "Lv3";
        break;
      case 4:
        levelName = "Lv4";
        break;
      case 5:
        levelName = "Lv5";
        break;
      case 6:
        levelName = "Lv6";
        break;
      case 7:
        levelName = "Lv7";
        break;
      case 8:
        levelName = "Lv8";
        break;
      case 9:
        levelName = "Lv9";
        break;
    }
    return levelName;
  }
}
