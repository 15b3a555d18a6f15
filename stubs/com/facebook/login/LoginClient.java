package com.facebook.login;

import android.os.*;

import java.util.*;

/** Facebook SDK stand-in: the login request. */
public final class LoginClient {
	public static final class Request implements Parcelable {
		public static final Creator<Request> CREATOR = new Creator<Request>() {
			@Override
			public Request createFromParcel(Parcel in) {
				return new Request(new HashSet<>(in.createStringArrayList()), null, null, v_2.FACEBOOK, null, null, null, null);
			}

			@Override
			public Request[] newArray(int size) {
				return new Request[size];
			}
		};
		public final LoginBehavior c = LoginBehavior.NATIVE_WITH_FALLBACK;
		public final Set<String> d;
		public final v_2 n;
		public boolean h;
		public String l;
		public boolean m;
		public boolean o;
		public boolean p;

		public Request(Set<String> permissions, String applicationId, String authId, v_2 targetApp, String nonce,
				String codeVerifier, String codeChallenge, CodeChallengeMethod codeChallengeMethod) {
			this.d = permissions;
			this.n = targetApp;
		}

		@Override
		public int describeContents() {
			return 0;
		}

		@Override
		public void writeToParcel(Parcel out, int flags) {
			out.writeStringList(new ArrayList<>(d));
		}
	}
}
