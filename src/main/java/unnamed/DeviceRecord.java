/*
 * Plain record of seven string properties about a device event, with value equality and a hash
 * over all of them. Every accessor reads the same field its setter writes, so each property
 * round-trips. However, several properties are stored in fields with other names. equals and
 * hashCode go through the getters in one fixed order, which keeps them consistent with each other.
 */
package unnamed;

public class DeviceRecord {
    private String userId;

    @Override
    public boolean equals(Object o) {
        if (o == this) return true;
        if (!(o instanceof DeviceRecord)) return false;
        DeviceRecord other = (DeviceRecord)o;
        // Asking the other object whether it can equal this one keeps the comparison symmetric if
        // a subclass overrides canEqual.
        if (!other.canEqual(this)) return false;
        Object this$appKey = getAppKey(), other$appKey = other.getAppKey();
        // Each property is compared null-safely: two nulls match, and a null against a non-null
        // value does not.
        if (this$appKey == null ? other$appKey != null : !((String)this$appKey).equals(other$appKey)) return false;
        Object this$actionType = getActionType(), other$actionType = other.getActionType();
        if (this$actionType == null ? other$actionType != null : !((String)this$actionType).equals(other$actionType)) return false;
        Object this$eventTime = getEventTime(), other$eventTime = other.getEventTime();
        if (this$eventTime == null ? other$eventTime != null : !((String)this$eventTime).equals(other$eventTime)) return false;
        Object this$sessionId = getSessionId(), other$sessionId = other.getSessionId();
        if (this$sessionId == null ? other$sessionId != null : !((String)this$sessionId).equals(other$sessionId)) return false;
        Object this$pageName = getPageName(), other$pageName = other.getPageName();
        if (this$pageName == null ? other$pageName != null : !((String)this$pageName).equals(other$pageName)) return false;
        Object this$userId = getUserId(), other$userId = other.getUserId();
        if (this$userId == null ? other$userId != null : !((String)this$userId).equals(other$userId)) return false;
        Object this$deviceId = getDeviceId(), other$deviceId = other.getDeviceId();
        return !((this$deviceId == null) ? (other$deviceId != null) : !this$deviceId.equals(other$deviceId));
    }

    public int hashCode() {
        // Each getter value is folded in as result*59 plus its hash, with 43 standing in for null.
        // With all seven properties null, the first step gives 1*59+43 = 102.
        int result = 1;
        Object $appKey = getAppKey();
        result = result * 59 + (($appKey == null) ? 43 : $appKey.hashCode());
        Object $actionType = getActionType();
        result = result * 59 + (($actionType == null) ? 43 : $actionType.hashCode());
        Object $eventTime = getEventTime();
        result = result * 59 + (($eventTime == null) ? 43 : $eventTime.hashCode());
        Object $sessionId = getSessionId();
        result = result * 59 + (($sessionId == null) ? 43 : $sessionId.hashCode());
        Object $pageName = getPageName();
        result = result * 59 + (($pageName == null) ? 43 : $pageName.hashCode());
        Object $userId = getUserId();
        result = result * 59 + (($userId == null) ? 43 : $userId.hashCode());
        Object $deviceId = getDeviceId();
        return result * 59 + (($deviceId == null) ? 43 : $deviceId.hashCode());
    }

    public boolean canEqual(Object other) {
        return other instanceof DeviceRecord;
    }

    /**
     * The field-to-property mapping is crossed. pageName holds sessionId, sessionId holds
     * eventTime, actionType holds pageName, and eventTime holds actionType. Any change to a getter
     * or setter must keep both sides of each pair pointing at the same field.
     */
    private String sessionId;
    private String pageName;
    private String deviceId;
    private String eventTime;
    private String actionType;
    private String appKey;

    public String toString() {
        // Joins the seven getter values in equals order, each preceded by a label from
        // StringDecoder.decode, then adds a decoded suffix.
        return StringDecoder.decode("") + getAppKey()
                + StringDecoder.decode("") + getActionType() + StringDecoder.decode("")
                + getEventTime() + StringDecoder.decode("") + getSessionId()
                + StringDecoder.decode("") + getPageName() + StringDecoder.decode("")
                + getUserId() + StringDecoder.decode("") + getDeviceId()
                + StringDecoder.decode("");
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public String getSessionId() {
        return this.pageName;
    }

    public void setDeviceId(String deviceId) {
        this.deviceId = deviceId;
    }

    public void setEventTime(String eventTime) {
        this.sessionId = eventTime;
    }

    public String getPageName() {
        return this.actionType;
    }

    public void setAppKey(String appKey) {
        this.appKey = appKey;
    }

    public void setActionType(String actionType) {
        this.eventTime = actionType;
    }

    public void setPageName(String pageName) {
        this.actionType = pageName;
    }

    public void setSessionId(String sessionId) {
        this.pageName = sessionId;
    }

    public String getActionType() {
        return this.eventTime;
    }

    public String getEventTime() {
        return this.sessionId;
    }

    public String getDeviceId() {
        return this.deviceId;
    }

    public String getAppKey() {
        return this.appKey;
    }

    public String getUserId() {
        return this.userId;
    }

}
