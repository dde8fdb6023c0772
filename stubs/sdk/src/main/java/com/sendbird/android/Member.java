// Stand-in for the chat SDK (com.sendbird.android): a member of a group channel.
package com.sendbird.android;

public class Member extends User {
    public enum MemberState { NONE, JOINED, INVITED }

    Member(User user) {
        super(user.userId, user.nickname, user.profileUrl);
    }

    public MemberState getMemberState() {
        return MemberState.JOINED;
    }
}
