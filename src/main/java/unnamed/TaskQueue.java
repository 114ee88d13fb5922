/*
 * Holds only the empty nested Task type; TaskQueue itself has no members.
 */
package unnamed;

public class TaskQueue {
    /** A task handed to an ActionHandler. */
    public static class Task {
    }
}
