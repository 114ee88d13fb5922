/*
 * Contract for handlers that test, accept and dispatch TaskQueue tasks.
 */
package unnamed;

public interface ActionHandler {
  boolean isReady(TaskQueue.Task task);
  void dispatch(TaskQueue.Task task);
  boolean accepts(TaskQueue.Task task);
}
