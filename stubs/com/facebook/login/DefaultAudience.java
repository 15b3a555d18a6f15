package com.facebook.login;

/** Facebook Login SDK stand-in: the audience of posts. */
public enum DefaultAudience {
    FRIENDS
}
