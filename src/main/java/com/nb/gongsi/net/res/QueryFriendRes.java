/*
 * The user's friends, nested under pageInfo.list as the server pages them; FriendFragment hands
 * this list to its adapter as it arrives.
 */
package com.nb.gongsi.net.res;

import java.util.List;

public class QueryFriendRes {
    private PageInfoBean pageInfo;

    public PageInfoBean getPageInfo() {
        return pageInfo;
    }

    public static class PageInfoBean {
        private List<ListBean> list;

        public List<ListBean> getList() {
            return list;
        }

        public static class ListBean {
            private String friendUsername;
            /**
             * Kept as the server's string rather than parsed into a date, and it is the only field
             * with a setter, so it can be changed on the device after parsing.
             */
            private String selectTime;

            public String getFriendUsername() {
                return friendUsername;
            }

            public String getSelectTime() {
                return selectTime;
            }

            public void setSelectTime(String selectTime) {
                this.selectTime = selectTime;
            }
        }
    }
}
