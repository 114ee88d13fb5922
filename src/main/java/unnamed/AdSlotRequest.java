package unnamed;

/** The request an ad loader was made for. */
public class AdSlotRequest {
}
