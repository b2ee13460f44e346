/*
 * Parses an H.264 sequence parameter set bit by bit to get the picture's width and height. The
 * constructor stores the bytes, resets the bit cursor and runs parseSps, which reads every SPS
 * field up to the cropping window and discards the ones it does not need. readBits, readUe and
 * readSe all share the data array and the bitPosition cursor, so fields must be read strictly in
 * stream order. If parsing throws, the size fields keep the values set before parsing.
 */
package com.jalnorio.mediaplayer;

import android.util.Log;

class AvcConfig {
    int height;
    int width;

    AvcConfig(byte[] config) {
        data = config;
        bitPosition = 0;
        // Fallback size, kept when data is null or parsing fails before the size is computed.
        height = 1920;
        width = 1080;
        parseSps();
    }

    // Reads the picture size from an H.264 sequence parameter set.
    private void parseSps() {
        try {
            int chroma_format_idc;
            int seq_scaling_matrix_present_flag;
            int frame_mbs_only_flag;
            if (data != null) {
                // Skips the one-byte NAL unit header that comes before profile_idc.
                readBits(8);
                int profile_idc = readBits(8);
                readBits(1);
                readBits(1);
                readBits(1);
                readBits(1);
                readBits(1);
                readBits(3);
                readBits(8);
                readUe();
                // Only these profiles carry chroma format, bit depths and scaling matrices, so
                // other profiles skip straight to log2_max_frame_num.
                if (profile_idc == 100 || profile_idc == 110 || profile_idc == 122 || profile_idc == 244 || profile_idc == 44 || profile_idc == 83 || profile_idc == 86 || profile_idc == 118) {
                    chroma_format_idc = readUe();
                    if (chroma_format_idc == 3) {
                        readBits(1);
                    }
                    readUe();
                    readUe();
                    readBits(1);
                    seq_scaling_matrix_present_flag = readBits(1);
                    if (seq_scaling_matrix_present_flag > 0) {
                        // There are 8 scaling lists, or 12 when chroma_format_idc is 3; the first
                        // six are 4x4 with 16 entries and the rest are 8x8 with 64.
                        for (int i = 0; i < (chroma_format_idc != 3 ? 8 : 12); i++) {
                            if (readBits(1) > 0) {
                                int lastScale = 8;
                                int nextScale = 8;
                                for (int j = 0; j < (i < 6 ? 16 : 64); j++) {
                                    if (nextScale != 0) {
                                        // A delta is read only while nextScale is nonzero, so once
                                        // it reaches 0 the rest of that list consumes no bits.
                                        nextScale = (lastScale + readSe() + 256) % 256;
                                    }
                                    lastScale = nextScale == 0 ? lastScale : nextScale;
                                }
                            }
                        }
                    }
                }
                readUe();
                int pic_order_cnt_type = readUe();
                if (pic_order_cnt_type == 0) {
                    readUe();
                } else if (pic_order_cnt_type == 1) {
                    readBits(1);
                    readSe();
                    readSe();
                    int num_ref_frames_in_pic_order_cnt_cycle = readUe();
                    for (int i = 0; i < num_ref_frames_in_pic_order_cnt_cycle; i++) {
                        readSe();
                    }
                }
                readUe();
                readBits(1);
                int pic_width_in_mbs_minus1 = readUe();
                int pic_height_in_map_units_minus1 = readUe();
                // When this is 0 the height in map units counts half the rows and an extra flag
                // follows.
                frame_mbs_only_flag = readBits(1);
                if (frame_mbs_only_flag == 0) {
                    readBits(1);
                }
                readBits(1);
                int frame_cropping_flag = readBits(1);
                int frame_crop_left_offset = 0;
                int frame_crop_right_offset = 0;
                int frame_crop_top_offset = 0;
                int frame_crop_bottom_offset = 0;
                if (frame_cropping_flag > 0) {
                    frame_crop_left_offset = readUe();
                    frame_crop_right_offset = readUe();
                    frame_crop_top_offset = readUe();
                    frame_crop_bottom_offset = readUe();
                }
                // Macroblocks are 16 pixels and crop offsets count 2-pixel units. Example:
                // pic_width_in_mbs_minus1 of 119 gives 1920; a height value of 67 with
                // frame_mbs_only 1 gives 1088, and a bottom crop of 4 leaves 1080.
                width = (pic_width_in_mbs_minus1 + 1) * 16 - (frame_crop_left_offset * 2);
                width -= frame_crop_right_offset * 2;
                height = ((pic_height_in_map_units_minus1 + 1) * 16) * (2 - frame_mbs_only_flag);
                height -= frame_crop_top_offset * 2;
                height -= frame_crop_bottom_offset * 2;
            }
        } catch (Exception ex) {
            Log.d("JalnorioMediaPlayer", Log.getStackTraceString(ex));
        }
    }

    private int readUe() {
        return readExpGolomb(false);
    }

    private int readSe() {
        return readExpGolomb(true);
    }

    /**
     * Builds an unsigned value most significant bit first, so the bits 101 give 5.
     */
    private int readBits(int bitCount) {
        int result = 0;
        for (int i = 0; i < bitCount; i++) {
            result = (result * 2) + readBit();
        }
        return result;
    }

    /**
     * Counts the zero bits up to the first 1, which the loop consumes, then reads that many more
     * bits after an implicit leading 1 and subtracts 1. Bits 00111 give 2 zeros, then 11, so 7 - 1
     * = 6. In signed mode an even 6 becomes -3, while 5 becomes +3. An all-zero tail keeps reading
     * until the array index fails.
     */
    private int readExpGolomb(boolean value) {
        int leadingZeroBits = 0;
        while (readBit() == 0) {
            leadingZeroBits += 1;
        }
        int result = 1;
        for (int i = 0; i < leadingZeroBits; i++) {
            result = (result * 2) + readBit();
        }
        result--;
        if (value) {
            int sign = result % 2 == 0 ? -1 : 1;
            result = ((result + 1) / 2) * sign;
        }
        return result;
    }

    byte[] data;
    int bitPosition;

    private int readBit() {
        // Bits are read from the top of each byte down: bitPosition 10 gives byte 1 and mask 0x20.
        int mask = 1 << (7 - (bitPosition & 7));
        int byteIndex = bitPosition >> 3;
        bitPosition++;
        return (data[byteIndex] & mask) == 0 ? 0 : 1;
    }
}
