package com.quavafen.wallpaper.ai

import androidx.fragment.app.Fragment

/** The page at its route; it shows nothing of its own yet. */
class FakeText2ImgFragment : Fragment()
