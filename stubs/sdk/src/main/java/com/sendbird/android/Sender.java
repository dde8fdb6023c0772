// Stand-in for the chat SDK (com.sendbird.android): the user who sent a message.
package com.sendbird.android;

public class Sender extends User {
    Sender(User user) {
        super(user.userId, user.nickname, user.profileUrl);
    }
}
