/*
 * Queues downloads of dress-up resource images onto a thread pool, one task per item URL, sorting
 * each item into a local directory by its category type. Each response entry's type string is
 * compared against the DressCategory types in a fixed chain; the first match picks the target
 * directory, and an entry whose type matches none is ignored. The scheduler is created and started
 * before the input is checked, and any failure while queuing is caught and only printed.
 */
package app.util;

import com.evvenia.common.bean.ResDressBean;

import app.base.AppConstants;
import app.model.enums.DressCategory;
import download.DownloadTask;
import schedule.TaskScheduler;

import java.util.List;

/**
 * 多线程下载装扮各个部位的资源图片
 */

public class DressResourceDownloader {

  /**
   * The tag starts with the same prefix as Logger.DEFAULT_TAG, followed by this class's simple
   * name.
   */
  public static final String TAG = "aaaaa"+DressResourceDownloader.class.getSimpleName();

  /**
   * Returns nothing and reads no result back from the queued downloads; a null or empty list ends
   * the call early.
   */
  public static void downloadDressResources(List<ResDressBean> responseBeans) {

    try {
      // Start of the timed span, which covers scheduler start-up and queuing.
      long startTime = System.currentTimeMillis();

      // 总线程数
      int ALL_THREAD = AppConstants.CPU_COUNT * 2 + 1;
      // Pool size is twice the CPU count plus one, e.g. 9 threads when CPU_COUNT is 4.
      TaskScheduler downloader = new TaskScheduler(ALL_THREAD);
      // Started before the input is checked, so a null or empty list still leaves a started
      // scheduler with no tasks.
      downloader.start();

      // 下载每个部位的资源
      if (responseBeans != null && responseBeans.size() > 0) {

        // A category with a null or empty list is skipped.
        for (int i = 0; i < responseBeans.size(); i++) {
          // The chain is checked top to bottom; a type string that equals none of the categories'
          // types leaves the entry unqueued.
          if (DressCategory.role.getType().equals(responseBeans.get(i).getType())) {
            // 角色
            List<ResDressBean.ListBean> beans = responseBeans.get(i).getList();
            // Null and empty item lists are treated alike: nothing is queued for that entry.
            if (beans != null && beans.size() > 0) {
              for (int j = 0; j < beans.size(); j++) {
                // One DownloadTask per item, in list order; duplicate URLs are queued once per
                // occurrence.
                downloader.enqueue(new DownloadTask(beans.get(j).getProp_url(), AppConstants.DRESS_ROLE_DIR));
              }
            } else {
              // An empty category is skipped; the later ones are still queued.
              continue;
            }
          } else if (DressCategory.eyes.getType().equals(responseBeans.get(i).getType())) {
            // 眼睛
            List<ResDressBean.ListBean> beans = responseBeans.get(i).getList();
            if (beans != null && beans.size() > 0) {
              for (int j = 0; j < beans.size(); j++) {
                // Example: an eyes entry with three items queues three tasks, all targeting
                // DRESS_EYES_DIR.
                downloader.enqueue(new DownloadTask(beans.get(j).getProp_url(), AppConstants.DRESS_EYES_DIR));
              }
            } else {
              // continue here only moves to the next entry, which the loop would do anyway since
              // nothing follows the branch.
              continue;
            }
          } else if (DressCategory.face_mask.getType().equals(responseBeans.get(i).getType())) {
            // 口罩
            List<ResDressBean.ListBean> beans = responseBeans.get(i).getList();
            if (beans != null && beans.size() > 0) {
              for (int j = 0; j < beans.size(); j++) {
                // Items of one category share one directory, so files from different items all
                // land in DRESS_FACE_MASK_DIR.
                downloader.enqueue(new DownloadTask(beans.get(j).getProp_url(), AppConstants.DRESS_FACE_MASK_DIR));
              }
            } else {
              continue;
            }
          } else if (DressCategory.hair.getType().equals(responseBeans.get(i).getType())) {
            // 头发
            List<ResDressBean.ListBean> beans = responseBeans.get(i).getList();
            if (beans != null && beans.size() > 0) {
              for (int j = 0; j < beans.size(); j++) {
                // Each task gets the item's prop_url as given; a null URL is passed to
                // DownloadTask unchanged.
                downloader.enqueue(new DownloadTask(beans.get(j).getProp_url(), AppConstants.DRESS_HAIR_DIR));
              }
            } else {
              continue;
            }
          } else if (DressCategory.hairpin.getType().equals(responseBeans.get(i).getType())) {
            // 发夹
            List<ResDressBean.ListBean> beans = responseBeans.get(i).getList();
            if (beans != null && beans.size() > 0) {
              for (int j = 0; j < beans.size(); j++) {
                downloader.enqueue(new DownloadTask(beans.get(j).getProp_url(), AppConstants.DRESS_HAIRPIN_DIR));
              }
            } else {
              continue;
            }
          } else if (DressCategory.lianyiqun.getType().equals(responseBeans.get(i).getType())) {
            // 连衣裙
            List<ResDressBean.ListBean> beans = responseBeans.get(i).getList();
            if (beans != null && beans.size() > 0) {
              for (int j = 0; j < beans.size(); j++) {
                // Entries are matched independently, so two entries of the same category both have
                // their items queued into the same directory.
                downloader.enqueue(new DownloadTask(beans.get(j).getProp_url(), AppConstants.DRESS_LIANYIQUN_DIR));
              }
            } else {
              continue;
            }
          } else if (DressCategory.jacket.getType().equals(responseBeans.get(i).getType())) {
            // 夹克
            List<ResDressBean.ListBean> beans = responseBeans.get(i).getList();
            if (beans != null && beans.size() > 0) {
              for (int j = 0; j < beans.size(); j++) {
                downloader.enqueue(new DownloadTask(beans.get(j).getProp_url(), AppConstants.DRESS_JACKET_DIR));
              }
            } else {
              continue;
            }
          } else if (DressCategory.xiaqun.getType().equals(responseBeans.get(i).getType())) {
            // 下裙
            List<ResDressBean.ListBean> beans = responseBeans.get(i).getList();
            if (beans != null && beans.size() > 0) {
              for (int j = 0; j < beans.size(); j++) {
                // The list is fetched once per entry into beans, and the item loop indexes into it
                // rather than calling getList again.
                downloader.enqueue(new DownloadTask(beans.get(j).getProp_url(), AppConstants.DRESS_XIAQUN_DIR));
              }
            } else {
              continue;
            }
          } else if (DressCategory.trousers.getType().equals(responseBeans.get(i).getType())) {
            // 裤子
            List<ResDressBean.ListBean> beans = responseBeans.get(i).getList();
            if (beans != null && beans.size() > 0) {
              for (int j = 0; j < beans.size(); j++) {
                downloader.enqueue(new DownloadTask(beans.get(j).getProp_url(), AppConstants.DRESS_TROUSERS_DIR));
              }
            } else {
              continue;
            }
          } else if (DressCategory.outwear.getType().equals(responseBeans.get(i).getType())) {
            // 外套
            List<ResDressBean.ListBean> beans = responseBeans.get(i).getList();
            if (beans != null && beans.size() > 0) {
              for (int j = 0; j < beans.size(); j++) {
                downloader.enqueue(new DownloadTask(beans.get(j).getProp_url(), AppConstants.DRESS_OUTWEAR_DIR));
              }
            } else {
              continue;
            }
          } else if (DressCategory.jinshi.getType().equals(responseBeans.get(i).getType())) {
            // This branch mirrors the others, differing only in the category constant and the
            // target directory.
            List<ResDressBean.ListBean> beans = responseBeans.get(i).getList();
            if (beans != null && beans.size() > 0) {
              for (int j = 0; j < beans.size(); j++) {
                downloader.enqueue(new DownloadTask(beans.get(j).getProp_url(), AppConstants.DRESS_JINSHI_DIR));
              }
            } else {
              continue;
            }
          } else if (DressCategory.ershi.getType().equals(responseBeans.get(i).getType())) {
            List<ResDressBean.ListBean> beans = responseBeans.get(i).getList();
            if (beans != null && beans.size() > 0) {
              for (int j = 0; j < beans.size(); j++) {
                downloader.enqueue(new DownloadTask(beans.get(j).getProp_url(), AppConstants.DRESS_ERSHI_DIR));
              }
            } else {
              continue;
            }
          } else if (DressCategory.wanshi.getType().equals(responseBeans.get(i).getType())) {
            List<ResDressBean.ListBean> beans = responseBeans.get(i).getList();
            if (beans != null && beans.size() > 0) {
              for (int j = 0; j < beans.size(); j++) {
                downloader.enqueue(new DownloadTask(beans.get(j).getProp_url(), AppConstants.DRESS_WANSHI_DIR));
              }
            } else {
              continue;
            }
          } else if (DressCategory.socks.getType().equals(responseBeans.get(i).getType())) {
            // 袜子
            List<ResDressBean.ListBean> beans = responseBeans.get(i).getList();
            if (beans != null && beans.size() > 0) {
              for (int j = 0; j < beans.size(); j++) {
                downloader.enqueue(new DownloadTask(beans.get(j).getProp_url(), AppConstants.DRESS_SOCKS_DIR));
              }
            } else {
              continue;
            }
          } else if (DressCategory.shooes.getType().equals(responseBeans.get(i).getType())) {
            // 鞋
            List<ResDressBean.ListBean> beans = responseBeans.get(i).getList();
            if (beans != null && beans.size() > 0) {
              for (int j = 0; j < beans.size(); j++) {
                downloader.enqueue(new DownloadTask(beans.get(j).getProp_url(), AppConstants.DRESS_SHOES_DIR));
              }
            } else {
              continue;
            }
          } else if (DressCategory.hat.getType().equals(responseBeans.get(i).getType())) {
            // 帽子
            List<ResDressBean.ListBean> beans = responseBeans.get(i).getList();
            if (beans != null && beans.size() > 0) {
              for (int j = 0; j < beans.size(); j++) {
                downloader.enqueue(new DownloadTask(beans.get(j).getProp_url(), AppConstants.DRESS_HAT_DIR));
              }
            } else {
              continue;
            }
          } else if (DressCategory.glasses.getType().equals(responseBeans.get(i).getType())) {
            // 眼镜
            List<ResDressBean.ListBean> beans = responseBeans.get(i).getList();
            // Branch order sets precedence only if two categories report the same type string;
            // then the branch higher in the chain wins.
            if (beans != null && beans.size() > 0) {
              for (int j = 0; j < beans.size(); j++) {
                downloader.enqueue(new DownloadTask(beans.get(j).getProp_url(), AppConstants.DRESS_GLASSES_DIR));
              }
            } else {
              continue;
            }
          } else if (DressCategory.bag.getType().equals(responseBeans.get(i).getType())) {
            // 包包
            List<ResDressBean.ListBean> beans = responseBeans.get(i).getList();
            if (beans != null && beans.size() > 0) {
              for (int j = 0; j < beans.size(); j++) {
                downloader.enqueue(new DownloadTask(beans.get(j).getProp_url(), AppConstants.DRESS_BAG_DIR));
              }
            } else {
              continue;
            }
          } else if (DressCategory.text.getType().equals(responseBeans.get(i).getType())) {
            // 文字

            List<ResDressBean.ListBean> beans = responseBeans.get(i).getList();
            if (beans != null && beans.size() > 0) {
              for (int j = 0; j < beans.size(); j++) {
                downloader.enqueue(new DownloadTask(beans.get(j).getProp_url(), AppConstants.DRESS_TEXT_DIR));
              }
            } else {
              continue;
            }
          } else if (DressCategory.bg.getType().equals(responseBeans.get(i).getType())) {
            // 背景
            List<ResDressBean.ListBean> beans = responseBeans.get(i).getList();
            // bg is the last branch; an entry that matches none of the types queues nothing and
            // the loop continues.
            if (beans != null && beans.size() > 0) {
              for (int j = 0; j < beans.size(); j++) {
                // Task count for the whole call is the sum of item-list sizes over matched
                // entries, e.g. 4 hair items plus 2 bag items queue 6 tasks.
                downloader.enqueue(new DownloadTask(beans.get(j).getProp_url(), AppConstants.DRESS_BG_DIR));
              }
            } else {
              continue;
            }
          }
        }
      } else {
        // Early exit skips the timing log below, so an empty call leaves no log line.
        return;
      }

      // End of the timed span, taken right after the last task is queued.
      long endTime = System.currentTimeMillis();

      // Logged through Logger.debug, so it appears only when Logger.enabled is true and the level
      // allows debug.
      Logger.debug(TAG, "下载素材耗时：" + (endTime - startTime) + "毫秒");
    } catch (Exception e) {
      // Any exception stops queuing for the remaining entries and skips the timing log; it is only
      // printed, so the caller is never told.
      e.printStackTrace();
    }
  }

}
