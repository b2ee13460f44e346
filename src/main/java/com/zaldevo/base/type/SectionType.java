package com.zaldevo.base.type;

/**
 * 课程小节类型; getValue() is the ordinal, used as a drawable level.
 */
public enum SectionType {
    MC_VIDEO_TYPE,
    MC_PROGRAMME_TYPE,
    MC_DOC_TYPE,
    MC_RESOURCE_TYPE,
    MC_COURSEWARE_TYPE,
    MC_HOMEWORK_TYPE,
    MC_TOPIC_TYPE,
    MC_EVALUATION_TYPE,
    MC_LINK_TYPE,
    MC_SCORM_TYPE,
    MC_LIVE_TYPE;

    public int getValue() {
        return ordinal();
    }
}
