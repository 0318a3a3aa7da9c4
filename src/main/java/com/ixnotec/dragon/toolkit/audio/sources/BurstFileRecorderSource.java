package com.ixnotec.dragon.toolkit.audio.sources;

import com.ixnotec.dragon.toolkit.audio.AudioChunk;
import com.ixnotec.dragon.toolkit.audio.AudioType;
import com.ixnotec.dragon.toolkit.oem.api.FileManager;
import com.ixnotec.dragon.toolkit.oem.api.Logger;
import com.ixnotec.dragon.toolkit.oem.api.util.Preconditions;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;

/**
 * "Records" a file of 16-bit little-endian mono PCM (raw, or a WAV file whose header is skipped):
 * startRecording delivers the whole file at once, in chunks of {@link #CHUNK_MS} ms.
 */
public class BurstFileRecorderSource extends RecorderSource<AudioChunk> {

    static final int CHUNK_MS = 100;

    private final AudioType audioType;
    private final String fileName;
    private final FileManager fileManager;
    private final boolean closeWhenDone;
    private boolean started;
    private boolean recording;

    /**
     * @param audioType the file's format (16-bit PCM)
     * @param fileName the file, as the file manager names it
     * @param fileManager where the file is read from
     * @param closeWhenDone true to close the source once the file is delivered; false to keep it
     *            open until stopRecording
     */
    public BurstFileRecorderSource(AudioType audioType, String fileName, FileManager fileManager, boolean closeWhenDone) {
        Preconditions.checkNotNull("audioType", audioType);
        Preconditions.checkNotNull("fileName", fileName);
        Preconditions.checkNotNull("fileManager", fileManager);
        this.audioType = audioType;
        this.fileName = fileName;
        this.fileManager = fileManager;
        this.closeWhenDone = closeWhenDone;
    }

    @Override
    public AudioType getAudioType() {
        return audioType;
    }

    @Override
    public void startRecording() {
        if (started) {
            return;
        }
        started = true;
        recording = true;
        List<AudioChunk> chunks = readChunks();
        if (chunks == null) {
            handleFramesDropped();
        } else {
            handleNewAudio(chunks);
        }
        if (closeWhenDone || chunks == null) {
            stopRecording();
        }
    }

    @Override
    public void stopRecording() {
        if (started && !recording) {
            return;
        }
        started = true;
        recording = false;
        handleSourceClosed();
    }

    @Override
    public boolean isRecording() {
        return recording;
    }

    private List<AudioChunk> readChunks() {
        InputStream in = fileManager.openFileForReading(fileName);
        if (in == null) {
            Logger.error(this, "Cannot open " + fileName);
            return null;
        }
        byte[] data;
        try {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buffer = new byte[8192];
            int read;
            while ((read = in.read(buffer)) > 0) {
                out.write(buffer, 0, read);
            }
            data = out.toByteArray();
        } catch (IOException e) {
            Logger.error(this, "Cannot read " + fileName, e);
            return null;
        } finally {
            try {
                in.close();
            } catch (IOException e) {
                // nothing to do
            }
        }
        int offset = pcmOffset(data);
        int sampleCount = (data.length - offset) / 2;
        int chunkSamples = Math.max(1, audioType.getSampleCount(CHUNK_MS));
        long timestamp = System.currentTimeMillis();
        List<AudioChunk> chunks = new ArrayList<AudioChunk>();
        for (int start = 0; start < sampleCount; start += chunkSamples) {
            short[] samples = new short[Math.min(chunkSamples, sampleCount - start)];
            for (int i = 0; i < samples.length; i++) {
                int at = offset + 2 * (start + i);
                samples[i] = (short) ((data[at] & 0xff) | (data[at + 1] << 8));
            }
            chunks.add(new AudioChunk(audioType, samples, timestamp + audioType.getDuration(start)));
        }
        return chunks;
    }

    /**
     * @return where the samples begin: after the "data" chunk header of a WAV file, else 0
     */
    static int pcmOffset(byte[] data) {
        if (data.length < 12 || data[0] != 'R' || data[1] != 'I' || data[2] != 'F' || data[3] != 'F') {
            return 0;
        }
        int at = 12;
        while (at + 8 <= data.length) {
            int size = (data[at + 4] & 0xff) | ((data[at + 5] & 0xff) << 8) | ((data[at + 6] & 0xff) << 16) | ((data[at + 7] & 0xff) << 24);
            if (data[at] == 'd' && data[at + 1] == 'a' && data[at + 2] == 't' && data[at + 3] == 'a') {
                return at + 8;
            }
            at += 8 + size + (size & 1);
        }
        return 0;
    }
}
