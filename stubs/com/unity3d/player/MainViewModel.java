package com.unity3d.player;

import java.util.ArrayList;
import java.util.List;

/**
 * Stand-in for the Unity side's view model (not served): the app icon asset download is recorded;
 * there is no engine to fetch it for.
 */
public class MainViewModel {
    public static final List<String> requests = new ArrayList<>();

    public void downloadAppIconAsset() {
        requests.add("app_icon");
    }
}
