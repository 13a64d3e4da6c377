/*
 * Friend requests sent to the user, nested under pageInfo.list as the server pages them.
 * MessageActivity shows this list and passes an item's id to acceptFriendRequest.
 */
package com.nb.gongsi.net.res;

import java.util.List;

public class QueryFriendRequestRes {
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
            /**
             * The value that acceptFriendRequest sends back to accept this request.
             */
            private long id;
            private String fromUsername;

            public long getId() {
                return id;
            }

            public String getFromUsername() {
                return fromUsername;
            }
        }
    }
}
