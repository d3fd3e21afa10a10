/*
 * Decodes Base64 text held in a byte array into raw bytes. decode sizes an output buffer at three
 * bytes per four input bytes, runs one Base64Decoder pass over the whole input, and returns either
 * that buffer or a trimmed copy of the bytes actually produced. Base64Decoder is a state machine.
 * A fast loop converts clean four-character groups, a per-character switch handles skipped
 * characters and '=' padding, and a final step flushes a partial group. Two static 256-entry
 * tables map each byte value to its 6-bit value or to a skip or padding marker, and each decoder
 * instance picks one table when it is constructed.
 */
package app.effects;

public class ByteCodec {
    // Always decodes from the start of input with the standard alphabet; offset and encoding are not used.
    public static byte[] decode(byte[] input, int offset, int length, int encoding) {
        // The buffer gets length * 3 / 4 bytes by integer division, e.g. 8 input bytes give 6 and
        // 10 give 7. Padding and skipped characters make the real output shorter, which the trim
        // below handles. Flag 0 selects the standard table.
        ByteCodec.Base64Decoder decoder = new ByteCodec.Base64Decoder(0, new byte[length * 3/4]);
        // process returns false when it meets a byte the table does not allow at that point.
        // Examples are padding at the start of a group, a data character after complete padding,
        // or a lone leftover character at the end. That result is turned into an
        // IllegalArgumentException.
        if (!decoder.process(input, 0, length, true)) {
            throw new IllegalArgumentException("bad base-64");
        } else {
            // When the decoded count fills the buffer exactly, the buffer itself is returned with
            // no copy, e.g. 8 unpadded characters yield 6 bytes into a 6-byte buffer.
            if(decoder.length == decoder.bytes.length) {
                input = decoder.bytes;
            } else {
                // Otherwise only the first decoder.length bytes are valid, e.g. 8 characters
                // ending in two '=' decode to 4 bytes, so a 4-byte array is copied out of the
                // 6-byte buffer.
                input = new byte[decoder.length];
                System.arraycopy(decoder.bytes, 0, input, 0, decoder.length);
            }
            return input;
        }
    }

    /**
     * Private, so the class is used only through its static method.
     */
    private ByteCodec() {}

    /**
     * Shared output slot: bytes is the caller-supplied destination, and length is set by each
     * successful process call to the number of bytes that call wrote from index 0.
     */
    abstract static class DecodeBuffer {
        public byte[] bytes;
        public int length;
    }

    /**
     * State kept between process calls. 0 to 3 count the characters read in the current group, 4
     * means one '=' was seen after two characters, 5 means padding is complete, and 6 marks a
     * failure that sticks.
     */
    static final class Base64Decoder extends DecodeBuffer {

        // Lookup tables: -1 skips the character, -2 marks '=' padding.
        private static final int[] decodeStandard;
        /**
         * Selected when bit 3 of the constructor flag is set. It differs from the standard table
         * only in which byte values map to 62 and 63; the standard ones for those become skip
         * entries.
         */
        private static final int[] decodeUrlSafe;
        /**
         * Chosen once in the constructor and never reassigned, so one decoder instance handles one
         * alphabet.
         */
        private final int[] decodeTable;
        /**
         * Written back at the end of every successful process call and set to 6 on any failure.
         */
        private int state;
        /**
         * Loaded into the local bit accumulator at the start of each process call; the constructor
         * sets it to 0.
         */
        private int accumulator;

        /**
         * output must be large enough for everything process writes, since stores go straight into
         * it; an undersized array throws ArrayIndexOutOfBoundsException. Bit 3 of flag (value 8)
         * chooses the table, e.g. flag 0 or 7 gives the standard table and 8 or 12 the other one.
         */
        public Base64Decoder(int flag, byte[] output) {
            this.bytes = output;
            this.decodeTable = (flag&8) == 0? Base64Decoder.decodeStandard: Base64Decoder.decodeUrlSafe;
            this.state = 0;
            this.accumulator = 0;
        }

        // State 6 marks a failed decode; any further input is rejected.
        public final boolean process(byte[] input, int offset, int length, boolean decode) {
            // A decoder that already failed returns false at once and leaves length untouched.
            if(this.state == 6) {
                return false;
            } else {
                // Fields are copied into locals for the loop. On success state and length are
                // written back; on failure only state is set, so length keeps its previous value.
                int end = length + offset;
                int stateTemp = this.state;
                int accTemp = this.accumulator;
                // Output is written from index 0 on every call, so each call overwrites what the
                // previous one produced.
                int tempPosition = 0;
                byte[] tempBytes = this.bytes;
                int[] decodeTableTemp = this.decodeTable;

                scan:
                while(true) {
                    if(offset < end) {
                        if(stateTemp == 0) {
                            // Fast path, taken only at the start of a group. While four bytes
                            // remain, their four 6-bit values are packed into 24 bits. A skip (-1)
                            // or padding (-2) entry stays negative when shifted left, so the OR
                            // goes negative, the loop stops, and the per-character switch takes
                            // over that group. Example: values 1, 2, 3 and 4 pack to 270532, which
                            // is written as bytes 4, 32 and 196.
                            while(offset + 4 <= end && (accTemp = decodeTableTemp[input[offset] & 255] << 18 | decodeTableTemp[input[offset + 1] & 255] << 12 | decodeTableTemp[input[offset + 2] & 255] << 6 | decodeTableTemp[input[offset + 3] & 255]) >= 0) {
                                // The low byte lands last, so the three bytes come out most
                                // significant first.
                                tempBytes[tempPosition + 2] = (byte)accTemp;
                                tempBytes[tempPosition + 1] = (byte)(accTemp >> 8);
                                tempBytes[tempPosition] = (byte)(accTemp >> 16);
                                tempPosition += 3;
                                offset += 4;
                            }

                            // All input was consumed in whole groups, so the per-character switch
                            // is skipped.
                            if(offset >= end) {
                                break scan;
                            }
                        }

                        // From here offset temporarily holds the table value of the current byte,
                        // and code holds the next position. Each branch restores offset from code
                        // before it continues.
                        int code = offset + 1;
                        offset = decodeTableTemp[input[offset] & 255];
                        switch(stateTemp) {
                            // First character of a group: a data value starts a fresh accumulator,
                            // a skip byte is ignored, and '=' fails here.
                            case 0:
                                if(offset >= 0) {
                                    ++stateTemp;
                                    accTemp = offset;
                                    offset = code;
                                    continue;
                                }

                                if(offset != -1) {
                                    this.state = 6;
                                    return false;
                                }
                                break;
                            // Second character: '=' after only one character fails, because 6 bits
                            // cannot form a byte.
                            case 1:
                                if(offset >= 0) {
                                    // Each data character shifts in 6 more bits, e.g. values 1
                                    // then 2 give 1 << 6 | 2 = 66.
                                    accTemp = accTemp << 6 | offset;
                                    ++stateTemp;
                                    offset = code;
                                    continue;
                                }

                                if(offset != -1) {
                                    this.state = 6;
                                    return false;
                                }
                                break;
                            case 2:
                                if(offset >= 0) {
                                    accTemp = accTemp << 6 | offset;
                                    ++stateTemp;
                                    offset = code;
                                    continue;
                                }

                                // '=' after two characters: the 12 accumulated bits give one byte
                                // from their top 8, e.g. 66 >> 4 = 4. State 4 then waits for the
                                // second '='.
                                if(offset == -2) {
                                    tempBytes[tempPosition] = (byte)(accTemp >> 4);
                                    stateTemp = 4;
                                    ++tempPosition;
                                    offset = code;
                                    continue;
                                }

                                if(offset != -1) {
                                    this.state = 6;
                                    return false;
                                }
                                break;
                            // The fourth character completes 24 bits, which become three bytes,
                            // and the state returns to 0 for the next group.
                            case 3:
                                if(offset >= 0) {
                                    accTemp = accTemp << 6 | offset;
                                    tempBytes[tempPosition + 2] = (byte)accTemp;
                                    tempBytes[tempPosition + 1] = (byte)(accTemp >> 8);
                                    tempBytes[tempPosition] = (byte)(accTemp >> 16);
                                    tempPosition += 3;
                                    stateTemp = 0;
                                    offset = code;
                                    continue;
                                }

                                // '=' after three characters: the 18 bits give two bytes. Values
                                // 1, 2 and 3 make 4227, so 4227 >> 10 = 4 and 4227 >> 2 = 1056,
                                // which is stored as 32. The low 2 bits are dropped and padding is
                                // complete.
                                if(offset == -2) {
                                    tempBytes[tempPosition + 1] = (byte)(accTemp >> 2);
                                    tempBytes[tempPosition] = (byte)(accTemp >> 10);
                                    tempPosition += 2;
                                    stateTemp = 5;
                                    offset = code;
                                    continue;
                                }

                                if(offset != -1) {
                                    this.state = 6;
                                    return false;
                                }
                                break;
                            // Only a second '=' or a skip byte is accepted here; anything else,
                            // including a data character, fails.
                            case 4:
                                if(offset != -2) {
                                    if(offset != -1) {
                                        this.state = 6;
                                        return false;
                                    }
                                    break;
                                } else {
                                    ++stateTemp;
                                    offset = code;
                                    continue;
                                }
                            // After complete padding only skip bytes may follow; any data
                            // character or further '=' fails.
                            case 5:
                                if(offset != -1) {
                                    this.state = 6;
                                    return false;
                                }
                        }

                        // Reached after a skip byte: the byte is consumed and the state is
                        // unchanged.
                        offset = code;
                        continue;
                    }
                    break;
                }

                // End-of-input flush, run on every call. A complete or fully padded group needs
                // nothing more, and one leftover character fails. Two or three leftover characters
                // without padding are emitted as if padded.
                switch(stateTemp) {
                    case 0:
                    default:
                        break;
                    case 1:
                        this.state = 6;
                        return false;
                    case 2:
                        // Same single byte an '=' after two characters would give: the top 8 of
                        // the 12 bits.
                        offset = tempPosition + 1;
                        tempBytes[tempPosition] = (byte)(accTemp >> 4);
                        tempPosition = offset;
                        break;
                    case 3:
                        // Same two bytes an '=' after three characters would give: bits 17 to 10,
                        // then bits 9 to 2.
                        offset = tempPosition + 1;
                        tempBytes[tempPosition] = (byte)(accTemp >> 10);
                        tempPosition = offset + 1;
                        tempBytes[offset] = (byte)(accTemp >> 2);
                        break;
                    // A single '=' after two characters with no second '=' before the end is
                    // rejected.
                    case 4:
                        this.state = 6;
                        return false;
                }

                this.state = stateTemp;
                // length counts only the bytes written by this call, not a running total across
                // calls.
                this.length = tempPosition;
                return true;
            }
        }

        static {
            // Index 65 ('A') keeps the default value 0 in both tables.
            int[] standard = new int[256];
            // Control characters, space and most punctuation map to -1, so line breaks and spaces
            // between characters are skipped wherever they appear.
            standard[0] = -1;
            standard[1] = -1;
            standard[2] = -1;
            standard[3] = -1;
            standard[4] = -1;
            standard[5] = -1;
            standard[6] = -1;
            standard[7] = -1;
            standard[8] = -1;
            standard[9] = -1;
            standard[10] = -1;
            standard[11] = -1;
            standard[12] = -1;
            standard[13] = -1;
            standard[14] = -1;
            standard[15] = -1;
            standard[16] = -1;
            standard[17] = -1;
            standard[18] = -1;
            standard[19] = -1;
            standard[20] = -1;
            standard[21] = -1;
            standard[22] = -1;
            standard[23] = -1;
            standard[24] = -1;
            standard[25] = -1;
            standard[26] = -1;
            standard[27] = -1;
            standard[28] = -1;
            standard[29] = -1;
            standard[30] = -1;
            standard[31] = -1;
            standard[32] = -1;
            standard[33] = -1;
            standard[34] = -1;
            standard[35] = -1;
            standard[36] = -1;
            standard[37] = -1;
            standard[38] = -1;
            standard[39] = -1;
            standard[40] = -1;
            standard[41] = -1;
            standard[42] = -1;
            standard[43] = 62;
            standard[44] = -1;
            standard[45] = -1;
            standard[46] = -1;
            standard[47] = 63;
            standard[48] = 52;
            standard[49] = 53;
            standard[50] = 54;
            standard[51] = 55;
            standard[52] = 56;
            standard[53] = 57;
            standard[54] = 58;
            standard[55] = 59;
            standard[56] = 60;
            standard[57] = 61;
            standard[58] = -1;
            standard[59] = -1;
            standard[60] = -1;
            // This is the only entry set to -2 in this table.
            standard[61] = -2;
            standard[62] = -1;
            standard[63] = -1;
            standard[64] = -1;
            standard[66] = 1;
            standard[67] = 2;
            standard[68] = 3;
            standard[69] = 4;
            standard[70] = 5;
            standard[71] = 6;
            standard[72] = 7;
            standard[73] = 8;
            standard[74] = 9;
            standard[75] = 10;
            standard[76] = 11;
            standard[77] = 12;
            standard[78] = 13;
            standard[79] = 14;
            standard[80] = 15;
            standard[81] = 16;
            standard[82] = 17;
            standard[83] = 18;
            standard[84] = 19;
            standard[85] = 20;
            standard[86] = 21;
            standard[87] = 22;
            standard[88] = 23;
            standard[89] = 24;
            standard[90] = 25;
            standard[91] = -1;
            standard[92] = -1;
            standard[93] = -1;
            standard[94] = -1;
            standard[95] = -1;
            standard[96] = -1;
            standard[97] = 26;
            standard[98] = 27;
            standard[99] = 28;
            standard[100] = 29;
            standard[101] = 30;
            standard[102] = 31;
            standard[103] = 32;
            standard[104] = 33;
            standard[105] = 34;
            standard[106] = 35;
            standard[107] = 36;
            standard[108] = 37;
            standard[109] = 38;
            standard[110] = 39;
            standard[111] = 40;
            standard[112] = 41;
            standard[113] = 42;
            standard[114] = 43;
            standard[115] = 44;
            standard[116] = 45;
            standard[117] = 46;
            standard[118] = 47;
            standard[119] = 48;
            standard[120] = 49;
            standard[121] = 50;
            standard[122] = 51;
            standard[123] = -1;
            standard[124] = -1;
            standard[125] = -1;
            standard[126] = -1;
            standard[127] = -1;
            // Every byte value from 128 to 255 maps to -1, so bytes above 127 are skipped rather
            // than rejected.
            standard[128] = -1;
            standard[129] = -1;
            standard[130] = -1;
            standard[131] = -1;
            standard[132] = -1;
            standard[133] = -1;
            standard[134] = -1;
            standard[135] = -1;
            standard[136] = -1;
            standard[137] = -1;
            standard[138] = -1;
            standard[139] = -1;
            standard[140] = -1;
            standard[141] = -1;
            standard[142] = -1;
            standard[143] = -1;
            standard[144] = -1;
            standard[145] = -1;
            standard[146] = -1;
            standard[147] = -1;
            standard[148] = -1;
            standard[149] = -1;
            standard[150] = -1;
            standard[151] = -1;
            standard[152] = -1;
            standard[153] = -1;
            standard[154] = -1;
            standard[155] = -1;
            standard[156] = -1;
            standard[157] = -1;
            standard[158] = -1;
            standard[159] = -1;
            standard[160] = -1;
            standard[161] = -1;
            standard[162] = -1;
            standard[163] = -1;
            standard[164] = -1;
            standard[165] = -1;
            standard[166] = -1;
            standard[167] = -1;
            standard[168] = -1;
            standard[169] = -1;
            standard[170] = -1;
            standard[171] = -1;
            standard[172] = -1;
            standard[173] = -1;
            standard[174] = -1;
            standard[175] = -1;
            standard[176] = -1;
            standard[177] = -1;
            standard[178] = -1;
            standard[179] = -1;
            standard[180] = -1;
            standard[181] = -1;
            standard[182] = -1;
            standard[183] = -1;
            standard[184] = -1;
            standard[185] = -1;
            standard[186] = -1;
            standard[187] = -1;
            standard[188] = -1;
            standard[189] = -1;
            standard[190] = -1;
            standard[191] = -1;
            standard[192] = -1;
            standard[193] = -1;
            standard[194] = -1;
            standard[195] = -1;
            standard[196] = -1;
            standard[197] = -1;
            standard[198] = -1;
            standard[199] = -1;
            standard[200] = -1;
            standard[201] = -1;
            standard[202] = -1;
            standard[203] = -1;
            standard[204] = -1;
            standard[205] = -1;
            standard[206] = -1;
            standard[207] = -1;
            standard[208] = -1;
            standard[209] = -1;
            standard[210] = -1;
            standard[211] = -1;
            standard[212] = -1;
            standard[213] = -1;
            standard[214] = -1;
            standard[215] = -1;
            standard[216] = -1;
            standard[217] = -1;
            standard[218] = -1;
            standard[219] = -1;
            standard[220] = -1;
            standard[221] = -1;
            standard[222] = -1;
            standard[223] = -1;
            standard[224] = -1;
            standard[225] = -1;
            standard[226] = -1;
            standard[227] = -1;
            standard[228] = -1;
            standard[229] = -1;
            standard[230] = -1;
            standard[231] = -1;
            standard[232] = -1;
            standard[233] = -1;
            standard[234] = -1;
            standard[235] = -1;
            standard[236] = -1;
            standard[237] = -1;
            standard[238] = -1;
            standard[239] = -1;
            standard[240] = -1;
            standard[241] = -1;
            standard[242] = -1;
            standard[243] = -1;
            standard[244] = -1;
            standard[245] = -1;
            standard[246] = -1;
            standard[247] = -1;
            standard[248] = -1;
            standard[249] = -1;
            standard[250] = -1;
            standard[251] = -1;
            standard[252] = -1;
            standard[253] = -1;
            standard[254] = -1;
            standard[255] = -1;
            decodeStandard = standard;
            // Built the same way. Entries 43 and 47 are skip bytes here, and entries 45 and 95
            // carry 62 and 63 instead.
            int[] urlSafe = new int[256];
            urlSafe[0] = -1;
            urlSafe[1] = -1;
            urlSafe[2] = -1;
            urlSafe[3] = -1;
            urlSafe[4] = -1;
            urlSafe[5] = -1;
            urlSafe[6] = -1;
            urlSafe[7] = -1;
            urlSafe[8] = -1;
            urlSafe[9] = -1;
            urlSafe[10] = -1;
            urlSafe[11] = -1;
            urlSafe[12] = -1;
            urlSafe[13] = -1;
            urlSafe[14] = -1;
            urlSafe[15] = -1;
            urlSafe[16] = -1;
            urlSafe[17] = -1;
            urlSafe[18] = -1;
            urlSafe[19] = -1;
            urlSafe[20] = -1;
            urlSafe[21] = -1;
            urlSafe[22] = -1;
            urlSafe[23] = -1;
            urlSafe[24] = -1;
            urlSafe[25] = -1;
            urlSafe[26] = -1;
            urlSafe[27] = -1;
            urlSafe[28] = -1;
            urlSafe[29] = -1;
            urlSafe[30] = -1;
            urlSafe[31] = -1;
            urlSafe[32] = -1;
            urlSafe[33] = -1;
            urlSafe[34] = -1;
            urlSafe[35] = -1;
            urlSafe[36] = -1;
            urlSafe[37] = -1;
            urlSafe[38] = -1;
            urlSafe[39] = -1;
            urlSafe[40] = -1;
            urlSafe[41] = -1;
            urlSafe[42] = -1;
            urlSafe[43] = -1;
            urlSafe[44] = -1;
            urlSafe[45] = 62;
            urlSafe[46] = -1;
            urlSafe[47] = -1;
            urlSafe[48] = 52;
            urlSafe[49] = 53;
            urlSafe[50] = 54;
            urlSafe[51] = 55;
            urlSafe[52] = 56;
            urlSafe[53] = 57;
            urlSafe[54] = 58;
            urlSafe[55] = 59;
            urlSafe[56] = 60;
            urlSafe[57] = 61;
            urlSafe[58] = -1;
            urlSafe[59] = -1;
            urlSafe[60] = -1;
            urlSafe[61] = -2;
            urlSafe[62] = -1;
            urlSafe[63] = -1;
            urlSafe[64] = -1;
            urlSafe[66] = 1;
            urlSafe[67] = 2;
            urlSafe[68] = 3;
            urlSafe[69] = 4;
            urlSafe[70] = 5;
            urlSafe[71] = 6;
            urlSafe[72] = 7;
            urlSafe[73] = 8;
            urlSafe[74] = 9;
            urlSafe[75] = 10;
            urlSafe[76] = 11;
            urlSafe[77] = 12;
            urlSafe[78] = 13;
            urlSafe[79] = 14;
            urlSafe[80] = 15;
            urlSafe[81] = 16;
            urlSafe[82] = 17;
            urlSafe[83] = 18;
            urlSafe[84] = 19;
            urlSafe[85] = 20;
            urlSafe[86] = 21;
            urlSafe[87] = 22;
            urlSafe[88] = 23;
            urlSafe[89] = 24;
            urlSafe[90] = 25;
            urlSafe[91] = -1;
            urlSafe[92] = -1;
            urlSafe[93] = -1;
            urlSafe[94] = -1;
            urlSafe[95] = 63;
            urlSafe[96] = -1;
            urlSafe[97] = 26;
            urlSafe[98] = 27;
            urlSafe[99] = 28;
            urlSafe[100] = 29;
            urlSafe[101] = 30;
            urlSafe[102] = 31;
            urlSafe[103] = 32;
            urlSafe[104] = 33;
            urlSafe[105] = 34;
            urlSafe[106] = 35;
            urlSafe[107] = 36;
            urlSafe[108] = 37;
            urlSafe[109] = 38;
            urlSafe[110] = 39;
            urlSafe[111] = 40;
            urlSafe[112] = 41;
            urlSafe[113] = 42;
            urlSafe[114] = 43;
            urlSafe[115] = 44;
            urlSafe[116] = 45;
            urlSafe[117] = 46;
            urlSafe[118] = 47;
            urlSafe[119] = 48;
            urlSafe[120] = 49;
            urlSafe[121] = 50;
            urlSafe[122] = 51;
            urlSafe[123] = -1;
            urlSafe[124] = -1;
            urlSafe[125] = -1;
            urlSafe[126] = -1;
            urlSafe[127] = -1;
            urlSafe[128] = -1;
            urlSafe[129] = -1;
            urlSafe[130] = -1;
            urlSafe[131] = -1;
            urlSafe[132] = -1;
            urlSafe[133] = -1;
            urlSafe[134] = -1;
            urlSafe[135] = -1;
            urlSafe[136] = -1;
            urlSafe[137] = -1;
            urlSafe[138] = -1;
            urlSafe[139] = -1;
            urlSafe[140] = -1;
            urlSafe[141] = -1;
            urlSafe[142] = -1;
            urlSafe[143] = -1;
            urlSafe[144] = -1;
            urlSafe[145] = -1;
            urlSafe[146] = -1;
            urlSafe[147] = -1;
            urlSafe[148] = -1;
            urlSafe[149] = -1;
            urlSafe[150] = -1;
            urlSafe[151] = -1;
            urlSafe[152] = -1;
            urlSafe[153] = -1;
            urlSafe[154] = -1;
            urlSafe[155] = -1;
            urlSafe[156] = -1;
            urlSafe[157] = -1;
            urlSafe[158] = -1;
            urlSafe[159] = -1;
            urlSafe[160] = -1;
            urlSafe[161] = -1;
            urlSafe[162] = -1;
            urlSafe[163] = -1;
            urlSafe[164] = -1;
            urlSafe[165] = -1;
            urlSafe[166] = -1;
            urlSafe[167] = -1;
            urlSafe[168] = -1;
            urlSafe[169] = -1;
            urlSafe[170] = -1;
            urlSafe[171] = -1;
            urlSafe[172] = -1;
            urlSafe[173] = -1;
            urlSafe[174] = -1;
            urlSafe[175] = -1;
            urlSafe[176] = -1;
            urlSafe[177] = -1;
            urlSafe[178] = -1;
            urlSafe[179] = -1;
            urlSafe[180] = -1;
            urlSafe[181] = -1;
            urlSafe[182] = -1;
            urlSafe[183] = -1;
            urlSafe[184] = -1;
            urlSafe[185] = -1;
            urlSafe[186] = -1;
            urlSafe[187] = -1;
            urlSafe[188] = -1;
            urlSafe[189] = -1;
            urlSafe[190] = -1;
            urlSafe[191] = -1;
            urlSafe[192] = -1;
            urlSafe[193] = -1;
            urlSafe[194] = -1;
            urlSafe[195] = -1;
            urlSafe[196] = -1;
            urlSafe[197] = -1;
            urlSafe[198] = -1;
            urlSafe[199] = -1;
            urlSafe[200] = -1;
            urlSafe[201] = -1;
            urlSafe[202] = -1;
            urlSafe[203] = -1;
            urlSafe[204] = -1;
            urlSafe[205] = -1;
            urlSafe[206] = -1;
            urlSafe[207] = -1;
            urlSafe[208] = -1;
            urlSafe[209] = -1;
            urlSafe[210] = -1;
            urlSafe[211] = -1;
            urlSafe[212] = -1;
            urlSafe[213] = -1;
            urlSafe[214] = -1;
            urlSafe[215] = -1;
            urlSafe[216] = -1;
            urlSafe[217] = -1;
            urlSafe[218] = -1;
            urlSafe[219] = -1;
            urlSafe[220] = -1;
            urlSafe[221] = -1;
            urlSafe[222] = -1;
            urlSafe[223] = -1;
            urlSafe[224] = -1;
            urlSafe[225] = -1;
            urlSafe[226] = -1;
            urlSafe[227] = -1;
            urlSafe[228] = -1;
            urlSafe[229] = -1;
            urlSafe[230] = -1;
            urlSafe[231] = -1;
            urlSafe[232] = -1;
            urlSafe[233] = -1;
            urlSafe[234] = -1;
            urlSafe[235] = -1;
            urlSafe[236] = -1;
            urlSafe[237] = -1;
            urlSafe[238] = -1;
            urlSafe[239] = -1;
            urlSafe[240] = -1;
            urlSafe[241] = -1;
            urlSafe[242] = -1;
            urlSafe[243] = -1;
            urlSafe[244] = -1;
            urlSafe[245] = -1;
            urlSafe[246] = -1;
            urlSafe[247] = -1;
            urlSafe[248] = -1;
            urlSafe[249] = -1;
            urlSafe[250] = -1;
            urlSafe[251] = -1;
            urlSafe[252] = -1;
            urlSafe[253] = -1;
            urlSafe[254] = -1;
            urlSafe[255] = -1;
            decodeUrlSafe = urlSafe;
        }
    }
}
