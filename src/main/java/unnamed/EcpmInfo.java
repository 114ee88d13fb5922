package unnamed;

/** The eCPM information the ecpm provider hands out. */
public class EcpmInfo {
}
