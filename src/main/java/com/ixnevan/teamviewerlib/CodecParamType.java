/*
 * Byte codes 0 to 10 for the audio codec settings. Codes 0 to 6 belong to the spx group, 7 to the
 * codec type, and 8 to 10 to the wav group.
 */
package com.ixnevan.teamviewerlib;

/**
 * Parameter ids of the audio codec settings in TVCmdMMInit and TVCmdMMAdjust.
 */
public enum CodecParamType implements CodeEnum
{
    TVCmdMMChangeCodec_spx_fpp(0),
    TVCmdMMChangeCodec_spx_bitrate(1),
    TVCmdMMChangeCodec_spx_vbr(2),
    TVCmdMMChangeCodec_spx_cmplx(3),
    TVCmdMMChangeCodec_spx_qual(4),
    TVCmdMMChangeCodec_spx_vad(5),
    TVCmdMMChangeCodec_spx_dtx(6),
    TVCmdMMChangeCodec_type(7),
    TVCmdMMChangeCodec_wav_bps(8),
    TVCmdMMChangeCodec_wav_chan(9),
    TVCmdMMChangeCodec_wav_sps(10);

    private final byte code;

    CodecParamType(int code)
    {
        // The cast keeps only the low eight bits, and every code here fits in them.
        this.code = (byte) code;
    }

    @Override
    public final byte getCode()
    {
        return code;
    }
}
