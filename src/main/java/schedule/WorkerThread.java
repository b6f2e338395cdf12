/*
 * Worker thread that takes tasks from the shared queue in priority order and runs them one at a
 * time until shut down. Shutdown works by clearing running and interrupting the thread, which ends
 * a blocked take.
 */
package schedule;

import java.util.concurrent.BlockingQueue;

public class WorkerThread extends Thread {
    public BlockingQueue<PrioritizedTask> queue;

    public boolean running = true;

    public WorkerThread(BlockingQueue<PrioritizedTask> queue) {
        this.queue = queue;
    }

    public void shutdown() {
        System.out.println("调用了退出线程");
        // running is cleared before the interrupt, so the interrupted take sees false and the loop
        // returns.
        running = false;
        this.interrupt();
    }

    @Override
    public void run() {
        while (running) {
            PrioritizedTask task = null;
            try {
                task = queue.take();
            } catch (InterruptedException e) {
                // An interrupt while still running is ignored and the loop waits again. After
                // shutdown, the interrupt flag is restored and the thread exits.
                if (running) {
                    continue;
                }
                this.interrupt();
                return;
            }
            try {
                task.run();
            } catch (RuntimeException e) { // one failed task must not end this worker
                e.printStackTrace();
            }
        }
    }
}
