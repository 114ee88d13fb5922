/*
 * Builds a zero-length array of any reified element type through an unchecked cast.
 */
package unnamed

@Suppress("UNCHECKED_CAST")
public inline fun <reified T> emptyArray(): Array<T> {
    return arrayOfNulls<T>(0) as Array<T>
}
