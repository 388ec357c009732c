/*
 * Builds SSL socket factories. getSslSocketFactory loads the given certificate streams into an
 * in-memory key store for trust, optionally loads a client key store from a stream and password
 * for key managers, and wraps the chosen local X509TrustManager in MyTrustManager, which tries
 * platform default trust first and falls back to the local one. initSSLSocketFactory and
 * initTrustManager use only platform default trust. The static counters stateA and stateB are
 * shared across all calls, and decryptString produces the client key store type from byteTable
 * while holding a shared lock.
 */
package com.quariria.key.components.dependence.okhttp.https;

import android.graphics.drawable.Drawable;
import android.widget.ExpandableListView;

import com.strings.runtime.StringDecoderState;

import java.io.IOException;
import java.io.InputStream;
import java.security.KeyManagementException;
import java.security.KeyStore;
import java.security.KeyStoreException;
import java.security.NoSuchAlgorithmException;
import java.security.SecureRandom;
import java.security.UnrecoverableKeyException;
import java.security.cert.CertificateException;
import java.security.cert.CertificateFactory;
import java.security.cert.X509Certificate;

import javax.net.ssl.KeyManager;
import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;
import javax.net.ssl.SSLSocketFactory;
import javax.net.ssl.TrustManager;
import javax.net.ssl.TrustManagerFactory;
import javax.net.ssl.X509TrustManager;

public class HttpsUtils {
  /**
   * Offsets used in decryptString: decodeSeedB is added to table indices and decodeSeedA to the
   * first character.
   */
  private static int decodeSeedA = 601862122;
  private static int decodeSeedB = 1571009548;

  // rolling state, stepped on each call
  private static int stateA = 1;
  /**
   * Starts at 0. Methods set it from stateA plus a constant, modulo 128.
   */
  private static int stateB;

  /**
   * decryptString reads this table while it is non-null and falls back to shortTable only when it
   * is null.
   */
  private static byte[] byteTable = new byte[]{98, 99, 0};
  private static short[] shortTable;

  /**
   * Added in decryptString to the requested length and to a length read from the table.
   */
  private static int decodeShift = 114;

  /**
   * Missing algorithms and key store or key management failures become AssertionError, while
   * certificate parsing problems in prepareTrustManager are only printed and yield null trust
   * managers.
   */
  public static SSLSocketFactory getSslSocketFactory(InputStream[] certificates,
                                                     InputStream bksFile,
                                                     String password) {
    SSLSocketFactory ssfFactory = null;
    try {
      // Null key managers make SSLContext.init use its default key source, so a factory without
      // client keys is still possible.
      TrustManager[] trustManagers = prepareTrustManager(certificates);
      KeyManager[] keyManagers = prepareKeyManager(bksFile, password);

      SSLContext sslContext = SSLContext.getInstance("SSL");
      // MyTrustManager is the only trust manager given to the context, so server chains are
      // checked by platform defaults first and by the supplied certificates second.
      TrustManager trustManager = new MyTrustManager(chooseTrustManager(trustManagers));
      sslContext.init(keyManagers, new TrustManager[]{trustManager}, new SecureRandom());
      ssfFactory = sslContext.getSocketFactory();
    } catch (NoSuchAlgorithmException e) {
      throw new AssertionError(e);
    } catch (KeyManagementException e) {
      throw new AssertionError(e);
    } catch (KeyStoreException e) {
      throw new AssertionError(e);
    }
    int step = stateB + 31;
    stateA = step % 128;
    if (step % 2 != 0) {
      return ssfFactory;
    } else {
      try {
        Object obj = null;
        obj.hashCode();
        return ssfFactory;
      } catch (Throwable th) {
        throw th;
      }
    }
  }


  /**
   * Returns null for a null or empty array. Otherwise it parses each stream as an X.509
   * certificate, stores it under its index as the alias, and returns the trust managers of a
   * factory built on that key store. Any exception is printed and gives null.
   */
  private static TrustManager[] prepareTrustManager(InputStream... certificates) {
    int step = stateB + 35;
    stateA = step % 128;
    if (step % 2 == 0) {
      try {
        new Integer(39 / 0);
      } catch (Throwable th) {
        throw th;
      }
      if (certificates == null) {
        return null;
      }
    } else if (certificates == null) {
      return null;
    }
    if (!(certificates.length <= 0)) {
      try {
        CertificateFactory certificateFactory = CertificateFactory.getInstance("X.509");
        KeyStore keyStore = KeyStore.getInstance(KeyStore.getDefaultType());
        // load(null) creates an empty key store, so entries can be added without a backing file.
        keyStore.load(null);
        int index = 0;
        for (InputStream certificate : certificates) {
          // Example: three streams get the aliases "0", "1" and "2".
          String certificateAlias = Integer.toString(index++);
          keyStore.setCertificateEntry(
              certificateAlias,
              certificateFactory.generateCertificate(certificate)
          );
          if (certificate != null) {
            int closeStep = stateA + 95;
            stateB = closeStep % 128;
            try {
              // Each stream is closed right after parsing. The finally block closes all of them
              // again, so a stream left open by an exception partway through is still closed.
              certificate.close();
              if (closeStep % 2 != 0) {
                Object[] array = null;
                int length = array.length;
              }
            } catch (IOException ignored) {
              // a failed close is ignored
            }
          }
        }
        TrustManagerFactory trustManagerFactory = TrustManagerFactory
            .getInstance(TrustManagerFactory.getDefaultAlgorithm());
        trustManagerFactory.init(keyStore);
        return trustManagerFactory.getTrustManagers();
      } catch (NoSuchAlgorithmException e) {
        e.printStackTrace();
      } catch (CertificateException e) {
        e.printStackTrace();
      } catch (KeyStoreException e) {
        e.printStackTrace();
      } catch (Exception e) {
        e.printStackTrace();
      } finally {
        for (InputStream certificate : certificates) {
          if (certificate != null) {
            try {
              certificate.close();
            } catch (IOException ignored) {
              // a failed close is ignored
            }
          }
        }
      }
    }
    return null;
  }

  /**
   * Returns null when the stream or password is null. When loading fails the failure is printed
   * and an IllegalArgumentException is thrown.
   */
  private static KeyManager[] prepareKeyManager(InputStream bksFile, String password) {
    // Without a stream, nothing is read and null is returned.
    if (bksFile != null) {
      int step = stateB + 49;
      stateA = step % 128;
      if (step % 2 == 0) {
        Object[] array = null;
        int length = array.length;
      }
      // A stream without a password gives null rather than an exception.
      if (password == null) {
        stateB = (stateA + 57) % 128;
        return null;
      }
      try {
        // These values come from platform calls and are passed to decryptString, whose result
        // names the key store type.
        int start = -1571009548 - Drawable.resolveOpacity(0, 0);
        byte offset = (byte) Drawable.resolveOpacity(0, 0);
        int bytesCount = (android.os.Process.myPid() >> 22) - 111;
        long elapsedCpuTime = android.os.Process.getElapsedCpuTime();
        long packedPosition = ExpandableListView.getPackedPositionForGroup(0);
        KeyStore clientKeyStore = KeyStore.getInstance(
            decryptString(
                start,
                offset,
                bytesCount,
                -601862055 - Long.signum(elapsedCpuTime),
                (short) (Long.signum(packedPosition) - 90)
            ).intern()
        );
        // The same password unlocks the store and, in the key manager factory, its private keys.
        clientKeyStore.load(bksFile, password.toCharArray());
        KeyManagerFactory keyManagerFactory = KeyManagerFactory
            .getInstance(KeyManagerFactory.getDefaultAlgorithm());
        keyManagerFactory.init(clientKeyStore, password.toCharArray());
        return keyManagerFactory.getKeyManagers();
      } catch (KeyStoreException e) {
        e.printStackTrace();
      } catch (NoSuchAlgorithmException e) {
        e.printStackTrace();
      } catch (UnrecoverableKeyException e) {
        e.printStackTrace();
      } catch (CertificateException e) {
        e.printStackTrace();
      } catch (IOException e) {
        e.printStackTrace();
      } catch (Exception e) {
        e.printStackTrace();
      }
      // Reached only after a caught failure, since success returns inside the try.
      throw new IllegalArgumentException("client key store could not be loaded");
    }
    stateB = (stateA + 57) % 128;
    return null;
  }

  /**
   * Returns the first X509TrustManager in the array, or null if there is none. A null array throws
   * NullPointerException when its length is read.
   */
  private static X509TrustManager chooseTrustManager(TrustManager[] trustManagers) {
    int state = stateA;
    stateB = (state + 51) % 128;
    int count = trustManagers.length;
    stateB = (state + 99) % 128;
    for (int index = 0; index < count; index++) {
      TrustManager trustManager = trustManagers[index];
      if (trustManager instanceof X509TrustManager) {
        stateA = (stateB + 67) % 128;
        return (X509TrustManager) trustManager;
      }
    }
    return null;
  }

  /**
   * Uses only platform default trust and no client keys. An init failure is printed. If
   * getInstance fails, sslContext stays null and the getSocketFactory call throws
   * NullPointerException.
   */
  public static SSLSocketFactory initSSLSocketFactory() {
    SSLContext sslContext = null;
    try {
      sslContext = SSLContext.getInstance("SSL");
      sslContext.init(null, new X509TrustManager[]{initTrustManager()}, new SecureRandom());
    } catch (Exception e) {
      e.printStackTrace();
    }
    SSLSocketFactory socketFactory = sslContext.getSocketFactory();
    stateB = (stateA + 101) % 128;
    return socketFactory;
  }

  public static X509TrustManager initTrustManager() {
    X509TrustManager trustManager;
    try {
      TrustManagerFactory trustManagerFactory = TrustManagerFactory
          .getInstance(TrustManagerFactory.getDefaultAlgorithm());
      // Passing a null KeyStore makes the factory use the platform's default trusted certificates.
      trustManagerFactory.init((KeyStore) null);
      trustManager = chooseTrustManager(trustManagerFactory.getTrustManagers());
    } catch (NoSuchAlgorithmException e) {
      throw new AssertionError(e);
    } catch (KeyStoreException e) {
      throw new AssertionError(e);
    }
    stateB = (stateA + 29) % 128;
    return trustManager;
  }

  /**
   * Builds a string one character at a time under StringDecoderState.lock, because the index,
   * position and previous character it steps live in shared StringDecoderState fields. The length
   * is bytesCount plus decodeShift; when that sum is -1, the length is read from the table at i +
   * decodeSeedB instead. The first character is shortCount + decodeSeedA. Each later character is
   * the previous one plus (offset XOR (intCount + table entry)), with the table read backwards.
   */
  private static String decryptString(int i, byte offset, int bytesCount, int shortCount, short intCount) {
    String str;
    synchronized (StringDecoderState.lock) {
      StringBuilder sb = new StringBuilder();
      int subBytesCount = bytesCount + decodeShift;
      boolean isZeroCount = subBytesCount == -1;
      if (isZeroCount) {
        if (byteTable != null) {
          subBytesCount = (byte) (byteTable[
              (i + decodeSeedB)] + decodeShift);
        } else {
          subBytesCount = (short) (shortTable[
              i + decodeSeedB] + decodeShift);
        }


      }

      // A zero or negative length gives an empty string.
      if (subBytesCount > 0) {
        // With a length read from the table, reading starts at i + decodeSeedB + length - 1 and
        // ends just after the length slot. Example: a length of 3 at slot k reads k+2, then k+1.
        // Otherwise reading starts one index lower and ends at i + decodeSeedB.
        StringDecoderState.readIndex = i + subBytesCount - 2 + decodeSeedB + (isZeroCount ? 1 : 0);
        StringDecoderState.currentChar = ((char) (shortCount + decodeSeedA));
        sb.append(StringDecoderState.currentChar);
        StringDecoderState.previousChar = StringDecoderState.currentChar;

        StringDecoderState.position = 1;
        while (!(StringDecoderState.position >= subBytesCount)) {
          int subCharCount;
          if (byteTable != null) {
            subCharCount = intCount + (byteTable
                [StringDecoderState.readIndex--]);
            StringDecoderState.currentChar = ((char) ((offset ^ (byte) subCharCount) + StringDecoderState.previousChar));
          } else {
            subCharCount = intCount + (shortTable
                [StringDecoderState.readIndex--]);
            StringDecoderState.currentChar = ((char) ((offset ^ (short) subCharCount) + StringDecoderState.previousChar));
          }
          sb.append(StringDecoderState.currentChar);
          StringDecoderState.previousChar = StringDecoderState.currentChar;
          StringDecoderState.position = StringDecoderState.position + 1;
        }
      }
      str = sb.toString();
    }
    return str;
  }

  /**
   * Checks server chains with the platform default trust manager. Only when that throws
   * CertificateException does it ask the trust manager built from the supplied certificates, whose
   * exception then propagates.
   */
  static class MyTrustManager implements X509TrustManager {
    private X509TrustManager defaultTrustManager;
    private X509TrustManager localTrustManager;

    public MyTrustManager(X509TrustManager localTrustManager)
        throws NoSuchAlgorithmException, KeyStoreException {
      TrustManagerFactory trustManagerFactory = TrustManagerFactory
          .getInstance(TrustManagerFactory.getDefaultAlgorithm());
      trustManagerFactory.init((KeyStore) null);
      stateA = (stateB + 57) % 128;
      // The default manager comes from a factory initialised with a null KeyStore, which means
      // platform default trust.
      this.defaultTrustManager = chooseTrustManager(trustManagerFactory.getTrustManagers());
      stateB = (stateA + 71) % 128;
      this.localTrustManager = localTrustManager;
    }

    @Override
    public void checkClientTrusted(X509Certificate[] chain, String authType) throws CertificateException {

    }

    @Override
    public void checkServerTrusted(X509Certificate[] chain, String authType) throws CertificateException {
      try {
        defaultTrustManager.checkServerTrusted(chain, authType);
      } catch (CertificateException e) {
        localTrustManager.checkServerTrusted(chain, authType);
      }

    }

    @Override
    public X509Certificate[] getAcceptedIssuers() {
      return new X509Certificate[0];
    }
  }
}
