package unnamed;

/** The session a message or command arrives in. */
public class Session {
}
