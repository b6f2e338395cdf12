/*
 * Blocks the worker thread running this task until a helper thread, after a random pause, wakes it
 * with notify on this task's monitor. The run prints its id before and after the wait.
 */
package demo;

import schedule.BaseTask;

public class WaitNotifyTask extends BaseTask {
    public int threadId;

    public WaitNotifyTask(int index) {
        this.threadId = index;
    }

    public static int threadIdOf(WaitNotifyTask task) {
        return task.threadId;
    }

    public void run() {
        synchronized (this) {
            System.out.println("我的id是：前" + threadId);

            new Thread(new Runnable() {
                @Override
                public void run() {
                    try { //随机休眠0-4秒
                        // The cast to int happens before the multiply, so the pause is a whole
                        // number of seconds from 0 to 4. For example, a random value of 0.6 gives
                        // 2.4 + 0.5 = 2.9, which truncates to 2, so the pause is 2000 ms.
                        long l = (int) (Math.random() * 4.0 + 0.5) * 1000L;
                        System.out.println("l = " + l);
                        Thread.sleep(l);
                    } catch (InterruptedException e) {
                    }
                    System.out.println("我的id是：" + threadIdOf(WaitNotifyTask.this));

                    // ********注意，这里一定要写上，去争夺当前的实例锁。
                    synchronized (WaitNotifyTask.this) {
                        WaitNotifyTask.this.notify();
                    }
                }
            }).start();
            try {
                // wait() releases this monitor, which lets the helper thread enter its
                // synchronized block and call notify. That notify cannot come before the wait,
                // because run holds the monitor until this point.
                wait();
            } catch (InterruptedException e) {
                e.printStackTrace();
            }
            System.out.println("我的id是：后" + threadId);
        }
    }
}
