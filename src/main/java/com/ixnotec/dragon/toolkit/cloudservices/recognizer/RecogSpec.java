package com.ixnotec.dragon.toolkit.cloudservices.recognizer;

import com.ixnotec.dragon.toolkit.cloudservices.Param;
import com.ixnotec.dragon.toolkit.core.data.Data;
import com.ixnotec.dragon.toolkit.oem.api.util.Preconditions;

import java.util.ArrayList;
import java.util.List;

/**
 * What a cloud recognition asks for: the command, its settings, the name of the parameter that
 * carries the audio, and further parameters.
 */
public class RecogSpec {

    private final String command;
    private final Data.Dictionary settings;
    private final String audioParam;
    private final List<Param> params = new ArrayList<Param>();

    /**
     * @param settings the command's settings, or null
     * @param audioParam the name of the audio parameter, e.g. "AUDIO_INFO"
     */
    public RecogSpec(String command, Data.Dictionary settings, String audioParam) {
        Preconditions.checkNotNull("command", command);
        Preconditions.checkNotNull("audioParam", audioParam);
        this.command = command;
        this.settings = settings;
        this.audioParam = audioParam;
    }

    public void addParam(Param param) {
        Preconditions.checkNotNull("param", param);
        params.add(param);
    }

    public String getCommand() {
        return command;
    }

    public Data.Dictionary getSettings() {
        return settings;
    }

    public String getAudioParam() {
        return audioParam;
    }

    public List<Param> getParams() {
        return new ArrayList<Param>(params);
    }
}
