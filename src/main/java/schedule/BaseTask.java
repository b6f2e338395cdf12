/*
 * Gives tasks a mutable priority, starting at DEFAULT, and a sequence number. Queue order comes
 * from these two values.
 */
package schedule;

public abstract class BaseTask implements PrioritizedTask {
    public int sequence;
    public Priority priority = Priority.DEFAULT;

    @Override
    public int compareTo(PrioritizedTask o) {
        Priority p1 = getPriority();
        Priority p2 = o.getPriority();

        // A higher priority ordinal sorts first. For example, HIGH (2) against DEFAULT (1) gives 1
        // - 2 = -1. With equal priority, the lower sequence sorts first: 3 against 7 gives -4, so
        // order follows insertion.
        return p1 == p2 ? getSequence() - o.getSequence() : p2.ordinal() - p1.ordinal();
    }

    @Override
    public int getSequence() {
        return sequence;
    }

    @Override
    public Priority getPriority() {
        return priority;
    }

    @Override
    public void setSequence(int sequence) {
        this.sequence = sequence;
    }

    @Override
    public void setPriority(Priority priority) {
        this.priority = priority;
    }
}
