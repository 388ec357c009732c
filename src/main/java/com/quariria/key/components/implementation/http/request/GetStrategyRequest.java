/*
 * Strategy request whose body holds only the userId given at construction; the inherited vehicleId
 * is never sent.
 */
package com.quariria.key.components.implementation.http.request;

public class GetStrategyRequest extends BaseRequest {
    private final String userId;

    public GetStrategyRequest(String userId) {
        this.userId = userId;
    }

    @Override
    public String toString() {
        return "{\"userId\":\"" + userId + "\"}";
    }
}
