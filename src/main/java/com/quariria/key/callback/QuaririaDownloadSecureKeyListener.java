/*
 * Callback that receives the downloaded secure keys together with a result code.
 */
package com.quariria.key.callback;

import com.quariria.key.business.bean.QuaririaSecureKey;
import java.util.List;

public interface QuaririaDownloadSecureKeyListener {
    void onDownloadSecureKey(List<QuaririaSecureKey> secureKeys, int resultCode);
}
