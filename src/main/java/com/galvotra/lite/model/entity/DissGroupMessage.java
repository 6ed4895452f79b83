package com.galvotra.lite.model.entity;

import com.galvotra.lite.model.interfac.EventType;

/**
 * A group event of a live room (kicked, left, dismissed) and the group it concerns.
 */
public class DissGroupMessage {
    private EventType eventType;
    private String groupId;

    public EventType getEventType() {
        return eventType;
    }

    public void setEventType(EventType eventType) {
        this.eventType = eventType;
    }

    public String getGroupId() {
        return groupId;
    }

    public void setGroupId(String groupId) {
        this.groupId = groupId;
    }
}
