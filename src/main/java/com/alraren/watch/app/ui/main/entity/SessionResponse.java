package com.alraren.watch.app.ui.main.entity;

/**
 * Reply of renew_session: data holds the new session.
 */
public class SessionResponse {
    private SessionData data;

    public SessionData getData() {
        return data;
    }

    public static class SessionData {
        private String session;

        public String getSession() {
            return session;
        }
    }
}
