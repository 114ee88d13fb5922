package com.quavafen.wallpaper.home

import androidx.fragment.app.Fragment

/** The page at its route; it shows nothing of its own yet. */
class FakeStaticFragment : Fragment()
