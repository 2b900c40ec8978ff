/*
 * Container for a list of TabiDiamondFlow entries. getFlows returns null until setFlows is called
 * or the field is filled.
 */
package com.chat.base.tabi.tbean.user;

import java.util.List;

public class TabiDiamondFlowResult {

    private List<TabiDiamondFlow> flows;

    public List<TabiDiamondFlow> getFlows() {
        return flows;
    }

    public void setFlows(List<TabiDiamondFlow> flows) {
        this.flows = flows;
    }
}
