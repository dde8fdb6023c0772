// Stand-in for the calling SDK's public API (com.sendbird.calls): a party of a call with its role.
package com.sendbird.calls;

public class DirectCallUser extends User {
    private final DirectCallUserRole role;

    DirectCallUser(User user, DirectCallUserRole role) {
        super(user.userId, user.nickname, user.profileUrl);
        this.role = role;
    }

    public DirectCallUserRole getRole() {
        return role;
    }
}
