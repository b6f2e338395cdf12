/*
 * Starts a one-worker scheduler, queues a counting task, then stops the worker at once. Depending
 * on timing, the task may be cut short or never run.
 */
package demo;

import schedule.TaskScheduler;

public class SchedulerDemo {
    public static void runDemo(String[] args) {
        //跑个demo
        TaskScheduler pool = new TaskScheduler(1);
        pool.start();

        pool.enqueue(new CountingTask());

        pool.stopWorkers();
    }
}
