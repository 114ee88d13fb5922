package com.quavafen.wallpaper.home

import androidx.fragment.app.Fragment

/** The page at its route; the first commit holds nothing of what it shows. */
class FakeHomeFragment : Fragment()
