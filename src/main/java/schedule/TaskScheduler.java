/*
 * Runs prioritized tasks on a fixed number of worker threads that share one PriorityBlockingQueue.
 * enqueue stamps each new task with a rising sequence number so tasks of equal priority run in
 * arrival order. start replaces any running workers with fresh ones.
 */
package schedule;

import java.util.concurrent.BlockingQueue;
import java.util.concurrent.PriorityBlockingQueue;
import java.util.concurrent.atomic.AtomicInteger;

public class TaskScheduler {
    public AtomicInteger sequenceCounter = new AtomicInteger();

    public WorkerThread[] workers;

    public BlockingQueue<PrioritizedTask> taskQueue = new PriorityBlockingQueue<>();

    public TaskScheduler(int workerSize) {
        this.workers = new WorkerThread[workerSize];
    }

    public <T extends PrioritizedTask> int enqueue(T task) {
        // A task already in the queue, by contains, is not added again or renumbered. The return
        // value is the queue size after the call.
        if (!taskQueue.contains(task)) {
            // The counter starts at 0, so the first task gets 1. Each later task gets a larger
            // number, and that number breaks ties in compareTo.
            task.setSequence(sequenceCounter.incrementAndGet());
            this.taskQueue.add(task);
        }
        return taskQueue.size();
    }

    public void start() {
        // Shuts down any earlier workers first. On the first call every slot is null, so nothing
        // happens.
        this.stopWorkers();
        for (int i = 0; i < workers.length; i++) {
            workers[i] = new WorkerThread(taskQueue);
            workers[i].start();
        }
    }

    public void stopWorkers() {
        if (workers != null) {
            for (WorkerThread worker : workers) {
                if (worker != null) {
                    worker.shutdown();
                }
            }
        }
    }
}
