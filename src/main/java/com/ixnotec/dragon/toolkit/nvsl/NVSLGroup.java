package com.ixnotec.dragon.toolkit.nvsl;

/**
 * A group of voiceprints (for example one household). Voiceprint files of a group are kept in a
 * folder named after the group id.
 */
public class NVSLGroup {
    private final String groupId;

    public NVSLGroup(String groupId) {
        this.groupId = groupId;
    }

    public String getGroupId() {
        return this.groupId;
    }
}
