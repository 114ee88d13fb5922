package com.unity3d.player;

import android.app.Activity;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.view.View;

/**
 * Stand-in for the Unity player (not served; the engine is not rebuilt): it keeps the scene and
 * config it is given and draws a plain placeholder with the scene's name. The activity it is shown
 * in is the current activity.
 */
public class UnityPlayer extends View {
    public static Activity currentActivity;

    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private String sceneName = "";
    private String config = "";

    public UnityPlayer(Context context) {
        super(context);
        if (context instanceof Activity) {
            currentActivity = (Activity) context;
        }
        paint.setTextSize(36f);
    }

    public void loadScene(String sceneName, String config) {
        this.sceneName = sceneName;
        this.config = config;
        invalidate();
    }

    public String getSceneName() {
        return sceneName;
    }

    public String getConfig() {
        return config;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        canvas.drawColor(Color.rgb(0x26, 0x32, 0x38));
        paint.setColor(Color.WHITE);
        canvas.drawText(sceneName, 24f, getHeight() / 2f, paint);
    }
}
