/*
 * Task contract for the priority queue: priority and sequence are used for ordering, and run is
 * called by a worker.
 */
package schedule;

public interface PrioritizedTask extends Comparable<PrioritizedTask> {
    int getSequence();

    Priority getPriority();

    void setSequence(int sequence);

    void setPriority(Priority priority);

    void run();
}
