package com.xiang.yun.common.base.services;

import java.util.ArrayList;
import java.util.List;

/** Stand-in for the ad SDK's scene ad service (com.xiang.yun, not served): the events whose upload is filtered. */
public class IModuleSceneAdService {
    public final List<String> filterUploadEventList = new ArrayList<>();

    public List<String> getFilterUploadEventList() {
        return filterUploadEventList;
    }
}
