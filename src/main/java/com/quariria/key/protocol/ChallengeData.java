/*
 * Mutable holder that pairs a challenge string with its response, as returned by
 * ProtocolCipher.createChallenge; both fields start null.
 */
package com.quariria.key.protocol;

public final class ChallengeData {
    private String response;
    private String challenge;
    public final String getResponse() {
        return response;
    }
    public final void setResponse(String response) {
        this.response = response;
    }
    public final String getChallenge() {
        return challenge;
    }
    public final void setChallenge(String challenge) {
        this.challenge = challenge;
    }
}
