/*
 * Holds the team's daily gift task entirely as strings. Each field is public and also has a
 * setter, so it can be filled either way. Every field starts as an empty string rather than null.
 */
package com.yy.mobile.unionyyfansclub.common;

/**
 * The team's daily gift task as the team task view shows it.
 */
public class TeamTaskInfo {
    public String taskID = "";
    public String mGiftId = "";
    public String mGiftIcon = "";
    public String mTaskText = "";
    /**
     * current and target stay text. FansclubTeamTaskFragment joins them as "current/target", so
     * current "3" and target "10" show as 3/10.
     */
    public String current = "";
    public String target = "";
    public String assistUid = "";
    public String assistImage = "";

    public void setTaskID(String taskID) {
        this.taskID = taskID;
    }

    public void setMGiftId(String giftId) {
        this.mGiftId = giftId;
    }

    public void setMGiftIcon(String giftIcon) {
        this.mGiftIcon = giftIcon;
    }

    public void setMTaskText(String taskText) {
        this.mTaskText = taskText;
    }

    public void setCurrent(String current) {
        this.current = current;
    }

    public void setTarget(String target) {
        this.target = target;
    }

    public void setAssistUid(String assistUid) {
        this.assistUid = assistUid;
    }

    public void setAssistImage(String assistImage) {
        this.assistImage = assistImage;
    }
}
