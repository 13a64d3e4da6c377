package com.nb.gongsi.event;

/**
 * A push message: title TITLE_ADD_FRIEND or TITLE_ACCEPT_FRIEND_REQUEST, and its text.
 */
public class AddFriendEvent {
    private final String title;
    private final String message;

    public AddFriendEvent(String title, String message) {
        this.title = title;
        this.message = message;
    }

    public String getTitle() {
        return title;
    }

    public String getMessage() {
        return message;
    }
}
