/*
 * Holds one version of a wall event. Nothing in the class sets its fields, so each holds whatever
 * the deserialiser filled. Boxed ids stay null when the server leaves them out.
 */
package com.teltanor.wimi.core.data.wapi.models.wall;

/**
 * One version of a wall event. Which fields are filled depends on the event type.
 */
public class EventVersion {

    private Integer event_type;
    private String spa_event_type;
    private String text;
    private String file_name;
    private String summary;
    private Integer user_id;
    private EventData event_data;

    /**
     * The nested part of a version, read only for its label.
     */
    public static class EventData {
        private String label;

        public String getLabel() {
            return label;
        }
    }

    public Integer getEvent_type() {
        return event_type;
    }

    public String getSpa_event_type() {
        return spa_event_type;
    }

    public String getText() {
        return text;
    }

    public String getFile_name() {
        return file_name;
    }

    public String getSummary() {
        return summary;
    }

    public Integer getUser_id() {
        return user_id;
    }

    public EventData getEvent_data() {
        return event_data;
    }
}
