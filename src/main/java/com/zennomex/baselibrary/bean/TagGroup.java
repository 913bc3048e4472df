/*
 * Groups tags under a name and a colour; each tag has an id and a name that can be changed.
 */
package com.zennomex.baselibrary.bean;

import java.util.ArrayList;
import java.util.List;

/**
 * A named, coloured group of tags.
 */
public class TagGroup {

    private String groupName;
    private String groupColor;
    /**
     * Starts empty, so a group built in code returns a list rather than null. getTagList hands out
     * this same list, so changes made by callers change the group.
     */
    private List<Tag> tagList = new ArrayList<>();

    public String getGroupName() {
        return groupName;
    }

    public String getGroupColor() {
        return groupColor;
    }

    public List<Tag> getTagList() {
        return tagList;
    }

    public static class Tag {

        private String tagId;
        private String tagName;

        public String getTagId() {
            return tagId;
        }

        public String getTagName() {
            return tagName;
        }

        public void setTagName(String tagName) {
            this.tagName = tagName;
        }
    }
}
