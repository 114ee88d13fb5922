/*
 * Click event that carries page, element and touch details and turns them into a JSON parameter
 * string. The constructor only stores its arguments. buildJson fills paramsJson on its first call
 * and leaves it untouched after that.
 */
package unnamed;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ClickEvent extends BaseEvent {

    public String pageKey;
    public String pageTitle;
    public String elementPath;
    public String elementId;
    public String elementType;
    public ArrayList<String> texts;
    public ArrayList<String> positions;
    public int elementWidth;
    public int elementHeight;
    public int touchX;
    public int touchY;

    public ClickEvent(String path, String title, String elementPath, String eventId, String elementType, int w, int h, int touchX, int touchY, ArrayList<String> texts, ArrayList<String> positions) {
        // The event name is fixed here, so every instance reports the same event type whatever its
        // page or element.
        super(null, "bav2b_click", true, null);
        this.pageKey = path;
        this.pageTitle = title;
        this.elementPath = elementPath;
        // The eventId argument is kept as elementId and written out under element_id.
        this.elementId = eventId;
        this.elementType = elementType;
        this.texts = texts;
        this.positions = positions;
        this.elementWidth = w;
        this.elementHeight = h;
        this.touchX = touchX;
        this.touchY = touchY;
    }

    @Override
    public void buildJson() throws JSONException {
        // Once paramsJson is set, later changes to the public fields no longer reach the JSON.
        if (paramsJson == null) {
            JSONObject jsonObject = new JSONObject();
            jsonObject.put("element_path", elementPath);
            jsonObject.put("page_key", pageKey);
            // Lists that are null or empty are left out entirely rather than written as an empty
            // array.
            if (positions != null && positions.size() > 0) {
                jsonObject.put("positions", new JSONArray(positions));
            }
            if (texts != null && texts.size() > 0) {
                jsonObject.put("texts", new JSONArray(texts));
            }
            jsonObject.put("element_width", elementWidth);
            jsonObject.put("element_height", elementHeight);
            jsonObject.put("touch_x", touchX);
            jsonObject.put("touch_y", touchY);
            // org.json's put drops the key when the value is null, so a null title, id or type is
            // also absent from the output.
            jsonObject.put("page_title", pageTitle);
            jsonObject.put("element_id", elementId);
            jsonObject.put("element_type", elementType);
            paramsJson = jsonObject.toString();
        }
    }
}
