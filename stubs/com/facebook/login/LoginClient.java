package com.facebook.login;

import android.os.*;

import java.util.*;

/** Facebook SDK stand-in: the login request, and how a login attempt ended. */
public final class LoginClient {
	public static final class Result {
		public enum Code {
			ERROR
		}
	}

	public static final class Request implements Parcelable {
		public static final Creator<Request> CREATOR = new Creator<Request>() {
			@Override
			public Request createFromParcel(Parcel in) {
				return new Request(new HashSet<>(in.createStringArrayList()), null, null, LoginTargetApp.FACEBOOK, null, null, null, null);
			}

			@Override
			public Request[] newArray(int size) {
				return new Request[size];
			}
		};
		public final LoginBehavior loginBehavior = LoginBehavior.NATIVE_WITH_FALLBACK;
		public final Set<String> permissions;
		public final LoginTargetApp loginTargetApp;
		public boolean isRerequest;
		public String messengerPageId;
		public boolean resetMessengerState;
		public boolean isFamilyLogin;
		public boolean shouldSkipAccountDeduplication;

		/**
		 * Only permissions and targetApp are kept, and only permissions cross a parcel; the
		 * Facebook SDK's Request keeps and parcels every field.
		 */
		public Request(Set<String> permissions, String applicationId, String authId, LoginTargetApp targetApp, String nonce,
				String codeVerifier, String codeChallenge, CodeChallengeMethod codeChallengeMethod) {
			this.permissions = permissions;
			this.loginTargetApp = targetApp;
		}

		@Override
		public int describeContents() {
			return 0;
		}

		@Override
		public void writeToParcel(Parcel out, int flags) {
			out.writeStringList(new ArrayList<>(permissions));
		}
	}
}
