package com.quariria.key.business;

import com.quariria.key.business.keyops.KeyOperationCallback;

/**
 * A do-nothing callback.
 */
class NoopKeyCallback extends KeyOperationCallback {
}
