/*
 * Parses a vehicle health report from an XML string into one object holding a result code, VIN,
 * warning counts, a list of faults and four fixed maintenance entries. SetHealthHanderReportMoudle
 * creates a fresh instance and stores it in the static field. It then walks the XML with a pull
 * parser, fills fields tag by tag, and returns that instance. The constructor seeds the four
 * maintenance slots, so the parser only overwrites the ones the XML mentions. FAULT_WARNING_COUNT
 * must appear before FAULT_DATAS, because the fault array is sized from it.
 */
package cn.renletor.starlink.moudle;

import android.util.Log;
import android.util.Xml;

import java.io.IOException;
import java.io.StringReader;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

public class HealthHanderReportMoudle {
    /**
     * Replaced at the start of every SetHealthHanderReportMoudle call, so it holds the most
     * recently parsed report, even when parsing stopped early or failed.
     */
    public static HealthHanderReportMoudle healthHanderReportMoudle;

    /**
     * Stays -1 when no non-empty CODE text was read. It becomes 0 when CODE equals "0E7000" and 1
     * for any other non-empty code.
     */
    public int mErrorELC = -1;
    public String mCode = "";//错误码
    public String mVin = "";
    public String mFAULT_WARNING_COUNT = "";
    public String mMAINTAIN_WARNING_COUNT = "";
    public  String  mWARNING_STATUS =    "";

    public String mERROR_MSG = "";//提示信息

    public static class FaultData {
        public String mFAULT_NAME = "";
        public String mFAULT_TIME = "";
    }

    /**
     * Null until a FAULT_DATAS tag is seen, then sized from mFAULT_WARNING_COUNT; slots whose
     * fault never got a FAULT_TIME stay null.
     */
    public FaultData mFaultDatas[];

    public class MaintainData {
        public String mMAINTAIN_CODE = "";//OLW - 机油 BLVW - 制动液 WASH - 玻璃清洗液	TILW - 轮胎气压
        public String mMAINTAIN_ITEM = "";
        public String mMAINTAIN_ITEM_STATUS = "";
    }

    /**
     * The order is fixed: indexes 0 to 3 match the dd index the parser derives from MAINTAIN_CODE,
     * so reordering here would put parsed values in the wrong slot.
     */
    public MaintainData mMaintainData[] = {new MaintainData(), new MaintainData(), new MaintainData(), new MaintainData(),};

    /**
     * Each slot gets its code, a display label and status "0". These remain as the result for any
     * item the XML leaves out.
     */
    public HealthHanderReportMoudle() {
        mMaintainData[0].mMAINTAIN_CODE = "OLW";
        mMaintainData[0].mMAINTAIN_ITEM = "机油油位";
        mMaintainData[0].mMAINTAIN_ITEM_STATUS = "0";

        mMaintainData[1].mMAINTAIN_CODE = "BLVW";
        mMaintainData[1].mMAINTAIN_ITEM = "制动液液位";
        mMaintainData[1].mMAINTAIN_ITEM_STATUS = "0";

        mMaintainData[2].mMAINTAIN_CODE = "WASH";
        mMaintainData[2].mMAINTAIN_ITEM = "玻璃清洗液";
        mMaintainData[2].mMAINTAIN_ITEM_STATUS = "0";

        mMaintainData[3].mMAINTAIN_CODE = "TILW";
        mMaintainData[3].mMAINTAIN_ITEM = "轮胎气压";
        mMaintainData[3].mMAINTAIN_ITEM_STATUS = "0";

    }

    /**
     * Parser exceptions are caught and printed, and the partly filled instance is still returned.
     */
    public static HealthHanderReportMoudle SetHealthHanderReportMoudle(final String xmData) {
        healthHanderReportMoudle = new HealthHanderReportMoudle();

        XmlPullParser xmlPullParser = Xml.newPullParser();
        try {
            xmlPullParser.setInput(new StringReader(xmData));
            int event = xmlPullParser.getEventType();
            // cc counts FAULT_DATA tags starting from -1, so the first fault lands at index 0. dd
            // is the maintenance slot chosen by the latest MAINTAIN_CODE, where -1 means none.
            int cc = -1;
            int dd= -1;
            // Starts null, so a FAULT_NAME or FAULT_TIME seen before any FAULT_DATA start tag
            // would dereference null.
            FaultData DA = null;
            while (event != XmlPullParser.END_DOCUMENT) {
                String name = xmlPullParser.getName();
                if (event == XmlPullParser.START_TAG && name.equals("CODE")) {

                 // nextText moves the parser onto the CODE end tag; the next() at the bottom of
                 // the loop then steps past it.
                 String   mCode = xmlPullParser.nextText();

                 if(mCode != null && !mCode.equals("")){
                        // A non-empty code other than the success value breaks out of the loop, so
                        // tags after CODE are not read and keep their defaults. Empty CODE text
                        // leaves mErrorELC at -1 and parsing continues.
                        if(!mCode.equals("0E7000")){
                            healthHanderReportMoudle.mErrorELC = 1;
                            healthHanderReportMoudle.mCode=mCode;
                            Log.e("获取行为出现错误","错误码为"+mCode);
                            break;
                        }else if(mCode.equals("0E7000")){
                            healthHanderReportMoudle.mErrorELC = 0;
                            healthHanderReportMoudle.mCode=mCode;
                        }
                   }

                }



                // Also runs for a CODE tag, but no branch below matches "CODE", so CODE is handled
                // only once.
                if (event == XmlPullParser.START_TAG) {
                    if (name.equals("VIN")) {
                        healthHanderReportMoudle.mVin = xmlPullParser.nextText();
                        Log.e("VIN", healthHanderReportMoudle.mVin);
                    } else if (name.equals("FAULT_WARNING_COUNT")) {
                        healthHanderReportMoudle.mFAULT_WARNING_COUNT = xmlPullParser.nextText();
                        Log.e("FAULT_WARNING_COUNT", healthHanderReportMoudle.mFAULT_WARNING_COUNT);
                    } else if (name.equals("MAINTAIN_WARNING_COUNT")) {
                        healthHanderReportMoudle.mMAINTAIN_WARNING_COUNT = xmlPullParser.nextText();
                        Log.e("MAINTAIN_WARNING_COUNT", healthHanderReportMoudle.mMAINTAIN_WARNING_COUNT);
                    } else if (name.equals("WARNING_STATUS")) {
                        healthHanderReportMoudle.mWARNING_STATUS = xmlPullParser.nextText();
                        Log.e("WARNING_STATUS", healthHanderReportMoudle.mWARNING_STATUS);
                    } else if (name.equals("ERROR_MSG")) {
                        healthHanderReportMoudle.mERROR_MSG = xmlPullParser.nextText();
                        Log.e("ERROR_MSG", healthHanderReportMoudle.mERROR_MSG);
                    } else if (name.equals("FAULT_DATAS")) {
                        // Integer.parseInt throws NumberFormatException, which is not caught here,
                        // when the count is still empty or not numeric. Example: a count of "2"
                        // gives an array with two slots.
                        healthHanderReportMoudle.mFaultDatas = new FaultData[Integer.parseInt(healthHanderReportMoudle.mFAULT_WARNING_COUNT)];

                    } else if (name.equals("FAULT_DATA")) {
                        DA = new FaultData();

                        // Incremented on the start tag, so each fault gets the next index. The
                        // FaultData is stored into the array only once its FAULT_TIME is read.
                        cc++;
                    } else if (name.equals("FAULT_NAME")) {
                        DA.mFAULT_NAME = xmlPullParser.nextText();
                        Log.e("FAULT_NAME", DA.mFAULT_NAME);

                    } else if (name.equals("FAULT_TIME")) {
                        DA.mFAULT_TIME = xmlPullParser.nextText();
                        // Faults beyond the declared count are dropped. With a count of "2", the
                        // third FAULT_DATA has cc = 2, fails this test and is not stored.
                        if (cc < healthHanderReportMoudle.mFaultDatas.length) {
                            healthHanderReportMoudle.mFaultDatas[cc] = DA;
                        }
                        Log.e("FAULT_TIME", DA.mFAULT_TIME);
                    } else if (name.equals("MAINTAIN_DATA")) {
                        // container tag, its children are read below

                    } else if (name.equals("MAINTAIN_CODE")) {
                        String tempStr= xmlPullParser.nextText();

                       // Maps the code text to the slot index set up by the constructor. An
                       // unknown code sets dd to -1, so the following MAINTAIN_ITEM and
                       // MAINTAIN_ITEM_STATUS are skipped rather than written into the previous
                       // slot.
                       if(tempStr.equals("OLW")){
                           dd=0;
                       }else  if(tempStr.equals("BLVW")){
                           dd=1;
                       }else  if(tempStr.equals("WASH")){
                           dd=2;
                       }else  if(tempStr.equals("TILW")){
                           dd=3;
                       }else{
                           dd=-1;
                       }
                        if (dd >= 0) {
                            healthHanderReportMoudle.mMaintainData[dd].mMAINTAIN_CODE = tempStr;
                            Log.e("mMAINTAIN_CODE", healthHanderReportMoudle.mMaintainData[dd].mMAINTAIN_CODE);
                        }
                    } else if (name.equals("MAINTAIN_ITEM")) {
                        if (dd >= 0) {
                            healthHanderReportMoudle.mMaintainData[dd].mMAINTAIN_ITEM = xmlPullParser.nextText();
                            Log.e("MAINTAIN_ITEM", healthHanderReportMoudle.mMaintainData[dd].mMAINTAIN_ITEM);
                        }

                    } else if (name.equals("MAINTAIN_ITEM_STATUS")) {
                        if (dd >= 0) {
                            healthHanderReportMoudle.mMaintainData[dd].mMAINTAIN_ITEM_STATUS = xmlPullParser.nextText();
                            Log.e("MAINTAIN_ITEM_STATUS", healthHanderReportMoudle.mMaintainData[dd].mMAINTAIN_ITEM_STATUS);
                        }

                    }

                }
                // next() moves past the current event; combined with nextText in the branches,
                // each tag is processed once.
                event = xmlPullParser.next();
            }
        } catch (XmlPullParserException e) {
            // Parse and read errors are only printed, and the method returns whatever was filled
            // before the error.
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        }


        return healthHanderReportMoudle;
    }
}
