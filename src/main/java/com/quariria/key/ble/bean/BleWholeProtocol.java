/*
 * Wraps one protocol message for the BLE link. setProtoData serializes an IBaseProtocol into
 * messageBody and prefixes the two-byte message id, except for the signed ids 17–26. proto2byte
 * then puts that body behind a 16-byte header carrying transport info, header type, version,
 * serial numbers, body length and a bundle field. In the other direction, byte2proto walks the
 * type-length-value segments that follow a two-byte URI, checks the result code, and hands the
 * body to a new instance of the expected protocol class. Failures surface as BleException, and
 * other exceptions map to code 302.
 */
package com.quariria.key.ble.bean;

import com.quariria.key.ble.bean.recv.BleVehicleControlResponse;
import com.quariria.key.business.protocol.ProtocolHelper;
import com.quariria.key.business.command.annotation.ProtocolInfo;
import com.quariria.key.components.dependence.ble.exception.BleException;
import com.quariria.key.components.implementation.log.LogUtils;
import com.quariria.key.tools.ByteTools;
import com.quariria.key.tools.DKString;

public class BleWholeProtocol {

    public static final String TAG = "BleWholeProtocol";

    //放入的具体的对象
    private IBaseProtocol proto = null;

    //回复内容长度
    private short bodyLen = 0;
    //发送消息流水号
    private short ST_ID = 0;
    /**
     * Written at header offsets 6–7 by proto2byte. It changes only through setDT_ID.
     */
    private short DT_ID = 0;

    /**
     * setProtoData replaces this with the annotation's message id as two bytes. toString prints
     * it.
     */
    private byte[] URI = new byte[2];
    //消息体
    private byte[] messageBody = new byte[0];

    public byte[] getMessageBody() {
        return messageBody;
    }

    public void setMessageBody(byte[] messageBody) {
        this.messageBody = ByteTools.cloneBytes(messageBody);
    }


    /**
     * Parses a received frame. Bytes 0–1 are the URI, followed by segments of a one-byte type, a
     * two-byte length and the data. Type 0x01 holds the result code and type 0x02 holds the body,
     * unless the URI is signed or unencrypted.
     */
    public void byte2proto(byte[] value, Class<? extends IBaseProtocol> allowProto, String vid) throws BleException {
        try {
            String allowV = allowProto != null ? allowProto.getSimpleName() : "未知";
            LogUtils.v(BleWholeProtocol.class, "收到的数据包为: "
                + ByteTools.hexBytes2String(value) +
                "\n接受对象类类为: " +
                allowV +
                "\nVehicle号为: " + DKString.captchaString(vid));
            byte[] messageResultCode = new byte[0];
            byte[] messageBody = new byte[0];
            short uri = ByteTools.getShort(value, 0);
            int offset = 2;
            // Example: an 11-byte frame holding a 0x01 segment of length 1 and then a 0x02 segment
            // of length 3 moves offset from 2 to 6 to 12, so the loop ends with a one-byte code
            // and a three-byte body.
            while (offset < value.length - 1) {
                //0-1位为uri，之后每段为：1字节类型，2字节数据长度，随后为数据
                byte startId = value[offset];
                int messageLen = ByteTools.getShort(value, 1 + offset);
                byte[] messageLenBytes = new byte[messageLen];
                System.arraycopy(value, offset + 3, messageLenBytes, 0, messageLenBytes.length);
                // For signed or unencrypted URIs, the body passed on is the whole raw frame, URI
                // included, rather than a segment.
                boolean hasSigned = haveSign(uri) || isUnencrypted(uri);
                if (hasSigned) {
                    messageBody = value;
                }
                //判断类型，Type为返回码或者签名
                switch (startId) {
                    case 0x01:
                        messageResultCode = messageLenBytes;
                        offset += 3 + messageLen;
                        break;
                    case 0x02:
                        //签名
                        if (!hasSigned) {
                            messageBody = messageLenBytes;
                            offset += 3 + messageLen;
                            break;
                        }
                        // Moving offset to the last index ends the loop, so no segment after a
                        // signed 0x02 segment is read.
                        offset = value.length - 1;
                        if (proto instanceof BleVehicleControlResponse && messageResultCode.length > 0) {
                            ((BleVehicleControlResponse) proto).setResult(ByteTools.bytesToIntBig(messageResultCode));
                        }
                        break;
                    default:
                        offset += 3 + messageLen;
                        break;
                }
            }
            // Only the first result-code byte is compared with SUCCESS. Unencrypted URIs do not
            // raise the vehicle error.
            if (messageResultCode[0] != VehicleErrorCode.SUCCESS && !isUnencrypted(uri)) {
                LogUtils.i(TAG, allowV + "返回了错误码：" + ByteTools.hexBytes2String(messageResultCode));
                BleException info = new BleException((int) ByteTools.bytesToIntBig(messageResultCode), "车端返回了错误码：" + ByteTools.hexBytes2String(messageResultCode));
                info.setVehicleErrorCode(ByteTools.hexBytes2String(messageResultCode));
                throw info;
            }

            if (allowProto == null) {
                throw new BleException(302);
            }
            // Needs an accessible no-arg constructor. Reflection failures fall into the generic
            // catch and become code 302.
            proto = allowProto.newInstance();
            proto.byte2proto(messageBody, messageResultCode[0], vid);

        } catch (BleException e) {
            LogUtils.e(this, "byte2proto发生了异常: " + e);
            // Rethrows a new BleException that carries the same error code, vehicle error code and
            // message.
            BleException bleEx = new BleException(e.getErrorCode());
            bleEx.setVehicleErrorCode(e.getVehicleErrorCode());
            bleEx.setErrorMsg(e.getErrorMsg());
            throw bleEx;

        } catch (Exception e) {
            // Any other failure, such as reading past the end of a truncated frame, is reported
            // only as code 302.
            LogUtils.e(this, "byte2proto发生了异常: " + e.getMessage());
            throw new BleException(302);
        }
    }

    /**
     * These four URIs are treated like signed ones when parsing, and they skip the result-code
     * error.
     */
    private boolean isUnencrypted(short uri) {
        if (uri == UriCode.AUTH_CODE_REQUEST
            || uri == UriCode.AUTH_CODE_RESPONSE
            || uri == UriCode.CALIBRATION_DEBUG_SEND
            || uri == UriCode.CALIBRATION_DEBUG_RESPONSE) {
            return true;
        }
        return false;
    }


    /**
     * 将proto封装成byte
     */
    public byte[] proto2byte(short msgId) {
        // A length of -1 makes the header carry the real body length. The message info code and
        // bundle id default to 0.
        return proto2byte(msgId, (short) -1, 0, 0);
    }

    /**
     *
     * @param msgId       发送命令的流水号
     * @param messageLen  消息体内容长度，小于0时取消息体的长度
     * @return 完成的发送封包
     */
    public byte[] proto2byte(short msgId, short messageLen, int msgInfoCode, int bundleId) {

        // Example: a 10-byte messageBody with messageLen -1 gives bodyLen 10. A non-negative
        // messageLen is written as-is, even if it differs from the body.
        if (messageLen < 0) {
            bodyLen = (short) messageBody.length;
        } else {
            bodyLen = (messageLen);
        }
        // proto must be set first. Without a ProtocolInfo annotation there is no version, and null
        // is returned instead of a frame.
        ProtocolInfo ver = proto.getClass().getAnnotation(ProtocolInfo.class);
        if (ver == null) {
            LogUtils.e(BleWholeProtocol.class, "发送的数据没有协议注解，无法获取Version");
            return null;
        }
        byte transInfo = ProtocolHelper.getTransInfo(ver);
        byte proVer = ProtocolHelper.getProtocolVersion(ver);

        // Joins the helper's bundle prefix, the bundle id and a 29-wide form of msgInfoCode, then
        // converts the result into the 4 bytes copied to offsets 12–15.
        byte[] bundle = ByteTools.binaryToHex(ProtocolHelper.getInstance().getBundlePrefix() + "" + bundleId + "" + ByteTools.binary2decimal(msgInfoCode, 29), 4);
        ST_ID = msgId;

        // Layout: 0 transport info, 1 header type, 2 version, 3 zero, 4–5 serial, 6–7 DT_ID, 8–11
        // length, 12–15 bundle, then the body. A 10-byte body yields a 26-byte frame.
        byte[] send = new byte[16 + messageBody.length];
        send[0] = transInfo;
        send[1] = ProtocolHelper.getInstance().getHeaderType();
        send[2] = proVer;
        ProtocolHelper.getInstance();
        send[3] = 0;
        ByteTools.putShort(send, ST_ID, 4);
        ByteTools.putShort(send, DT_ID, 6);
        // Eight hex digits, so a length of 10 becomes 0000000a before being copied to offsets
        // 8–11.
        byte[] lenBytes = ByteTools.hexStringToBytes(String.format("%08x", bodyLen));
        System.arraycopy(lenBytes, 0, send, 8, lenBytes.length);

        System.arraycopy(bundle, 0, send, 12, bundle.length);

        System.arraycopy(messageBody, 0, send, 16, messageBody.length);
        return send;
    }


    public IBaseProtocol getProto() {
        return proto;
    }

    /**
     * Builds messageBody from the protocol's proto2byte output. A null protocol leaves the
     * previous body in place. A missing annotation leaves the body without the URI prefix.
     */
    public void setProtoData(IBaseProtocol protoData) {
        this.proto = protoData;
        if (protoData == null) {
            LogUtils.e(BleWholeProtocol.class, "发送的数据没有协议");
            return;
        }

        byte[] protoBody = protoData.proto2byte();
        if (protoBody == null) {
            protoBody = new byte[0];
        }
        messageBody = protoBody;
        ProtocolInfo msgIdAnnotation = protoData.getClass().getAnnotation(ProtocolInfo.class);
        if (msgIdAnnotation == null) {
            LogUtils.e(BleWholeProtocol.class, "发送的数据没有协议注解，无法获取MsgId");
            return;
        }
        URI = ByteTools.shortToBytes(ProtocolHelper.getMsgId(msgIdAnnotation), true);
        short msgType = ByteTools.getShort(URI, 0);
        boolean hasSign = haveSign(msgType);

        // Unsigned ids get the two URI bytes prepended, so a 5-byte body becomes 7 bytes. Signed
        // ids 17–26 are stored without them.
        if (!hasSign) {
            byte[] temp = new byte[messageBody.length + URI.length];
            System.arraycopy(URI, 0, temp, 0, URI.length);
            System.arraycopy(messageBody, 0, temp, URI.length, messageBody.length);
            messageBody = temp;
        }
    }

    /**
     * Replaces only the protocol object. messageBody keeps whatever setProtoData or setMessageBody
     * last stored.
     */
    public void setProto(IBaseProtocol proto) {
        this.proto = proto;
    }

    public short getBodyLen() {
        return bodyLen;
    }

    public void setBodyLen(short bodyLen) {
        this.bodyLen = bodyLen;
    }

    public short getMsgSerialCode() {
        return ST_ID;
    }

    public short getDT_ID() {
        return DT_ID;
    }


    public void setDT_ID(short dt_id) {
        DT_ID = dt_id;
    }

    public void setMsgSerialCode(short msgSerialCode) {
        this.ST_ID = msgSerialCode;
    }

    @Override
    public String toString() {
        String protocolName = "";
        if (proto != null) {
            protocolName = proto.getClass().getSimpleName();
        }

        // Masking with 0xFFFF prints the length as unsigned, so short -1 shows as 65535.
        return "BleWholeProtocol：\n解析协议类 = " + protocolName + "\n"
                + "URI = " + ByteTools.hexBytes2String(URI) + "\n"
                + "回复内容长度 = " + (bodyLen & 0xFFFF) + "\n"
                + "消息流水号 = " + ST_ID;

    }

    /**
     * True for message ids 17 through 26 inclusive.
     */
    private boolean haveSign(short msgId) {
        return msgId == 17 || msgId == 18
                || msgId == 19 || msgId == 20
                || msgId == 21 || msgId == 22
                || msgId == 23 || msgId == 24
                || msgId == 25 || msgId == 26;
    }

    public boolean is90MsgId() {
        return true;
    }
}
