/*
 * An AdChain built from ChainParams, whose bidPrice stays null until something sets it.
 */
package unnamed;

/** An ad chain whose loaders bid; it keeps the price that won. */
public abstract class BiddingChain extends AdChain {
    public PriceHelper.PriceInfo bidPrice;

    public BiddingChain(ChainParams params) {
        super(params);
    }
}
