package com.quavafen.wallpaper.ai

import androidx.fragment.app.Fragment

/** The page at its route; the first commit holds nothing of what it shows. */
class FakeText2ImgFragment : Fragment()
