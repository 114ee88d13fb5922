package unnamed;

/** The owner an Item is given. */
public class Owner {
}
