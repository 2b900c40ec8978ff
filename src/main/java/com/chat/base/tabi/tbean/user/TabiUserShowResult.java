/*
 * Container for a list of TabiUserShow entries. getUserShows returns null until setUserShows is
 * called or the field is filled.
 */
package com.chat.base.tabi.tbean.user;

import java.util.List;

public class TabiUserShowResult {

    private List<TabiUserShow> userShows;

    public List<TabiUserShow> getUserShows() {
        return userShows;
    }

    public void setUserShows(List<TabiUserShow> userShows) {
        this.userShows = userShows;
    }
}
