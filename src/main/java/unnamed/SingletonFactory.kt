/*
 * A Kotlin fun interface with one method that produces a value of T.
 */
package unnamed

/** Makes or hands out one value; a Kotlin lambda can stand for it. */
fun interface SingletonFactory<T> {
    fun invoke(): T
}
