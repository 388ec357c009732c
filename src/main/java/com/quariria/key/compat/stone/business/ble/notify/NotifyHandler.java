/*
 * The session notify handler, reachable under this package's name, with nothing added.
 */
package com.quariria.key.compat.stone.business.ble.notify;

public class NotifyHandler extends com.quariria.key.compat.stone.business.session.notify.NotifyHandler {
}
