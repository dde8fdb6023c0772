// Stand-in for the calling SDK's public API (com.sendbird.calls): which side of a call a user is.
package com.sendbird.calls;

public enum DirectCallUserRole { CALLER, CALLEE }
