/*
 * Receiver contract for Message2 objects and for string messages or commands paired with a
 * Session.
 */
package unnamed;

public interface EventSink {
  boolean offer(Message2 paramMessage);
  void onEvent(Message2 paramMessage);
  boolean handleMessage(String paramString, Session paramSession);
  boolean handleCommand(String paramString, Session paramSession);
}
