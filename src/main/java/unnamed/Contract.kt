/*
 * Declares two file-private inline-only helpers; the suppressions allow the internal InlineOnly
 * annotation.
 */
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE")

package unnamed

import kotlin.internal.InlineOnly

@InlineOnly
private inline fun require(value: Boolean) {
}

@InlineOnly
private inline fun requireLazy(value: Boolean, lazyMessage: () -> Any) {
}
