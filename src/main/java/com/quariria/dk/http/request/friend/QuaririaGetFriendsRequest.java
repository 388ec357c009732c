/*
 * Declares no fields of its own; only the inherited send flags apply.
 */
package com.quariria.dk.http.request.friend;

import com.quariria.dk.http.request.QuaririaPluginBaseRequest;

public class QuaririaGetFriendsRequest extends QuaririaPluginBaseRequest {
}
