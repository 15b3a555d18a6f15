package com.facebook.login;

/** Facebook SDK stand-in: how a login attempt ended. */
public enum m_2 {
	ERROR
}
