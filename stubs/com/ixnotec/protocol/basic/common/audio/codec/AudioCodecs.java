// Stand-in for the codec list of the cloud protocol library's basic protocol
// (com.ixnotec.protocol.basic), which is not in the first commit and no registry serves: the codec
// constants the toolkit's CloudServicesConfig maps audio types to.
package com.ixnotec.protocol.basic.common.audio.codec;

public final class AudioCodecs {

    private AudioCodecs() {
    }

    public enum Codec {
        PCM_16_8K,
        PCM_16_16K,
        SPEEX_8K,
        SPEEX_16K,
        OPUS_8K,
        OPUS_16K,
        ULAW,
        GSM_FR,
        AMR0,
        AMR1,
        AMR2,
        AMR3,
        AMR4,
        AMR5,
        AMR6,
        AMR7,
        MP3_8KBPS,
        MP3_16KBPS,
        MP3_24KBPS,
        MP3_32KBPS,
        MP3_40KBPS,
        MP3_48KBPS,
        MP3_56KBPS,
        MP3_64KBPS,
        MP3_80KBPS,
        MP3_96KBPS,
        MP3_112KBPS,
        MP3_128KBPS,
        MP3_144KBPS,
        MP3_160KBPS
    }
}
