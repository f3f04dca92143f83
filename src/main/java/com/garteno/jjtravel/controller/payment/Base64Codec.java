/*
 * Converts between byte arrays and standard Base64 text with '=' padding and no line breaks in the
 * output. The static block fills ENCODE_TABLE (6-bit value to character) and DECODE_TABLE (ASCII
 * character to value) once. encode emits four characters for every three input bytes and pads the
 * tail. decode strips whitespace in place with removeWhitespace, then reverses the mapping and
 * returns null for input it rejects.
 */
package com.garteno.jjtravel.controller.payment;

/**
 * Base64编码解码器
 */
public final class Base64Codec {

	private static final int BITS_PER_TRIPLET = 24;
	private static final int BITS_PER_BYTE = 8;
	private static final int HEX_RADIX = 16;
	private static final int CHARS_PER_GROUP = 4;

	private static final int BASE64_ALPHABET_SIZE = 64;
    private static final int ASCII_TABLE_SIZE = 128;
    private static final int SIGN_BIT_BYTE = 0x80;
    
    private static char PAD_CHAR = '=';
    /**
     * Indexed by character code below 128, it holds -1 for every character outside the alphabet,
     * including '=' and whitespace, which is how isBase64Char rejects them.
     */
    private static byte[] DECODE_TABLE = new byte[ASCII_TABLE_SIZE];
    private static char[] ENCODE_TABLE = new char[BASE64_ALPHABET_SIZE];

    static {
        for (int i = 0; i < ASCII_TABLE_SIZE; i++)
            DECODE_TABLE[i] = -1;
        for (int i = 'Z'; i >= 'A'; i--)
            DECODE_TABLE[i] = (byte)(i - 'A');
        for (int i = 'z'; i >= 'a'; i--)
            DECODE_TABLE[i] = (byte)(i - 'a' + 26);
        for (int i = '9'; i >= '0'; i--)
            DECODE_TABLE[i] = (byte)(i - '0' + 52);
        DECODE_TABLE['+'] = 62;
        DECODE_TABLE['/'] = 63;

        for (int i = 0; i <= 25; i++)
            ENCODE_TABLE[i] = (char)('A' + i);
        for (int i = 26, offset = 0; i <= 51; i++, offset++)
            ENCODE_TABLE[i] = (char)('a' + offset);
        for (int i = 52, offset = 0; i <= 61; i++, offset++)
            ENCODE_TABLE[i] = (char)('0' + offset);
        ENCODE_TABLE[62] = '+';
        ENCODE_TABLE[63] = '/';
    }

    private static boolean isWhitespace(char octect) {
        return (octect == 0x20 || octect == 0xd || octect == 0xa || octect == 0x9);
    }

    private static boolean isPadChar(char octect) {
        return (octect == PAD_CHAR);
    }

    /**
     * The range check comes first so a non-ASCII char never indexes past the 128-entry table.
     */
    private static boolean isBase64Char(char octect) {
        return (octect < ASCII_TABLE_SIZE && DECODE_TABLE[octect] != -1);
    }
    
    /**
     * Encodes specified bytes in base64 encoding.
     *
     * @param binaryData bytes to be base64 encoded
     * @return base64 encoded string
     */
    public static String encode(byte[] binaryData) {
        if (binaryData == null)
            return null;

        // Example: 4 bytes give 32 bits, so one full triplet and 8 remaining bits, two quartets
        // and an 8-character result whose last two characters are '='.
        int dataBits = binaryData.length * BITS_PER_BYTE;
        if (dataBits == 0)
            return "";
        int numberTriplets = dataBits / BITS_PER_TRIPLET;
        int remainingBits = dataBits % BITS_PER_TRIPLET;
        int numberQuartet = remainingBits != 0 ? numberTriplets + 1 : numberTriplets;
        char[] encodedData = new char[numberQuartet * CHARS_PER_GROUP];

        byte chunk1, chunk2, chunk3;
        byte last6bits, last4bits, last2bits;
        byte byte1, byte2, byte3;

        int encodedIndex = 0;
        int dataIndex = 0;

        for (int i = 0; i < numberTriplets; i++) {
            chunk1 = binaryData[dataIndex++];
            chunk2 = binaryData[dataIndex++];
            chunk3 = binaryData[dataIndex++];

            last4bits = (byte)(chunk2 & 0x0f);
            last2bits = (byte)(chunk1 & 0x03);

            // Java's >> keeps the sign, so a negative byte gets ones shifted into its high bits,
            // and the XOR clears them; for (byte)0xFF, -1 >> 2 stays -1 and ^ 0xc0 leaves 0x3F,
            // i.e. 63.
            byte1 = (chunk1 & (byte)SIGN_BIT_BYTE) == 0 ? (byte)(chunk1 >> 2) : (byte)((chunk1) >> 2 ^ 0xc0);
            byte2 = (chunk2 & (byte)SIGN_BIT_BYTE) == 0 ? (byte)(chunk2 >> 4) : (byte)(chunk2 >> 4 ^ 0xf0);
            byte3 = (chunk3 & (byte)SIGN_BIT_BYTE) == 0 ? (byte)(chunk3 >> 6) : (byte)(chunk3 >> 6 ^ 0xfc);

            // Worked example: bytes 0x4D 0x61 0x6E give indices 19, 22, 5 and 46, producing
            // "TWFu".
            encodedData[encodedIndex++] = ENCODE_TABLE[byte1];
            encodedData[encodedIndex++] = ENCODE_TABLE[byte2 | (last2bits << 4)];
            encodedData[encodedIndex++] = ENCODE_TABLE[byte3 | (last4bits << 2)];
            encodedData[encodedIndex++] = ENCODE_TABLE[chunk3 & 0x3f];
        }

        // One leftover byte yields two characters and two pads; 0x4D encodes as "TQ==" because its
        // low two bits 01 become index 16.
        if (remainingBits == 8) {
            chunk1 = binaryData[dataIndex];
            last2bits = (byte)(chunk1 & 0x03);
            byte1 = (chunk1 & (byte)SIGN_BIT_BYTE) == 0 ? (byte)(chunk1 >> 2) : (byte)((chunk1) >> 2 ^ 0xc0);
            encodedData[encodedIndex++] = ENCODE_TABLE[byte1];
            encodedData[encodedIndex++] = ENCODE_TABLE[last2bits << 4];
            encodedData[encodedIndex++] = PAD_CHAR;
            encodedData[encodedIndex++] = PAD_CHAR;
        } else if (remainingBits == 16) {
            chunk1 = binaryData[dataIndex];
            chunk2 = binaryData[dataIndex+1];
            last4bits = (byte)(chunk2 & 0x0f);
            last2bits = (byte)(chunk1 & 0x03);
            byte1 = (chunk1 & (byte)SIGN_BIT_BYTE) == 0 ? (byte)(chunk1 >> 2) : (byte)((chunk1) >> 2 ^ 0xc0);
            byte2 = (chunk2 & (byte)SIGN_BIT_BYTE) == 0 ? (byte)(chunk2 >> 4) : (byte)(chunk2 >> 4 ^ 0xf0);
            encodedData[encodedIndex++] = ENCODE_TABLE[byte1];
            encodedData[encodedIndex++] = ENCODE_TABLE[byte2 | (last2bits << 4)];
            encodedData[encodedIndex++] = ENCODE_TABLE[last4bits << 2];
            encodedData[encodedIndex++] = PAD_CHAR;
        }

        return new String(encodedData);
    }

    /**
     * Decodes base64 coded string to source binary bytes.
     * @param encoded The base64 coded string
     * @return the decoded bytes, or an empty or {@code null} buffer
     */
    public static byte[] decode(String encoded) {
        if (encoded == null)
            return null;

        // removeWhitespace compacts this copy in place, and only the first actualLength entries
        // are read afterward, so the stale tail is ignored.
        char[] base64Data = encoded.toCharArray();
        int actualLength = removeWhitespace(base64Data);
        byte[] decoded = null;

        // After whitespace is dropped the length must be a multiple of four, so unpadded input
        // such as "TQ" gives null.
        if ((actualLength % CHARS_PER_GROUP) != 0)
            return null;

        int quadruples = actualLength / CHARS_PER_GROUP;

        if (quadruples == 0)
            return new byte[0];

        decoded = new byte[3 * quadruples];
        int i, dataIndex = 0;

        // Every group but the last must hold four alphabet characters, so '=' anywhere before the
        // final group makes the whole call return null.
        for (i = 0; i < quadruples - 1; i++) {
            int sig0 = dataIndex++;
            int sig1 = dataIndex++;
            int sig2 = dataIndex++;
            int sig3 = dataIndex++;

            if (!isBase64Char(base64Data[sig0]) || !isBase64Char(base64Data[sig1]) || !isBase64Char(base64Data[sig2]) || !isBase64Char(base64Data[sig3]))
                return null;

            byte value0 = DECODE_TABLE[base64Data[sig0]];
            byte value1 = DECODE_TABLE[base64Data[sig1]];
            byte value2 = DECODE_TABLE[base64Data[sig2]];
            byte value3 = DECODE_TABLE[base64Data[sig3]];

            // Values are 0 to 63, so >> needs no masking; the byte casts drop bits above position
            // 7, e.g. value2 << 6 keeps only value2's low two bits.
            decoded[3*i] = (byte)((value0 << 2) | (value1 >> 4));
            decoded[3*i+1]= (byte)(((value1 & 0xf) << 4) | ((value2 >> 2) & 0xf));
            decoded[3*i+2] = (byte)((value2 << 6) | value3);
        }

        int sig0 = dataIndex++;
        int sig1 = dataIndex++;

        if (!isBase64Char(base64Data[sig0]) || !isBase64Char(base64Data[sig1]))
            return null;

        int sig2 = dataIndex++;
        int sig3 = dataIndex++;
        // The cast to byte cannot go negative because isBase64Char already ensured the char is
        // below 128.
        byte digit1 = (byte)base64Data[sig0];
        byte digit2 = (byte)base64Data[sig1];
        byte value1 = DECODE_TABLE[digit1];
        byte value2 = DECODE_TABLE[digit2];

        // With no padding the last group decodes to three bytes and the full-size array is
        // returned as is.
        if (isBase64Char(base64Data[sig2]) && isBase64Char(base64Data[sig3])) {
            byte digit3 = (byte)base64Data[sig2];
            byte digit4 = (byte)base64Data[sig3];
            byte value3 = DECODE_TABLE[digit3];
            byte value4 = DECODE_TABLE[digit4];

            decoded[3*i] = (byte)((value1 << 2) | (value2 >> 4));
            decoded[3*i+1] = (byte)(((value2 & 0xf) << 4) | ((value3 >> 2) & 0xf));
            decoded[3*i+2] = (byte)((value3 << 6) | value4);

            return decoded;
        }

        char digit3 = base64Data[sig2];
        char digit4 = base64Data[sig3];

        // "xx==" carries one byte, and the second value's low four bits are unused and must be
        // zero, so "TQ==" decodes to 0x4D but "TR==" returns null.
        if (isPadChar(digit3) && isPadChar(digit4)) {
            if ((value2 & 0xf) != 0)
                return null;

            byte[] tmp = new byte[3*i+1];
            System.arraycopy(decoded, 0, tmp, 0, 3*i);
            tmp[3*i] = (byte)((value1 << 2) | (value2 >> 4));

            return tmp;
        } else if (!isPadChar(digit3) && isPadChar(digit4)) {
            byte value3 = DECODE_TABLE[digit3];

            if ((value3 & 0x03) != 0)
                return null;

            byte[] tmp = new byte[3 * i + 2];
            System.arraycopy(decoded, 0, tmp, 0, 3 * i);
            tmp[3*i] = (byte)((value1 << 2) | (value2 >> 4));
            tmp[3*i + 1] = (byte)(((value2 & 0xf) << 4) | ((value3 >> 2) & 0xf));

            return tmp;
        }

        return null;
    }

    /**
     * Shifts kept characters toward the front of the same array and returns how many remain; a
     * null array counts as length 0.
     */
    private static int removeWhitespace(char[] data) {
        if (data == null)
            return 0;

        int newSize = 0;
        int len = data.length;

        for (int i = 0; i < len; i++)
            if (!isWhitespace(data[i]))
                data[newSize++] = data[i];

        return newSize;
    }
}
