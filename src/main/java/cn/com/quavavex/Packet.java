/*
 * Converts UDP datagrams to and from a fixed 32-byte header followed by a payload, and supplies
 * the byte helpers both directions use. GetMessgeHeadAndTLV cuts each header field out with
 * GetBufferSegment at a fixed offset, decodes it with the matching helper, then copies the payload
 * that follows byte 32. GetMessgeHeadToByte goes the other way, encoding each field and writing it
 * at the same offsets. Multi-byte numbers go high byte first.
 */
package cn.com.quavavex;

import cn.com.landerix.PacketBean;
import cn.com.landerix.PacketHeadTlvBean;

public class Packet {
    /******************************************************************************************************************
     *@接收UDP数据分割，把取过来的分割成
     *1、32字节定长数据包头
     *2、可变长度TLV包体
     *@param 传递抓取到的UDP字节赋给Byte[]实例，然后引用该方法
     *******************************************************************************************************************/
    public static PacketBean GetMessgeHeadAndTLV(byte[] buf)
    {
        PacketBean packet=new PacketBean();
        // Segments cut here: type 0-1, OUI 2-4, MAC 5-10, session 11-14, IP 15-18, Prot 19-20,
        // SplitFalg 21, SplitNumber 22-25, length 26-27; bytes 28-31 are not read. A segment past
        // the end comes back null, so buf needs at least 28 bytes.
        final PacketHeadTlvBean headbean=new PacketHeadTlvBean(buf);
        headbean.setType(Packet.GetbyteToShort2(GetBufferSegment(buf, 0, 2)));
        headbean.setOui(Packet.GetByteToString(GetBufferSegment(buf, 2, 3)));
        headbean.setMac(Packet.GetByteToMac(GetBufferSegment(buf, 5, 6)));
        headbean.setSessionId(GetByteToString(GetBufferSegment(buf, 11,4)));
        headbean.setIp(GetByteToIP(GetBufferSegment(buf, 15, 4)));
        headbean.setProt(Packet.GetByteToInt(GetBufferSegment(buf, 19, 2)));
        headbean.setSplitFalg(Packet.GetbyteToShort(GetBufferSegment(buf,21, 1)));
        headbean.setSplitNumber(Packet.GetByteToInt(GetBufferSegment(buf, 22, 4)));
        headbean.setLen(Packet.GetbyteToShort2(GetBufferSegment(buf, 26, 2)));
        packet.setPacketHeadBean(headbean);
        //获取TLV头可变长度字节
        int tlvLen = headbean.getLen() & 0xFFFF;
        // The copy is clamped to what follows the 32-byte header: a length of 100 with a 60-byte
        // buf copies 28 bytes, and a buf under 32 bytes gives an empty array.
        int available = Math.max(buf.length - 0x20, 0);
        byte[] buffer = new byte[Math.min(tlvLen, available)];
        for (int i = 0; i < buffer.length; i++) {
            buffer[i] = buf[i+0x20];
        }
        //接收到数据包中的有效载荷
        packet.setTlvBuffer(buffer);
        return packet;
    }

    /******************************************************************************************************************
     *@respone回复数据分割,发送TLV数据之前，把32 int 值分割成字节，以便发送UDP协议使用
     *@param 传递抓取到的UDP字节赋给PacketTlvHeadBean 实例，然后引用该方法
     *@return  *byte[]返回32字节的Tlv头
     *******************************************************************************************************************/
    public static byte[] GetMessgeHeadToByte(PacketHeadTlvBean packetHead)
    {
        // Fields land at the offsets the parser reads, plus Resv at 28-31. The OUI must encode to
        // at least 3 bytes and the session id to 4, or the indexing throws
        // ArrayIndexOutOfBoundsException; extra bytes are dropped.
        byte[] byts=new byte[32];

        //type
        byte[] tem=Packet.GetIntToByte2(packetHead.getType());
        byts[0]=tem[0];
        byts[1]=tem[1];

        tem=packetHead.getOui().getBytes();
        byts[2]=tem[0];
        byts[3]=tem[1];
        byts[4]=tem[2];

        tem=Packet.GetMacBytes(packetHead.getMac());
        byts[5]=tem[0];
        byts[6]=tem[1];
        byts[7]=tem[2];
        byts[8]=tem[3];
        byts[9]=tem[4];
        byts[10]=tem[5];

        tem=packetHead.getSessionId().getBytes();
        byts[11]=tem[0];
        byts[12]=tem[1];
        byts[13]=tem[2];
        byts[14]=tem[3];

        tem=Packet.GetIpBytes(packetHead.getIp());
        byts[15]=tem[0];
        byts[16]=tem[1];
        byts[17]=tem[2];
        byts[18]=tem[3];

        tem=Packet.GetIntToByte2(packetHead.getProt());
        byts[19]=tem[0];
        byts[20]=tem[1];

        // Only the low byte of SplitFalg is written: 0x0102 becomes 0x02.
        byts[21]=Packet.GetShortToByte1(packetHead.getSplitFalg())[0];

        tem=Packet.GetIntToByte(packetHead.getSplitNumber());
        byts[22]=tem[0];
        byts[23]=tem[1];
        byts[24]=tem[2];
        byts[25]=tem[3];

        tem=Packet.GetIntToByte2(packetHead.getLen());
        byts[26]=tem[0];
        byts[27]=tem[1];

        tem=Packet.GetIntToByte(packetHead.getResv());
        byts[28]=tem[0];
        byts[29]=tem[1];
        byts[30]=tem[2];
        byts[31]=tem[3];

        return byts;

    }


    /*****************************************************************
     *以下为属性字节转换方法
     *****************************************************************/

    public static byte[] GetBufferSegment(byte[] source,int begin,int len)
    {
        byte[] target=null;
        // Returns null rather than throwing when the range runs past the end: length 10, begin 8
        // and len 3 give 10-8-3 = -1.
        if((source.length-begin-len)>=0)
        {
            target= new byte[len];
            System.arraycopy(source, begin,target, 0, len);
        }
        return target;
    }
    /**
     * 功能描述：字节转化为MAC地址
     * @param b
     * @return  String
     */
    public static String GetByteToMac(byte[] b)
    {
        String result="";
        String tString;
        for(int i=0;i<b.length;i++)
        {
            // Adding 0x100 forces three hex digits, so the last two are zero-padded: byte 0x0A
            // gives 266, "10a", then "0a".
            tString= Integer.toString((b[i]&0xff)+0x100, 16);
            if(i==0)
                result +=tString.substring(tString.length()-2, tString.length());
            else
                result += ":" + tString.substring(tString.length() - 2, tString.length());
        }
        return result;

    }

    /**
     * 功能描述：字节转换为字符串
     * @param b
     * @return  String
     */
    public static String GetByteToString(byte[] b)
    {
        // Decodes with the platform default charset.
        String reString=new String(b);
        return reString;
    }

    public static String GetByteToStringNULL(byte[] b)
    {
        // Trims at the first zero byte through comParseValue; a leading zero byte or an empty
        // array gives null.
        return comParseValue(b)==null?null:GetByteToString(comParseValue(b));
    }

    /**
     * 功能描述：两字节描述。高位在前的字节转换为short
     * @param b
     * @return  Short
     */
    public static short GetbyteToShort2(byte[] b)
    {
        // Builds the unsigned big-endian value, then the short cast wraps anything from 0x8000 up:
        // 0xFF 0xFE gives 65534, returned as -2.
        int s = 0;
        if(b[0]>=0)
        {
            s= s + b[0];
        }
        else
        {
            s= s + 256 + b[0];
        }
        s =s *256;
        if(b[1]>=0)
        {
            s= s + b[1];
        }
        else
        {
            s= s + 256 + b[1];
        }
        short result = (short)s;
        return result;
    }

    public static int byteToint(byte[] res)
    {
        int targets = 0;
        for(int i=0; i<2; i++) {
            int offset = (1 - i) * 8;
            targets += (res[i  + 0] & 0xFF) << offset;
        }
        return targets;
    }

    public static int GetbyteToInt2(byte[] b) {
        // Same unsigned result as byteToint and GetByteToInt, with no short cast, so 0xFF 0xFE
        // stays 65534.
        int s = 0;
        if (b[0] >= 0) {
            s = s + b[0];
        } else {
            s = s + 256 + b[0];
        }
        s = s * 256;
        if (b[1] >= 0) {
            s = s + b[1];
        } else {
            s = s + 256 + b[1];
        }
        return s;
    }

    /**
     * 功能描述：字节（char）转换为short
     * 能处理char正负
     * @param b
     * @return  Short
     */
    public static short GetbyteToShort(byte[] b)
    {
        // Reads only b[0], unsigned from 0 to 255: -1 becomes 255.
        int s = 0;
        if(b[0]>=0)
        {
            s= s + b[0];
        }
        else
        {
            s= s + 256 + b[0];
        }
        short result = (short)s;
        return result;
    }

    /**
     * 功能描述：字节（char）转换为short
     * 能处理char正负
     * @param b
     * @return  Short
     */
    public static short GetbyteToShort(byte b)
    {
        int s = 0;
        if(b>=0)
        {
            s= s + b;
        }
        else
        {
            s= s + 256 + b;
        }
        short result = (short)s;
        return result;
    }

    /**
     * 功能描述：两字节数组（高位在前）转换为Int
     * @param b
     * @return  int
     */
    public static int GetByteToInt(byte[] b)
    {
        // Reads only the first two bytes, whatever the array length: 0x12 0x34 gives 4660.
        int value=0;
        for(int i=0; i<2; i++) {
            int shift = (1-i) * 8;
            value +=(b[i  + 0] & 0x000000FF) << shift;
        }
        return value;
    }

    /**
     * 功能描述：字节转换为IP地址
     * @param b
     * @return  String
     */
    public static String GetByteToIP(byte[] b)
    {
        String result="";
        for(int i=0;i<b.length;i++)
        {
            // A dot goes before every part except the first, and each byte prints unsigned, so
            // bytes -1 and 0 give "255.0".
            result+=(result.equals("")?"":".") + GetbyteToShort(b[i]);
        }
        return result;
    }

    /*****************************************************************
     *以下为属性描述转换为字节
     *****************************************************************/
    /**
     * 功能描述：将mac字符串转换为字节数组
     * @param mac
     * @return byte[]
     */
    public static byte[] GetMacBytes(String mac)
    {
        // Each colon-separated hex part fills the next slot: fewer than six leave trailing zeros,
        // more than six throw, and the cast keeps only the low 8 bits.
        byte[] macBytes=new byte[6];
        String []strArr=mac.split(":");
        for(int i=0;i<strArr.length;i++)
        {
            int value=Integer.parseInt(strArr[i],16);
            macBytes[i]=(byte) value;
        }
        return macBytes;
    }

    /**
     * 功能描述：将IP（。）转换为字节数组
     * @param ip
     * @return byte[]
     */
    public static byte[] GetIpBytes(String ip)
    {
        // The limit of 4 leaves any extra dots in the last part, which Short.parseShort then
        // rejects; fewer than four parts leave zero bytes.
        String[] literals = ip.split("\\.", 4);
        byte[] ips = new byte[4];
        int c = 0;
        for (String d : literals) {
            // Values above 127 wrap in the cast: "200" is stored as -56, the bits of 0xC8.
            ips[c++] = (byte)Short.parseShort(d);
        }
        return ips;
    }

    /**
     * 功能描述：截取字节数组中第一个0字节之前的部分，为空时返回null
     *
     * @param ybyte
     * @return
     */
    public static byte[] comParseValue(byte[] ybyte) {
        byte[] retbyte = null;
        int len = 0;
        // Counting stops at the first zero: {0x41, 0x42, 0x00, 0x43} gives {0x41, 0x42}.
        for (int i = 0; i < ybyte.length; i++) {
            if (ybyte[i] != (byte) 0) {
                len++;
            } else {
                break;
            }
        }
        if (len != 0) {
            retbyte = new byte[len];
            System.arraycopy(ybyte, 0, retbyte, 0, len);
        }
        return retbyte;
    }

    /**
     * 功能描述：将int转换为两个字节长度byte[]
     * @param i
     * @return
     */
    public static byte[] GetIntToByte2(int i)
    {
        byte[] result=new byte[2];

        // Keeps the low 16 bits, high byte first: 0x12345 gives {0x23, 0x45}.
        result[0]= (byte) ((i>> 8) & 0xFF);


        result[1]= (byte) (i & 0xFF);

        return result;
    }

    /**
     * 功能描述：将长度为四的byte数组转换为int
     *
     * @param b
     * @return
     */
    public static int GetByte4Toint(byte[] b) {
        int value = 0;
        for (int i = 0; i < 4; i++) {
            // The shifted bytes never overlap, so += acts like |; a first byte of 0x80 or more
            // gives a negative int.
            int shift = (4 - 1 - i) * 8;
            value += (b[i + 0] & 0x000000FF) << shift;
        }
        return value;
    }

    public static byte[] GetShortToByte2(short s) {
        byte[] targets = new byte[2];
        for (int i = 0; i < targets.length; i++) {
            // The short widens to int with its sign, but the 0xff mask keeps just one byte, so -2
            // gives {0xFF, 0xFE}.
            int offset = (targets.length - 1 - i) * 8;
            targets[i] = (byte) ((s >>> offset) & 0xff);
        }
        return targets;
    }

    public static byte[] GetShortToByte1(short s) {
        byte[] targets = new byte[1];
        // The offset is 0 for a one-byte array, so this keeps the low byte: 0x1234 gives 0x34.
        int offset = (targets.length - 1) * 8;
        targets[0] = (byte) ((s >>> offset) & 0xff);
        return targets;
    }

    public static byte[] GetIntToByte(int i)
    {
        byte[] result=new byte[4];

        result[0]= (byte) ((i>>24) & 0xFF);

        result[1]= (byte) ((i>>16)& 0xFF);

        result[2]= (byte) ((i>>8) & 0xFF);

        result[3]= (byte) (i & 0xFF);

        return result;
    }

    /**
     * 功能描述：将长度为四的byte数组转换为int
     *
     * @param res
     * @return
     */
    public static int byte2int(byte[] res) {
        int targets = 0;
        for (int i = 0; i < 4; i++) {
            int offset = (4 - 1 - i) * 8;
            targets += (res[i + 0] & 0xFF) << offset;
        }
        return targets;
    }


    /**
     * 将short的低字节转为长度为一的字节数组
     *
     * @param s
     * @return
     */
    public static byte[] shortToByteArray2(short s) {
        byte[] targets = new byte[1];
        int offset = (targets.length - 1) * 8;
        targets[0] = (byte) ((s >>> offset) & 0xff);
        return targets;
    }

    /**
     * Unlike the helpers above, this needs an instance. A '.' at index 0 is not taken as the
     * separator, so ".5" goes whole to parseInt, which throws.
     */
    public String getRouterTime(String sj) {
        StringBuffer time = new StringBuffer();
        // 取小数点前的秒数，只返回天数
        int online = Integer.parseInt(sj.substring(0, sj.indexOf('.') > 0 ? sj.indexOf('.') : sj.length()));
        // Integer division drops partial days: "200000.7" gives 200000 seconds, and 200000 / 86400
        // = 2.
        int day = online / (24 * 60 * 60);
        time.append(day + "");
        return time.toString();
    }

}
