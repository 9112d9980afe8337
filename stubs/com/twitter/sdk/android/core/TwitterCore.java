/*
 * Stand-in of the Twitter sign-in SDK (a sign-in service, not rebuilt): only the members the app
 * calls. A sign-in answers as a user who cancels, unless a test gave the next sign-in an account
 * (TwitterAuthClient.signInNextAs).
 */
package com.twitter.sdk.android.core;

import com.twitter.sdk.android.core.models.User;

import java.io.IOException;

import okhttp3.Request;
import okio.Timeout;
import retrofit2.Call;
import retrofit2.Response;

/** Holds the active session; its API answers the profile of the active session's user. */
public class TwitterCore {
    private static final TwitterCore INSTANCE = new TwitterCore();
    private final SessionManager sessionManager = new SessionManager();

    public static TwitterCore getInstance() {
        return INSTANCE;
    }

    public SessionManager getSessionManager() {
        return sessionManager;
    }

    public ApiClient getApiClient() {
        return new ApiClient(sessionManager.getActiveSession());
    }

    public static class SessionManager {
        private volatile TwitterSession active;

        public TwitterSession getActiveSession() {
            return active;
        }

        public void setActiveSession(TwitterSession session) {
            active = session;
        }
    }

    public static class ApiClient {
        private final TwitterSession session;

        ApiClient(TwitterSession session) {
            this.session = session;
        }

        public AccountService getAccountService() {
            return new AccountService(session);
        }
    }

    public static class AccountService {
        private final TwitterSession session;

        AccountService(TwitterSession session) {
            this.session = session;
        }

        /** The signed-in user (no profile image here); fails with 401 when nobody is signed in. */
        public Call<User> verifyCredentials(Boolean includeEntities, Boolean skipStatus, Boolean includeEmail) {
            // All three flags are ignored here. The Twitter SDK sends them as parameters of the
            // request.
            return new UserCall(session);
        }
    }

    static final class UserCall implements Call<User> {
        private final TwitterSession session;
        private boolean executed;
        private boolean canceled;

        UserCall(TwitterSession session) {
            this.session = session;
        }

        @Override
        public Response<User> execute() throws IOException {
            // Retrofit refuses a second execute or one after cancel, but this stub does not. Each
            // call answers at once from the session, with no request made.
            executed = true;
            if (session == null) {
                return Response.error(401, okhttp3.ResponseBody.create("", null));
            }
            return Response.success(new User(session.c(), session.getUserName(), ""));
        }

        @Override
        public void enqueue(retrofit2.Callback<User> callback) {
            try {
                // The callback runs on the caller's thread before enqueue returns. Retrofit would
                // call back asynchronously.
                callback.onResponse(this, execute());
            } catch (IOException e) {
                callback.onFailure(this, e);
            }
        }

        @Override
        public boolean isExecuted() {
            return executed;
        }

        @Override
        public void cancel() {
            canceled = true;
        }

        @Override
        public boolean isCanceled() {
            return canceled;
        }

        @Override
        public Call<User> clone() {
            return new UserCall(session);
        }

        @Override
        public Request request() {
            return new Request.Builder().url("https://api.twitter.invalid/1.1/account/verify_credentials.json").build();
        }

        @Override
        public Timeout timeout() {
            return Timeout.NONE;
        }
    }
}
