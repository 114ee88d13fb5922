package com.calderio.balalaper.widget.widgets.gallery

/** Which image a gallery widget shows and when it last moved on. */
class ImageCycleState(private var lastRotatedMillis: Long, private var index: Int) {

    fun shouldRotate(intervalMillis: Long): Boolean = System.currentTimeMillis() - lastRotatedMillis >= intervalMillis

    fun markRotated(nowMillis: Long) {
        lastRotatedMillis = nowMillis
    }

    /** Moves to the next of count images, back to the first after the last. */
    fun nextIndex(count: Int): Int {
        index = if (count <= 0) 0 else (index + 1) % count
        return index
    }

    fun currentIndex(): Int = index
}
