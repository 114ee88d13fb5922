package com.quavafen.wallpaper.mine

import androidx.fragment.app.Fragment

/** The page at its route; it shows nothing of its own yet. */
class FakeMineFrg : Fragment()
