package com.ixnotec.dragon.toolkit.nvsl;

import com.ixnotec.dragon.toolkit.audio.AudioType;
import com.ixnotec.dragon.toolkit.oem.api.FileManager;
import com.ixnotec.dragon.toolkit.oem.api.JSONCompliant;
import com.ixnotec.dragon.toolkit.oem.api.Logger;
import com.ixnotec.dragon.toolkit.oem.api.internal.Preconditions;
import com.ixnotec.dragon.toolkit.oem.api.internal.TaskQueue;
import com.ixnotec.dragon.toolkit.oem.api.json.ExtendedJSONObject;
import com.ixnotec.dragon.toolkit.util.internal.Pair;
import com.ixnotec.dragon.toolkit.util.internal.ReadOnlyList;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import java.util.Locale;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * <p>
 * An NVSLVoiceprint holds a voice tag, an optional speaker id, the name of the
 * configuration set, the voiceprint file name and the audio segment files
 * (each paired with a noise file) it was built from.
 * </p>
 */
public class NVSLVoiceprint implements JSONCompliant {

    // Speaker id of the voiceprint, may be null
    private final String speakerId;

    // Name of the voiceprint
    private final String voiceTag;

    // Configuration settings file name
    private String configSetName;

    // Voiceprint file name
    private String vpFileName;

    // Audio segment files, each paired with its noise file
    private final List<Pair<String, String>> audioSegFiles;

    /**
     * Starts as UNKNOWN. The first checkAudioType call adopts whatever type it is given, and every
     * later segment is compared against that type.
     */
    AudioType audioType;

    // flag indicates it is ready or not
    private boolean ready;

    /**
     * Each voiceprint has its own queue. Only deleteAudioSegFilesAsync uses it, so queued
     * deletions run after that method has already returned.
     */
    private final TaskQueue taskQueue;
    /**
     * This is 30 for every instance. addAudioSegFile does not consult it; it is only reported
     * through getMaxAudioSegNum.
     */
    private final int maxAudioSegNum;

    /**
     * Creates a NVSLVoiceprint without a speaker id.
     * 
     * @param voiceTag
     *            voice tag of the new voiceprint.
     */
    public NVSLVoiceprint(String voiceTag) {
        // With a null speaker id, generated segment and voiceprint file names get no speaker
        // prefix.
        this(null, voiceTag);
    }

    /**
     * Creates a NVSLVoiceprint with a specific speaker id.
     * 
     * @param speakerId
     *            speaker id of the new voiceprint.
     * @param voiceTag
     *            voice tag of the new voiceprint.
     */
    NVSLVoiceprint(String speakerId, String voiceTag) {
        // The voice tag is mandatory because it is always part of buildVpFileName. The speaker id
        // may be null.
        Preconditions.checkNotNull("voicetag", voiceTag);

        this.voiceTag = voiceTag;
        this.speakerId = speakerId;

        audioSegFiles = new ArrayList<Pair<String, String>>();
        audioType = AudioType.UNKNOWN;

        // These start empty rather than null, so getters and toJSON see a string before the
        // setters run.
        configSetName = "";
        vpFileName = "";

        taskQueue = new TaskQueue();
        maxAudioSegNum = 30;
    }

    /**
     * Nothing is validated here. A null name makes buildVpFileName omit the "_<name>.svm" suffix
     * entirely.
     */
    final void setConfigSetName(String confFileName) {
        this.configSetName = confFileName;
    }

    /**
     * Returns the name of the configuration setting.
     */
    public String getConfigSetName() {
        return configSetName;
    }

    /**
     * Returns the voice tag of this NVSLVoiceprint.
     */
    public String getVoiceTag() {
        return voiceTag;
    }

    /**
     * Returns the speaker id of this NVSLVoiceprint.
     */
    public String getSpeakerId() {
        return speakerId;
    }

    /**
     * Returns the number of the audio segment files in the NVSLVoiceprint.
     */
    public int getNumOfAudioSegFiles() {
        return audioSegFiles == null ? 0 : audioSegFiles.size();
    }

    /**
     * Returns a list containing all the audio segment file names in the NVSLVoiceprint.
     */
    public List<String> getAudioSegFiles() {
        // A new list is built on each call, so segments added or removed later are not reflected
        // in the returned list.
        List<String> segFiles = new ArrayList<String>();
        for (Pair<String, String> segFile : audioSegFiles) {
            segFiles.add(segFile.first);
        }
        return new ReadOnlyList<String>(segFiles);
    }

    /**
     * Returns the <code>AudioType</code> of this NVSLVoiceprint.
     */
    public AudioType getAudioType() {
        return audioType;
    }

    /**
     * Returns the maximum number of the audio segment files.
     */
    public int getMaxAudioSegNum() {
        return maxAudioSegNum;
    }

    /**
     * Pairs with a null noise file are skipped, so this list can be shorter than getAudioSegFiles
     * and positions need not line up.
     */
    final List<String> getNoiseSegFiles() {
        List<String> nsFiles = new ArrayList<String>();
        for (Pair<String, String> segFile : audioSegFiles) {
            if (segFile.second != null) {
                nsFiles.add(segFile.second);
            }
        }
        return new ReadOnlyList<String>(nsFiles);
    }

    /**
     * Removes all audio segment files from the voiceprint and deletes them on the task queue.
     */
    final void deleteAudioSegFilesAsync(final FileManager fileManager) {
        // The list is emptied right away on the calling thread, while the files themselves are
        // deleted later on taskQueue.
        while (audioSegFiles.size() > 0) {
            if (audioSegFiles == null || audioSegFiles.size() == 0) {
                break;
            }

            if (audioSegFiles.size() > 0) {
                // The pair is captured as a final local before it leaves the list, so the queued
                // task still has both names.
                final Pair<String, String> segFile = audioSegFiles.get(0);

                taskQueue.enqueue(new Runnable() {
                    @Override
                    public final void run() {
                        if (fileManager.exists(segFile.first)) {
                            fileManager.delete(segFile.first);
                        }

                        if (segFile.second != null && fileManager.exists(segFile.second)) {
                            fileManager.delete(segFile.second);
                        }
                    }
                });

                // Removing the head each pass is what ends the loop once the list is empty.
                audioSegFiles.remove(0);
            }
        }
    }

    /**
     * This is the synchronous counterpart: files are deleted on the calling thread, and missing
     * files are passed over through the exists check.
     */
    final void deleteAudioSegFiles(FileManager fileManager) {
        for (Pair<String, String> filePair : audioSegFiles) {
            if (fileManager.exists(filePair.first)) {
                fileManager.delete(filePair.first);
            }

            if (filePair.second != null && fileManager.exists(filePair.second)) {
                fileManager.delete(filePair.second);
            }
        }

        audioSegFiles.clear();
    }

    final void deleteVpFile(FileManager fileManager) {
        // The name is reset to "" only after the file existed and was deleted; otherwise the
        // stored name is kept.
        if (vpFileName != null && fileManager.exists(vpFileName)) {
            fileManager.delete(vpFileName);
            vpFileName = "";
        }
    }

    /**
     * Names come from the current local time to the second. Two calls for the same speaker within
     * one second return identical names.
     */
    final Pair<String, String> newAudioSegFileNames() {
        Calendar cal = Calendar.getInstance();
        SimpleDateFormat sdf = new SimpleDateFormat("yyyyMMddHHmmss", Locale.getDefault());
        String datetime = sdf.format(cal.getTime());

        String prefix = "";
        if (speakerId != null) {
            prefix = speakerId;
        }

        // Unlike buildVpFileName, there is no separator after the speaker id: "s1" gives "s1" + 14
        // digits + ".pcm" and the matching "_Noise.pcm".
        String fileName = new String(prefix + datetime + ".pcm");
        String noiseName = new String(prefix + datetime + "_Noise.pcm");
        return new Pair<String, String>(fileName, noiseName);
    }

    /**
     * Example: speaker "s1", tag "home", config set "cfg" gives "s1_home_cfg.svm". With no speaker
     * id it gives "home_cfg.svm".
     */
    final String buildVpFileName() {
        StringBuilder fileName = new StringBuilder();
        if (speakerId != null) {
            fileName.append(speakerId + "_");
        }

        fileName.append(voiceTag);

        if (configSetName != null) {
            fileName.append("_" + configSetName + ".svm");
        }

        return fileName.toString();
    }

    final void setVpFileName(String vpFileName) {
        this.vpFileName = vpFileName;
    }

    /**
     * Returns the NVSLVoiceprint file name.
     */
    public String getVpFileName() {
        return vpFileName;
    }

    /**
     * A type mismatch is only logged. The pair is still appended, and the voiceprint keeps its
     * earlier type.
     */
    final void addAudioSegFile(Pair<String, String> segFile, AudioType type) {
        if (!checkAudioType(type)) {
            Logger.warn(this, "Unable to add audio segment file to voiceprint: frequency inconsistent");
        }

        audioSegFiles.add(segFile);
    }

    /**
     * Returns null for any index outside 0..size-1 instead of throwing.
     */
    final Pair<String, String> getAudioSegFile(int i) {
        return (audioSegFiles == null || audioSegFiles.size() == 0 || i < 0 || i >= audioSegFiles.size()) ? null : audioSegFiles
                .get(i);
    }

    final boolean isReady() {
        return ready;
    }

    final void setReady(boolean ready) {
        this.ready = ready;
    }

    /**
     * Checks the delivered audio type, and sets it to the voiceprint if there is no audio type now.
     * 
     * @param type
     *            the audio type to check.
     * @return true if the ask audio type is the same to current one, else false.
     */
    final boolean checkAudioType(AudioType type) {
        // UNKNOWN adopts the given type, even another UNKNOWN, and always reports a match.
        if (this.audioType == AudioType.UNKNOWN) {
            this.audioType = type;
            return true;
        }
        else if (!this.audioType.equals(type)) {
            Logger.warn(this, "Audio segment is inconsistent to voiceprint.");
            return false;
        }
        return true;
    }

    /**
     * @see java.lang.Object#hashCode()
     */
    @Override
    public final int hashCode() {
        // Uses the same six fields as equals, several of them mutable. Changing the config set,
        // file name, segments or type changes the hash, so an instance held in a hash-based
        // collection should not be modified.
        final int prime = 31;
        int result = 1;
        result = prime * result + ((voiceTag == null) ? 0 : voiceTag.hashCode());
        result = prime * result + ((speakerId == null) ? 0 : speakerId.hashCode());
        result = prime * result + ((configSetName == null) ? 0 : configSetName.hashCode());
        result = prime * result + ((audioSegFiles == null) ? 0 : audioSegFiles.hashCode());
        result = prime * result + ((vpFileName == null) ? 0 : vpFileName.hashCode());
        result = prime * result + ((audioType == null) ? 0 : audioType.hashCode());
        return result;
    }

    /**
     * @see java.lang.Object#equals(java.lang.Object)
     */
    @Override
    public final boolean equals(Object obj) {
        // Two voiceprints are equal only if every field matches, with segment pairs compared in
        // list order.
        if (this == obj) {
            return true;
        }

        if (obj == null) {
            return false;
        }

        if (!(obj instanceof NVSLVoiceprint)) {
            return false;
        }

        NVSLVoiceprint other = (NVSLVoiceprint) obj;

        if (this.voiceTag == null) {
            if (other.voiceTag != null) {
                return false;
            }
        }
        else if (!this.voiceTag.equals(other.voiceTag)) {
            return false;
        }

        if (this.speakerId == null) {
            if (other.speakerId != null) {
                return false;
            }
        }
        else if (!this.speakerId.equals(other.speakerId)) {
            return false;
        }

        if (this.configSetName == null) {
            if (other.configSetName != null) {
                return false;
            }
        }
        else if (!this.configSetName.equals(other.configSetName)) {
            return false;
        }

        if (this.vpFileName == null) {
            if (other.vpFileName != null) {
                return false;
            }
        }
        else if (!this.vpFileName.equals(other.vpFileName)) {
            return false;
        }

        if (this.audioType == null) {
            if (other.audioType != null) {
                return false;
            }
        }
        else if (!this.audioType.equals(other.audioType)) {
            return false;
        }

        if (this.audioSegFiles == null) {
            if (other.audioSegFiles != null) {
                return false;
            }
        }
        else if (!this.audioSegFiles.equals(other.audioSegFiles)) {
            return false;
        }
        return true;
    }

    /**
     * @see com.ixnotec.dragon.toolkit.oem.api.JSONCompliant#toJSON()
     */
    @Override
    public JSONObject toJSON() {
        // Segment pairs are written as objects with "first" and "second"; createFromJSON reads
        // that same shape back.
        ExtendedJSONObject jsonVp = new ExtendedJSONObject();
        jsonVp.tryPut("voicetag", voiceTag);
        jsonVp.tryPut("speakerid", speakerId);
        jsonVp.tryPut("confsetname", configSetName);
        jsonVp.tryPut("vpfilename", vpFileName);
        jsonVp.tryPut("audiotype", audioType);

        JSONArray jsonArraySegFiles = new JSONArray();
        for (Pair<String, String> segFile : audioSegFiles) {
            ExtendedJSONObject jsonObj = new ExtendedJSONObject();
            jsonObj.tryPut("first", segFile.first);
            jsonObj.tryPut("second", segFile.second);
            jsonArraySegFiles.put(jsonObj);
        }
        jsonVp.tryPut("audiosegfiles", jsonArraySegFiles);

        return jsonVp;
    }

    /**
     * Restores a voiceprint from its JSON form.
     * 
     * @param jsonVp
     *            the serialized voiceprint
     * @return the restored NVSLVoiceprint
     * @throws JSONException
     *             if a required field is missing
     */
    public static NVSLVoiceprint createFromJSON(JSONObject jsonVp) throws JSONException {
        // at least the required fields must be exist in serialization
        String voiceTag = jsonVp.getString("voicetag");
        // "voicetag" must be present; getString throws JSONException if it is missing. A missing
        // "speakerid" gives a null speaker id.
        String speakerId = jsonVp.optString("speakerid", null);

        NVSLVoiceprint vp = new NVSLVoiceprint(speakerId, voiceTag);

        // The fields are assigned directly, without going through the setters.
        vp.configSetName = jsonVp.getString("confsetname");
        vp.vpFileName = jsonVp.getString("vpfilename");
        vp.audioType = AudioType.fromJSON(jsonVp.getJSONObject("audiotype"));

        JSONArray AudioSegFiles = jsonVp.getJSONArray("audiosegfiles");
        // Each element may be an object with "first" and an optional "second", or a bare string
        // naming a segment with no noise file. Elements that are neither are logged and skipped.
        for (int i = 0; i < AudioSegFiles.length(); i++) {
            try {
                JSONObject aFile = AudioSegFiles.getJSONObject(i);
                // An object without "first" yields null here and is dropped without a warning.
                String segFile = aFile.optString("first", null);
                String noiseFile = aFile.optString("second", null);
                if (segFile != null) {
                    // Passing the restored type makes checkAudioType always succeed, so no
                    // mismatch warning is logged while loading.
                    vp.addAudioSegFile(new Pair<String, String>(segFile, noiseFile), vp.audioType);
                }
            } catch (JSONException e1) {
                try {
                    String aFile = AudioSegFiles.getString(i);
                    vp.addAudioSegFile(new Pair<String, String>(aFile, null), vp.audioType);
                } catch (JSONException e2) {
                    Logger.warn(NVSLVoiceprint.class, "There is no audio seg file, skip adding it!");
                }
            }
        }

        return vp;
    }
}
