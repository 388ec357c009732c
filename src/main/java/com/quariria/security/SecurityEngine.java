package com.quariria.security;

import android.content.Context;

import com.quariria.security.SecurityTypes.CertType;
import com.quariria.security.trusted.backend.Backend;

/**
 * The security engine: secure key storage, tickets, sessions with the vehicle and certificates.
 * SecurityEngineImpl runs it in its native library.
 */
public abstract class SecurityEngine {
    public abstract boolean isInstalled(Context context);
    public abstract void installTAWhiteBox(Context context, Backend backend);
    public abstract KeyHolder getTAInfo();
    public abstract ResultBox<byte[][]> getAttestation(byte[] alias);
    public abstract SecurityResult getKeyInfo(String alias);
    public abstract SecurityResult getKeyEdf(String alias);
    public abstract SecurityResult encryptNetworkData(String alias, byte[] data, byte[] uid, boolean withHMAC);
    public abstract SecurityResult getAccessToken(String alias);
    public abstract int storeAccessKey(String key, byte[] enc, byte[] mac);
    public abstract SecurityResult requestAccessStk(String alias, byte[] keyId);
    public abstract SecurityResult requestAccessSignature(String alias, byte[] data);
    public abstract int storeTAKey(String alias, byte[] data, byte[] otherData, byte[] extra);
    public abstract int deleteTAKey(String alias);
    public abstract SecurityResult requestTicket(String alias);
    public abstract int deleteTicket(String alias);
    public abstract int deleteAccessToken(String alias);
    public abstract int updateTicket(String alias, byte[] ticket);
    public abstract SecurityResult requestAuth(String alias);
    public abstract SecurityResult requestSession(String alias, byte[] nearData);
    public abstract SecurityResult verifySession(String alias, byte[] data);
    public abstract int verifyTicket(String alias, byte[] data);
    public abstract SecurityResult encryptData(String alias, byte[] data);
    public abstract SecurityResult decryptData(String alias, byte[] data, int field);
    public abstract SecurityResult storeCertificate(String alias, CertType type, byte[] certBytes);
    public abstract SecurityResult deleteVehicleCertificate(String alias);
    public abstract SecurityResult deleteDeviceCertificate(String alias);
    public abstract SecurityResult getCertificateInfo(String alias, CertType type, SubjectInfo info);
    public abstract SecurityResult getCertificate(String alias, CertType type);
    public abstract SecurityResult requestCSR(String alias, CertType type, SubjectInfo subject);
    public abstract SecurityResult requestAuthWithCertificate(String alias);
    public abstract SecurityResult requestSessionWithCertificate(String alias, byte[] data);
    public abstract SecurityResult requestAuthWithSERootCertificate(String alias);
    public abstract SecurityResult requestSessionWithSERootCertificate(String alias, byte[] data);
    public abstract SecurityResult encryptWithCertificate(String alias, byte[] data);
    public abstract SecurityResult decryptWithCertificate(String alias, byte[] data);
    public abstract boolean isSupportImportKey();
    public abstract boolean hasSecureHardware();
    public abstract boolean hasStrongBox(Context context);
}
