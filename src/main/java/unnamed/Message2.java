package unnamed;

/** A message handed to an EventSink. */
public class Message2 {
}
