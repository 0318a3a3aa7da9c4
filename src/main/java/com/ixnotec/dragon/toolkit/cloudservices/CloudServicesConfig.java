/*
 * Holds the settings of one cloud audio session and fills gaps from the device info that Factory
 * returns for the given context. The constructor resolves the application name, user id and
 * platform once. Carrier name and network type are read from the device again on every call, so
 * they reflect the device state at call time. The codec getters turn the stored input and output
 * AudioType into a protocol codec constant, taking the basic or the extended protocol family from
 * the flag passed as overrideCodecBitrate. Any codec lookup can yield null when the audio type has
 * no matching codec.
 */
package com.ixnotec.dragon.toolkit.cloudservices;

import com.ixnotec.dragon.toolkit.audio.AudioType;
import com.ixnotec.dragon.toolkit.oem.api.Factory;
import com.ixnotec.dragon.toolkit.oem.api.NMTContext;

import java.util.List;

/**
 * Every field is final, so the object does not change after construction, although the configs
 * list and the session key array are shared references.
 */
final class CloudServicesConfig
{
    /**
     * The context is kept so the carrier and network getters can query device info after
     * construction.
     */
    private final NMTContext context;
    private final String appName;
    private final String hostName;
    private final String authToken;
    /**
     * Kept as the caller's array reference; getSessionKey hands out that same array, so a change
     * made by either side is seen by both.
     */
    private final byte[] sessionKey;
    private final String requestId;
    /**
     * Narrowed from the int argument, so values outside -32768 to 32767 wrap; for example 40000
     * becomes -25536.
     */
    private final short sampleSize;
    private final String contentType;
    private final short channelCount;
    private final AudioType inputAudioType;
    private final AudioType outputAudioType;
    private final List<NMTConfig> configs;
    /**
     * Holds either null or a non-empty string, never an empty one; getUserId turns null into
     * "unknown".
     */
    private final String userId;
    private final String platform;
    /**
     * Set from overrideCodecBitrate and passed to resolveCodec, where true selects the extended
     * protocol codec family and false the basic one.
     */
    private final boolean enabled;

    /**
     * The context is passed to Factory.getDeviceInfo at least once, for the platform, even when
     * the caller supplies both appName and userId.
     */
    public CloudServicesConfig(NMTContext context, String appName, String requestId, int sampleSizeInMS, String contentType, int channelCount, String authToken, byte[] sessionKey, String hostname, String userId, AudioType inputAudioType, AudioType outputAudioType, List<NMTConfig> configs, boolean overrideCodecBitrate)
    {
        this.context = context;
        // Falls back to the device's application name when none or an empty one is given; only a
        // null device name becomes "unknown", so an empty device name is stored as it is.
        if (appName == null || appName.length() <= 0)
        {
            // get app name from the device info
            appName = Factory.getDeviceInfo(context).getAppName();
            if (appName == null)
            {
                appName = "unknown";
            }
        }
        this.appName = appName;

        this.requestId = requestId;
        this.sampleSize = (short)sampleSizeInMS;
        this.contentType = contentType;
        // Narrowed to short in the same way as the sample size.
        this.channelCount = (short)channelCount;
        this.hostName = hostname;
        this.sessionKey = sessionKey;
        this.authToken = authToken;
        // A caller-supplied id wins; otherwise the device uid is used.
        if (userId != null && userId.length() > 0)
        {
            this.userId = userId;
        }
        else
        {
            userId = Factory.getDeviceInfo(context).getUid();
            // A null uid stays null and a non-empty uid is stored, while an empty uid also ends up
            // null, so the field never holds an empty string.
            if (userId == null || userId.length() != 0)
            {
                this.userId = userId;
            }
            else
            {
                this.userId = null;
            }
        }

        this.inputAudioType = inputAudioType;
        this.outputAudioType = outputAudioType;
        // The platform is captured once here, unlike carrier and network type, which are looked up
        // on each call.
        this.platform = Factory.getDeviceInfo(context).getPlatform();
        this.configs = configs;
        this.enabled = overrideCodecBitrate;
    }

    public final String getAppName2()
    {
        return this.appName;
    }

    public final String getHostName()
    {
        return this.hostName;
    }

    public final String getAuthToken()
    {
        return this.authToken;
    }

    public final byte[] getSessionKey()
    {
        return this.sessionKey;
    }

    public final String getRequestId()
    {
        return this.requestId;
    }

    public final short getSampleSize()
    {
        return this.sampleSize;
    }

    public final String getContentType()
    {
        return this.contentType;
    }

    public final short getChannelCount()
    {
        return this.channelCount;
    }

    /**
     * Asks the device on every call; a null or empty carrier yields the fixed text "carrier".
     */
    public final String getCarrierName2()
    {
        String carrier;
        carrier = Factory.getDeviceInfo(context).getCarrierName();
        if (carrier == null || carrier.length() == 0)
        {
            carrier = "carrier";
        }
        return carrier;
    }

    /**
     * Uses the same per-call lookup as the carrier name; a null or empty value becomes "unknown".
     */
    public final String getNetworkType2()
    {
        String networkType;
        networkType = Factory.getDeviceInfo(context).getNetworkType();
        if (networkType == null || networkType.length() <= 0)
        {
            networkType = "unknown";
        }
        return networkType;
    }

    public final String getUserId()
    {
        // The field is null only when the constructor found no usable id from either the caller or
        // the device.
        return (this.userId != null)? this.userId : "unknown";
    }

    public final boolean isEnabled()
    {
        return this.enabled;
    }

    public final List<NMTConfig> getConfigs()
    {
        // Returns the list passed to the constructor, not a copy.
        return this.configs;
    }

    /**
     * The result is one of two unrelated codec enum types, hence Object; callers must expect null
     * for unsupported audio types.
     */
    public final Object getInputCodec()
    {
        // Input and output use the same flag, so both directions always come from the same
        // protocol family.
        return resolveCodec(this.inputAudioType, this.enabled);
    }

    public final Object getOutputCodec()
    {
        return resolveCodec(this.outputAudioType, this.enabled);
    }

    public final AudioType getOutputAudioType()
    {
        return this.outputAudioType;
    }

    public final String getPlatform2()
    {
        return this.platform;
    }

    /**
     * Maps an encoding and sample rate to a codec constant from the basic protocol package when
     * injectCodecBitrates is false, or to the same-named constant from the extended package when
     * true. type must not be null, because its fields are read directly.
     */
    private static Object resolveCodec(AudioType type, boolean injectCodecBitrates)
    {
        final Object config;
        // PCM, Speex and Opus depend on the sample rate, and only 8000 and 16000 Hz are matched,
        // so PCM_16 at 22050 Hz returns null.
        if (type.encoding == AudioType.Encoding.PCM_16)
        {
            if (type.frequency == 8000)
            {
                config = (!injectCodecBitrates)? com.ixnotec.protocol.basic.common.audio.codec.AudioCodecs.Codec.PCM_16_8K: com.ixnotec.protocol.extended.common.audio.codec.AudioCodecs.Codec.PCM_16_8K;
            }
            else if (type.frequency == 16000)
            {
                config = (!injectCodecBitrates)? com.ixnotec.protocol.basic.common.audio.codec.AudioCodecs.Codec.PCM_16_16K: com.ixnotec.protocol.extended.common.audio.codec.AudioCodecs.Codec.PCM_16_16K;
            }
            else
            {
                config = null;
            }
        }
        else if (type.encoding == AudioType.Encoding.SPEEX)
        {
            if (type.frequency == 8000)
            {
                config = (!injectCodecBitrates)? com.ixnotec.protocol.basic.common.audio.codec.AudioCodecs.Codec.SPEEX_8K: com.ixnotec.protocol.extended.common.audio.codec.AudioCodecs.Codec.SPEEX_8K;
            }
            else if (type.frequency == 16000)
            {
                config = (!injectCodecBitrates)? com.ixnotec.protocol.basic.common.audio.codec.AudioCodecs.Codec.SPEEX_16K: com.ixnotec.protocol.extended.common.audio.codec.AudioCodecs.Codec.SPEEX_16K;
            }
            else
            {
                config = null;
            }
        }
        else if (type.encoding == AudioType.Encoding.OPUS)
        {
            if (type.frequency == 8000)
            {
                config = (!injectCodecBitrates)? com.ixnotec.protocol.basic.common.audio.codec.AudioCodecs.Codec.OPUS_8K: com.ixnotec.protocol.extended.common.audio.codec.AudioCodecs.Codec.OPUS_8K;
            }
            else if (type.frequency == 16000)
            {
                config = (!injectCodecBitrates)? com.ixnotec.protocol.basic.common.audio.codec.AudioCodecs.Codec.OPUS_16K: com.ixnotec.protocol.extended.common.audio.codec.AudioCodecs.Codec.OPUS_16K;
            }
            else
            {
                config = null;
            }
        }
        else if (type.encoding == AudioType.Encoding.ULAW)
        {
            // ULAW, GSM_FR and the AMR and MP3 encodings ignore the frequency field: the encoding
            // alone selects the codec.
            config = (!injectCodecBitrates)? com.ixnotec.protocol.basic.common.audio.codec.AudioCodecs.Codec.ULAW: com.ixnotec.protocol.extended.common.audio.codec.AudioCodecs.Codec.ULAW;
        }
        else if (type.encoding == AudioType.Encoding.GSM_FR)
        {
            config = (!injectCodecBitrates)? com.ixnotec.protocol.basic.common.audio.codec.AudioCodecs.Codec.GSM_FR: com.ixnotec.protocol.extended.common.audio.codec.AudioCodecs.Codec.GSM_FR;
        }
        else if (type.encoding == AudioType.Encoding.AMR0)
        {
            config = (!injectCodecBitrates)? com.ixnotec.protocol.basic.common.audio.codec.AudioCodecs.Codec.AMR0: com.ixnotec.protocol.extended.common.audio.codec.AudioCodecs.Codec.AMR0;
        }
        else if (type.encoding == AudioType.Encoding.AMR1)
        {
            config = (!injectCodecBitrates)? com.ixnotec.protocol.basic.common.audio.codec.AudioCodecs.Codec.AMR1: com.ixnotec.protocol.extended.common.audio.codec.AudioCodecs.Codec.AMR1;
        }
        else if (type.encoding == AudioType.Encoding.AMR2)
        {
            config = (!injectCodecBitrates)? com.ixnotec.protocol.basic.common.audio.codec.AudioCodecs.Codec.AMR2: com.ixnotec.protocol.extended.common.audio.codec.AudioCodecs.Codec.AMR2;
        }
        else if (type.encoding == AudioType.Encoding.AMR3)
        {
            config = (!injectCodecBitrates)? com.ixnotec.protocol.basic.common.audio.codec.AudioCodecs.Codec.AMR3: com.ixnotec.protocol.extended.common.audio.codec.AudioCodecs.Codec.AMR3;
        }
        else if (type.encoding == AudioType.Encoding.AMR4)
        {
            config = (!injectCodecBitrates)? com.ixnotec.protocol.basic.common.audio.codec.AudioCodecs.Codec.AMR4: com.ixnotec.protocol.extended.common.audio.codec.AudioCodecs.Codec.AMR4;
        }
        else if (type.encoding == AudioType.Encoding.AMR5)
        {
            config = (!injectCodecBitrates)? com.ixnotec.protocol.basic.common.audio.codec.AudioCodecs.Codec.AMR5: com.ixnotec.protocol.extended.common.audio.codec.AudioCodecs.Codec.AMR5;
        }
        else if (type.encoding == AudioType.Encoding.AMR6)
        {
            config = (!injectCodecBitrates)? com.ixnotec.protocol.basic.common.audio.codec.AudioCodecs.Codec.AMR6: com.ixnotec.protocol.extended.common.audio.codec.AudioCodecs.Codec.AMR6;
        }
        else if (type.encoding == AudioType.Encoding.AMR7)
        {
            config = (!injectCodecBitrates)? com.ixnotec.protocol.basic.common.audio.codec.AudioCodecs.Codec.AMR7: com.ixnotec.protocol.extended.common.audio.codec.AudioCodecs.Codec.AMR7;
        }
        else if (type.encoding == AudioType.Encoding.MP3_8KBPS)
        {
            config = (!injectCodecBitrates)? com.ixnotec.protocol.basic.common.audio.codec.AudioCodecs.Codec.MP3_8KBPS: com.ixnotec.protocol.extended.common.audio.codec.AudioCodecs.Codec.MP3_8KBPS;
        }
        else if (type.encoding == AudioType.Encoding.MP3_16KBPS)
        {
            config = (!injectCodecBitrates)? com.ixnotec.protocol.basic.common.audio.codec.AudioCodecs.Codec.MP3_16KBPS: com.ixnotec.protocol.extended.common.audio.codec.AudioCodecs.Codec.MP3_16KBPS;
        }
        else if (type.encoding == AudioType.Encoding.MP3_24KBPS)
        {
            config = (!injectCodecBitrates)? com.ixnotec.protocol.basic.common.audio.codec.AudioCodecs.Codec.MP3_24KBPS: com.ixnotec.protocol.extended.common.audio.codec.AudioCodecs.Codec.MP3_24KBPS;
        }
        else if (type.encoding == AudioType.Encoding.MP3_32KBPS)
        {
            config = (!injectCodecBitrates)? com.ixnotec.protocol.basic.common.audio.codec.AudioCodecs.Codec.MP3_32KBPS: com.ixnotec.protocol.extended.common.audio.codec.AudioCodecs.Codec.MP3_32KBPS;
        }
        else if (type.encoding == AudioType.Encoding.MP3_40KBPS)
        {
            config = (!injectCodecBitrates)? com.ixnotec.protocol.basic.common.audio.codec.AudioCodecs.Codec.MP3_40KBPS: com.ixnotec.protocol.extended.common.audio.codec.AudioCodecs.Codec.MP3_40KBPS;
        }
        else if (type.encoding == AudioType.Encoding.MP3_48KBPS)
        {
            config = (!injectCodecBitrates)? com.ixnotec.protocol.basic.common.audio.codec.AudioCodecs.Codec.MP3_48KBPS: com.ixnotec.protocol.extended.common.audio.codec.AudioCodecs.Codec.MP3_48KBPS;
        }
        else if (type.encoding == AudioType.Encoding.MP3_56KBPS)
        {
            config = (!injectCodecBitrates)? com.ixnotec.protocol.basic.common.audio.codec.AudioCodecs.Codec.MP3_56KBPS: com.ixnotec.protocol.extended.common.audio.codec.AudioCodecs.Codec.MP3_56KBPS;
        }
        else if (type.encoding == AudioType.Encoding.MP3_64KBPS)
        {
            config = (!injectCodecBitrates)? com.ixnotec.protocol.basic.common.audio.codec.AudioCodecs.Codec.MP3_64KBPS: com.ixnotec.protocol.extended.common.audio.codec.AudioCodecs.Codec.MP3_64KBPS;
        }
        else if (type.encoding == AudioType.Encoding.MP3_80KBPS)
        {
            config = (!injectCodecBitrates)? com.ixnotec.protocol.basic.common.audio.codec.AudioCodecs.Codec.MP3_80KBPS: com.ixnotec.protocol.extended.common.audio.codec.AudioCodecs.Codec.MP3_80KBPS;
        }
        else if (type.encoding == AudioType.Encoding.MP3_96KBPS)
        {
            config = (!injectCodecBitrates)? com.ixnotec.protocol.basic.common.audio.codec.AudioCodecs.Codec.MP3_96KBPS: com.ixnotec.protocol.extended.common.audio.codec.AudioCodecs.Codec.MP3_96KBPS;
        }
        else if (type.encoding == AudioType.Encoding.MP3_112KBPS)
        {
            config = (!injectCodecBitrates)? com.ixnotec.protocol.basic.common.audio.codec.AudioCodecs.Codec.MP3_112KBPS: com.ixnotec.protocol.extended.common.audio.codec.AudioCodecs.Codec.MP3_112KBPS;
        }
        else if (type.encoding == AudioType.Encoding.MP3_128KBPS)
        {
            config = (!injectCodecBitrates)? com.ixnotec.protocol.basic.common.audio.codec.AudioCodecs.Codec.MP3_128KBPS: com.ixnotec.protocol.extended.common.audio.codec.AudioCodecs.Codec.MP3_128KBPS;
        }
        else if (type.encoding == AudioType.Encoding.MP3_144KBPS)
        {
            config = (!injectCodecBitrates)? com.ixnotec.protocol.basic.common.audio.codec.AudioCodecs.Codec.MP3_144KBPS: com.ixnotec.protocol.extended.common.audio.codec.AudioCodecs.Codec.MP3_144KBPS;
        }
        else if (type.encoding == AudioType.Encoding.MP3_160KBPS)
        {
            config = (!injectCodecBitrates)? com.ixnotec.protocol.basic.common.audio.codec.AudioCodecs.Codec.MP3_160KBPS: com.ixnotec.protocol.extended.common.audio.codec.AudioCodecs.Codec.MP3_160KBPS;
        }
        else
        {
            // An encoding not matched above yields null, just like an unsupported sample rate.
            config = null;
        }
        return config;
    }
}
