/*
 * The session notify callback, reachable under this package's name, with nothing added.
 */
package com.quariria.key.compat.stone.business.ble.notify;

public class NotifyCallback extends com.quariria.key.compat.stone.business.session.notify.NotifyCallback {
}
