package com.ixnotec.dragon.toolkit.cloudservices.vocalizer;

import com.ixnotec.dragon.toolkit.audio.AudioType;
import com.ixnotec.dragon.toolkit.core.data.Data;
import com.ixnotec.dragon.toolkit.oem.api.util.Preconditions;

/**
 * What a cloud text-to-speech asks for: the command, its settings (voice or language), the name of
 * the parameter that carries the text, that parameter's dictionary (e.g. "tts_input" and
 * "tts_type"), and the audio format wanted.
 */
public class TtsSpec {

    private final String command;
    private final Data.Dictionary settings;
    private final String textParam;
    private final Data.Dictionary textParamData;
    private final AudioType audioType;

    public TtsSpec(String command, Data.Dictionary settings, String textParam, Data.Dictionary textParamData, AudioType audioType) {
        Preconditions.checkNotNull("command", command);
        Preconditions.checkNotNull("textParam", textParam);
        Preconditions.checkNotNull("textParamData", textParamData);
        Preconditions.checkNotNull("audioType", audioType);
        this.command = command;
        this.settings = settings;
        this.textParam = textParam;
        this.textParamData = textParamData;
        this.audioType = audioType;
    }

    public String getCommand() {
        return command;
    }

    public Data.Dictionary getSettings() {
        return settings;
    }

    public String getTextParam() {
        return textParam;
    }

    public Data.Dictionary getTextParamData() {
        return textParamData;
    }

    public AudioType getAudioType() {
        return audioType;
    }
}
