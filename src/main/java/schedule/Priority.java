/*
 * Priority levels in ascending order. A later constant has a higher ordinal, so it is taken from
 * the queue first.
 */
package schedule;

public enum Priority {
    LOW(),
    DEFAULT(),
    HIGH(),
    Immediately()
}
