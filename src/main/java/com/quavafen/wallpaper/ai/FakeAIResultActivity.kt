package com.quavafen.wallpaper.ai

import androidx.appcompat.app.AppCompatActivity

/** The screen at its route; it shows nothing of its own yet. */
class FakeAIResultActivity : AppCompatActivity()
