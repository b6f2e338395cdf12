/*
 * Counts from 1 to 10000 and prints each value. The loop stops early if the thread running it is
 * interrupted, for example when its worker is shut down.
 */
package demo;

import schedule.BaseTask;

public class CountingTask extends BaseTask {
    public void run() {
        int count = 0;
        boolean flag = true;

        while (flag && !Thread.currentThread().isInterrupted()) {
            if (++count == 10000) {
                flag = false;
            }

            System.out.println("结束前 我的 count 是：" + count);
        }
        System.out.println("结束时 我的 count 是：" + count);
    }
}
