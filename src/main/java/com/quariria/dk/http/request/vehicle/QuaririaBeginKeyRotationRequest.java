/*
 * Declares no fields of its own; only the inherited send flags apply.
 */
package com.quariria.dk.http.request.vehicle;

import com.quariria.dk.http.request.QuaririaPluginBaseRequest;

public class QuaririaBeginKeyRotationRequest extends QuaririaPluginBaseRequest {
}
