package com.alibaba.android.arouter.routes;

import com.alibaba.android.arouter.facade.enums.RouteType;
import com.alibaba.android.arouter.facade.model.RouteMeta;
import com.alibaba.android.arouter.facade.template.IRouteGroup;
import com.wk.wallpaper.realpage.wallpaper4d.activity.UnityPreviewActivity;

import java.util.HashMap;
import java.util.Map;

/** The wallpaper group's route table, written as ARouter's compiler writes it. */
public class ARouter$$Group$$wallpaper implements IRouteGroup {
  @Override
  public void loadInto(Map<String, RouteMeta> atlas) {
    atlas.put("/wallpaper/unityPreview", RouteMeta.build(RouteType.ACTIVITY, UnityPreviewActivity.class, "/wallpaper/unitypreview", "wallpaper", new HashMap<String, Integer>() {{put("initialPosition", 3); put("styleType", 3); }}, -1, Integer.MIN_VALUE));
  }
}
