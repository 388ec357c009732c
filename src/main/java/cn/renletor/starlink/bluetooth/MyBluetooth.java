/*
 * Packages one location (latitude, longitude and optional name, address and phone number) as a
 * small KML placemark and hands it to another app through an ACTION_SEND share. The constructor
 * and setters store trimmed values and ignore null. send requires both coordinates to be
 * non-empty, writes the XML from setData to a private app file, exposes that file by a
 * FileProvider content URI and starts the share. When AppMain supplies a search word, the share is
 * aimed at the first matching sending activity; otherwise the system chooses. The static isEnabled
 * separately checks that Bluetooth is on and has paired devices.
 */
package cn.renletor.starlink.bluetooth;

import android.app.Activity;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.content.ActivityNotFoundException;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;

import androidx.core.content.FileProvider;

import cn.renletor.starlink.AppMain;
import cn.renletor.starlink.util.Log4z;

import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStreamWriter;
import java.io.PrintWriter;
import java.io.UnsupportedEncodingException;
import java.util.List;
import java.util.Set;

public class MyBluetooth {
    /**
     * Private file that is overwritten on each send and shared through its content URI.
     */
    private static final String DATA_FILENAME = "spotinfo";
    
    /**
     * Start as empty strings, and the setters skip null, so these fields are never null;
     * isValidData treats an empty lat or lon as missing.
     */
    private String lat = "";
    private String lon = "";
    private String name = "";
    private String address = "";
    private String telNo = "";
    private Activity activity = null;
    
    public MyBluetooth(String lat, String lon, String name,
                       String address, String telNo, Activity activity){
        
        this.setLat(lat);
        this.setLon(lon);
        this.setName(name);
        this.setAddress(address);
        this.setTelNo(telNo);
        this.activity = activity;
    }
    
    public void setLat(String lat) {
        if(lat != null) this.lat = lat;
    }
    public void setLon(String lon) {
        if(lon != null) this.lon = lon;
    }
    public void setName(String name) {
        // A null name keeps the previous value; a longer one keeps only its first 35 chars, so a
        // 40-char name loses its last 5.
        if(name != null) {
            if(name.length() > 35){
                Log4z.trace("### MyBluetooth.setName length: " + name.length());
                this.name = name.substring(0, 35);
            }
            else
                this.name = name;
        }
        Log4z.trace("### MyBluetooth.setName value: " + this.name);
    }
    public void setAddress(String address) {
        if(address != null) {
            Log4z.trace("### MyBluetooth.setAddress length: " + address.length());
            if(address.length() > 35)
                this.address = address.substring(0, 35);
            else
                this.address = address;
        }
        Log4z.trace("### MyBluetooth.setAddress value: " + this.address);
    }
    public void setTelNo(String telNo) {
        if(telNo != null) {
            // 13桁まで（ハイフン付き）受け付ける
            if(telNo.length() > 13)
                this.telNo = telNo.substring(0, 13);
            else
                this.telNo = telNo;
        }
    }
/**
 * MIME type put on the share intent built in send.
 */
private static final String CONTENT_TYPE = "image/jpeg";
    public boolean send() {
        boolean bRet = false;

        if(!isValidData()) {
            return false;
        }

        FileOutputStream fos = null;

        try {
            // 共有先のアクティビティを検索
            Intent intent = new Intent(Intent.ACTION_SEND);
            // The wildcard type lists each activity that accepts any ACTION_SEND, so the
            // class-name search below sees them all.
            intent.setType("*/*");
            List<ResolveInfo> activities = activity.getPackageManager()
                    .queryIntentActivities(intent, PackageManager.MATCH_DEFAULT_ONLY);

            String packageName = null;
            String className = null;

            String strBluetooth = AppMain.getBluetoothClassSearchWord();
            if (strBluetooth != null && !strBluetooth.equals(""))
            {
                for (int i = 0, size = activities.size(); i < size; i++) {
                    final ResolveInfo info = activities.get(i);
                    final ActivityInfo activeInfo = info.activityInfo;
                    // The first activity whose full class name contains the search word wins; with
                    // no match or no search word, packageName stays null and no component is
                    // forced.
                    if (activeInfo.name.indexOf(strBluetooth) != -1) {
                        packageName = new String(activeInfo.packageName);
                        className = new String(activeInfo.name);
                        break;
                    }
                }
            }

            // 住所情報の書き込み
            String strData = setData();
            fos = activity.openFileOutput(DATA_FILENAME, Context.MODE_PRIVATE);
            // Closing the writer flushes the UTF-8 text and closes fos too; the finally block
            // still closes fos when an exception skips this line.
            PrintWriter writer = new PrintWriter(new OutputStreamWriter(fos, "UTF-8"));
            writer.print(strData);
            writer.close();

            // ファイルの共有
            Intent intent2 = new Intent(Intent.ACTION_SEND);
            intent2.addCategory(Intent.CATEGORY_DEFAULT);
            intent2.setType(CONTENT_TYPE);
            // 共有先にはFileProviderのURIで読ませる（file://はAndroid 7以降送れない）
            intent2.putExtra(Intent.EXTRA_STREAM, FileProvider.getUriForFile(activity,
                    "cn.renletor.starlink.fileprovider", activity.getFileStreamPath(DATA_FILENAME)));
            // Lets the receiving app read the content URI of a file that sits in private storage.
            intent2.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);

            if (packageName != null && className != null) {
                Log4z.trace("### MyBluetooth.send package: " + packageName + " class: " + className);
                intent2.setComponent(new ComponentName(packageName, className));
            }

            // Only the three caught exceptions turn into false; any other exception propagates to
            // the caller.
            activity.startActivity(intent2);
            bRet = true;
        } catch (FileNotFoundException e) {
        } catch (UnsupportedEncodingException e) {
        } catch (ActivityNotFoundException e) {
        } finally {
            if(fos != null) {
                try {
                    fos.close();
                } catch (IOException e) {
                }
            }
        }

        return bRet;
    }

    public static boolean isEnabled()
    {
        boolean btEnabled = false;
        // getDefaultAdapter gives null on devices without Bluetooth; true also needs at least one
        // bonded device.
        BluetoothAdapter bAdapter = BluetoothAdapter.getDefaultAdapter();
        if (bAdapter != null && bAdapter.isEnabled())
        {
            Log4z.trace("### MyBluetooth.isEnabled: bluetooth adapter is enabled");
            Set<BluetoothDevice> devices = bAdapter.getBondedDevices();
            if (devices.size() > 0)
            {
                Log4z.trace("### MyBluetooth.isEnabled: paired devices were found");
                btEnabled = true;
            }
        }
        return btEnabled;
    }

    private boolean isValidData() {
        if(lat.equals("") || lon.equals(""))
            return false;
        return true;
    }
    
    private String setData() {
        // 経度、緯度は必須
        String Lonstr = "<coordinates>" + lon;
        String Latstr = "," + lat + ",0</coordinates>";
        
        // 以下は任意（存在しなくても良い）
        String Namestr = "<name>" + escape(name) + "</name>";
        String Addstr = "<address>" + escape(address) + "</address>";
        String Telstr = "<phoneNumber>" + telNo + "</phoneNumber>";
        
        return "<?xml version=\"1.0\" encoding=\"UTF-8\"?><kml xmlns=\"http://earth.google.com/kml/2.2\"><Placemark><EX_MC>01</EX_MC><EX_DataType>00</EX_DataType><EX_Rights>1</EX_Rights><EX_COORDINATE>1</EX_COORDINATE><EX_DATUM>0</EX_DATUM><Point>"
                + Lonstr + Latstr + "</Point>" + Namestr + Addstr + Telstr + "<description></description></Placemark></kml>";
    }
    
    private String escape(String target){
        if(target == null)
            target = "";
        // The ampersand is replaced first so the & in entities added afterwards is not escaped
        // again; <a&b> becomes &lt;a&amp;b&gt;.
        target = target.replace("&", "&amp;");
        target = target.replace(">", "&gt;");
        target = target.replace("<", "&lt;");
        target = target.replace("\"", "&quot;");
        target = target.replace("\'", "&apos;");
        return target;
    }
}
