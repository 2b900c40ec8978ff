/*
 * Holds the list of TabiUserShow entries exposed as anchors. The list is null if it was never
 * filled.
 */
package com.chat.base.tabi.tbean.user;

import java.util.List;

public class TabiRecomdAnchorVo {
    private List<TabiUserShow> anchors;

    public List<TabiUserShow> getAnchors() {
        return anchors;
    }
}
