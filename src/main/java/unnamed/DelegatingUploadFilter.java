/*
 * Decides whether an event is uploaded. It combines a list of event names from
 * IModuleSceneAdService with checks on the event's JSON, then falls back to a wrapped filter.
 */
package unnamed;

import com.xiang.yun.common.base.services.IModuleSceneAdService;

import java.util.List;

import org.json.JSONObject;

public class DelegatingUploadFilter implements UploadFilter {

    private final UploadFilter delegate;

    public DelegatingUploadFilter(UploadFilter delegate) {
        this.delegate = delegate;
    }

    @Override
    public boolean shouldUpload(String eventName, JSONObject json) {
        IModuleSceneAdService iModuleSceneAdService= ServiceLocator2.getService(IModuleSceneAdService.class);
        List<String> filters=iModuleSceneAdService.getFilterUploadEventList();
        // optInt and optBoolean return 0 and false for missing keys, so a payload without either
        // field counts as a match here.
        boolean isFillAdEvent =  0 == json.optInt(StringDecoder.decode("")) && !json.optBoolean(StringDecoder.decode(""));
        boolean isNeedFilterEvent = (null!=filters && filters.size()>0)&& filters.contains(eventName);
        boolean isFilterEventStatus =isNeedFilterEvent&&(json.optInt(StringDecoder.decode(""))!= 200);
        boolean isShowEvent= StringDecoder.decode("").equals(eventName);
        boolean isClickEvent= StringDecoder.decode("").equals(eventName);
        boolean isReportEvent= StringDecoder.decode("").equals(eventName);
        // Three specific event names each get their own condition, and any other event on the list
        // returns true outright.
        if(isClickEvent||isReportEvent||isShowEvent) {
            if((isClickEvent&&isFillAdEvent)||(isReportEvent&&isFilterEventStatus)||(isShowEvent&&isNeedFilterEvent)) {
                return true;
            }
        }else {
            if (isNeedFilterEvent){
                return  true;
            }
        }
        // When nothing above matched, the wrapped filter decides; a null delegate means false.
        return delegate != null && delegate.shouldUpload(eventName, json);
    }
}
