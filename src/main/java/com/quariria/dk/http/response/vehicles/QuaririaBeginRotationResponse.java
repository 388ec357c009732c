/*
 * Response with no payload: only what QuaririaBaseResponse holds is read.
 */
package com.quariria.dk.http.response.vehicles;

import com.quariria.dk.http.response.QuaririaBaseResponse;

public class QuaririaBeginRotationResponse extends QuaririaBaseResponse {
}
