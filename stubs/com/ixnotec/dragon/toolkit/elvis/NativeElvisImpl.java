// Stand-in for NativeElvisImpl, the binding of the native Elvis grammar recognizer (a closed
// native library that can't be had). It keeps the engine's plain state (grammars, phrases, slots
// and their words, grammar lists, adaptation data) and, instead of recognizing speech, finds
// speech by its energy (standin.speech.EnergyDetector): a recognition that heard speech answers
// with the grammar's phrases, slots filled with their words, best first in the order they were
// given; a wake-up session reports its first phrase each time a stretch of speech ends.
// processAudio returns the frame level in dB. Status values: 0 success, -1 failure.
package com.ixnotec.dragon.toolkit.elvis;

import com.ixnotec.dragon.toolkit.core.Word;
import com.ixnotec.dragon.toolkit.oem.api.FileManager;

import standin.speech.EnergyDetector;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

final class NativeElvisImpl implements ElvisEngine {

    static final int STATE_IDLE = 0;
    static final int STATE_RECOGNIZING = 1;
    static final int STATE_ADAPTING = 2;

    /** Most choices in an n-best list. */
    static final int MAX_CHOICES = 5;

    private final FileManager fileManager;
    private final Map<String, Grammar> grammars = new LinkedHashMap<String, Grammar>();
    private final Map<String, List<String>> phrases = new LinkedHashMap<String, List<String>>();
    private final Set<String> enabledGrammars = new HashSet<String>();
    private final Map<String, WordSlot> slots = new LinkedHashMap<String, WordSlot>();
    private final Map<String, List<Word>> slotWords = new LinkedHashMap<String, List<Word>>();
    private final Set<String> disabledSlots = new HashSet<String>();
    private final Map<String, Set<String>> slotWordLists = new HashMap<String, Set<String>>();
    private final Map<String, List<String>> lists = new LinkedHashMap<String, List<String>>();
    private final List<Word> words = new ArrayList<Word>();

    private int sampleRate = 16000;
    private EnergyDetector detector = new EnergyDetector(16000);
    private int state = STATE_IDLE;
    private int mode;
    private String activeGrammar;
    private boolean energyReporting;
    private ElvisResult pendingResult;
    private int resultCount;

    private boolean adaptationReady;
    private boolean adaptationEnabled = true;
    private List<String> adaptationWords = new ArrayList<String>();
    private List<String> adaptationGrammars = new ArrayList<String>();
    private int adaptationSamples;

    NativeElvisImpl(FileManager fileManager) {
        this.fileManager = fileManager;
    }

    @Override
    public synchronized int recordAudio(short[] samples) {
        if (!this.adaptationReady) {
            return 2;
        }
        this.adaptationSamples += samples.length;
        return 1;
    }

    @Override
    public synchronized int recordAudioAt(short[] samples, long samplesOffset) {
        return recordAudio(samples) == 1 ? 0 : -1;
    }

    @Override
    public synchronized int startRecognition(String grammar, int mode, int options, boolean first, boolean last) {
        boolean needsGrammar = mode != ElvisRecognizerBase.MODE_ENDPOINTING && mode != ElvisRecognizerBase.MODE_ADAPTATION;
        if (needsGrammar && !this.grammars.containsKey(grammar) && !this.phrases.containsKey(grammar)) {
            return -1;
        }
        this.mode = mode;
        this.activeGrammar = grammar;
        this.detector = new EnergyDetector(this.sampleRate);
        this.pendingResult = null;
        this.state = (mode == ElvisRecognizerBase.MODE_ADAPTATION) ? STATE_ADAPTING : STATE_RECOGNIZING;
        return 0;
    }

    @Override
    public synchronized boolean addSlotWordList(String grammar, String slotName) {
        Set<String> names = this.slotWordLists.get(slotName);
        if (names == null) {
            names = new LinkedHashSet<String>();
            this.slotWordLists.put(slotName, names);
        }
        return names.add(grammar);
    }

    @Override
    public synchronized boolean addWordToGrammar(String grammar, Word word) {
        return addPhrase(grammar, word.getSurfaceForm(), null, 0) >= 0;
    }

    @Override
    public synchronized int addPhrase(String grammar, String phrase, String formatter, int variantLimit) {
        if (grammar == null || phrase == null) {
            return -1;
        }
        List<String> list = this.phrases.get(grammar);
        if (list == null) {
            list = new ArrayList<String>();
            this.phrases.put(grammar, list);
        }
        if (!list.contains(phrase)) {
            list.add(phrase);
        }
        return list.indexOf(phrase);
    }

    @Override
    public synchronized boolean addWordListEntry(String listId, int index, String word) {
        List<String> list = this.lists.get(listId);
        if (list == null) {
            list = new ArrayList<String>();
            this.lists.put(listId, list);
        }
        if (index < 0 || index > list.size()) {
            list.add(word);
        } else {
            list.add(index, word);
        }
        return true;
    }

    @Override
    public synchronized int addWordToSlot(String slotName, Word word, boolean fullRebuild) {
        List<Word> list = this.slotWords.get(slotName);
        if (list == null) {
            return -1;
        }
        list.add(word);
        return list.size() - 1;
    }

    @Override
    public synchronized boolean setGrammarLists(List<GrammarListEntry> entries) {
        this.lists.clear();
        for (GrammarListEntry entry : entries) {
            this.lists.put(entry.getListId(), new ArrayList<String>(entry.getEntries()));
        }
        return true;
    }

    @Override
    public synchronized boolean setAudioParams(int sampleRate, int frameSize, boolean first, String version) {
        if (sampleRate != 8000 && sampleRate != 16000) {
            return false;
        }
        this.sampleRate = sampleRate;
        this.detector = new EnergyDetector(sampleRate);
        return true;
    }

    /**
     * A score per phrase of the filter: known phrases score from 100 down, unknown ones 0.
     */
    @Override
    public synchronized int[] scoreWords(List<String> phraseFilter, int startSample, int endSample, boolean purge, int maxUtterances) {
        int[] scores = new int[phraseFilter.size()];
        List<String> known = expandAll(this.activeGrammar);
        for (int i = 0; i < scores.length; i++) {
            int index = known.indexOf(phraseFilter.get(i));
            scores[i] = index < 0 ? 0 : Math.max(1, 100 - 10 * index);
        }
        return scores;
    }

    @Override
    public synchronized int processAudio(short[] samples) {
        if (this.state != STATE_RECOGNIZING) {
            return -1;
        }
        int event = this.detector.feed(samples);
        if (event == EnergyDetector.END_OF_SPEECH && this.mode >= ElvisRecognizerBase.MODE_WAKEUP) {
            List<String> wakeupPhrases = this.phrases.get(this.activeGrammar);
            if (wakeupPhrases != null && !wakeupPhrases.isEmpty()) {
                this.pendingResult = buildResult(new ArrayList<String>(wakeupPhrases.subList(0, 1)), ElvisResult.TYPE_PARTIAL);
            }
        }
        return (int) Math.round(this.detector.getLastLevelDb());
    }

    @Override
    public synchronized void stopRecording() {
        this.state = STATE_IDLE;
    }

    @Override
    public synchronized void setEnergyReporting(boolean enabled) {
        this.energyReporting = enabled;
    }

    @Override
    public synchronized ElvisResult recognize(Grammar grammar) {
        String name = grammar != null ? grammar.getName() : this.activeGrammar;
        long start = System.currentTimeMillis();
        List<String> choices = this.detector.getSegmentCount() > 0 ? expandAll(name) : new ArrayList<String>();
        ElvisResult result = buildResult(choices.subList(0, Math.min(MAX_CHOICES, choices.size())), ElvisResult.TYPE_FINAL);
        this.resultCount++;
        return new ElvisResult(result.getChoiceList(), result.getGateConfidence(), result.getSpeechStartMs(), result.getSpeechEndMs(), start,
                System.currentTimeMillis(), ElvisResult.TYPE_FINAL, "standin: " + this.detector.getSpeechMs() + " ms of speech");
    }

    /**
     * Every phrase of the grammar with its slots filled, in order.
     */
    private List<String> expandAll(String grammar) {
        List<String> out = new ArrayList<String>();
        List<String> list = grammar == null ? null : this.phrases.get(grammar);
        if (list != null) {
            for (String phrase : list) {
                expand(phrase, out);
            }
        }
        return out;
    }

    private void expand(String phrase, List<String> out) {
        int open = phrase.indexOf('<');
        int close = open < 0 ? -1 : phrase.indexOf('>', open);
        if (close < 0) {
            out.add(phrase);
            return;
        }
        String slot = phrase.substring(open + 1, close);
        List<Word> values = this.disabledSlots.contains(slot) ? null : this.slotWords.get(slot);
        List<String> listValues = this.lists.get(slot);
        List<String> fills = new ArrayList<String>();
        if (values != null) {
            for (Word word : values) {
                fills.add("<" + slot + "=" + word.getSurfaceForm() + ">");
            }
        } else if (listValues != null) {
            for (String value : listValues) {
                fills.add("<" + slot + "=" + value + ">");
            }
        }
        for (String fill : fills) {
            if (out.size() >= MAX_CHOICES) {
                return;
            }
            expand(phrase.substring(0, open) + fill.replace('<', '\u0001').replace('>', '\u0002') + phrase.substring(close + 1), out);
        }
    }

    /**
     * Turns expanded phrases ("call \u0001names=John\u0002") into n-best entries whose slot words
     * carry "slot~n".
     */
    private ElvisResult buildResult(List<String> choices, int type) {
        List<ElvisNbestList.Entry> entries = new ArrayList<ElvisNbestList.Entry>();
        int score = 100;
        for (String choice : choices) {
            List<ElvisNbestList.Entry.Word> entryWords = new ArrayList<ElvisNbestList.Entry.Word>();
            String rest = choice;
            while (rest.length() > 0) {
                int open = rest.indexOf('\u0001');
                String literal = open < 0 ? rest : rest.substring(0, open);
                for (String token : literal.trim().split("\\s+")) {
                    if (token.length() > 0) {
                        entryWords.add(new ElvisNbestList.Entry.Word(null, token, token, false));
                    }
                }
                if (open < 0) {
                    break;
                }
                int close = rest.indexOf('\u0002', open);
                String fill = rest.substring(open + 1, close);
                int eq = fill.indexOf('=');
                String slot = fill.substring(0, eq);
                String value = fill.substring(eq + 1);
                WordSlot wordSlot = this.slots.get(slot);
                boolean generic = (wordSlot != null && wordSlot.isGeneric()) || value.equals(":GARBAGE:");
                int n = 0;
                for (String token : value.split("\\s+")) {
                    entryWords.add(new ElvisNbestList.Entry.Word(slot + "~" + (n++), token, token, generic));
                }
                rest = rest.substring(close + 1);
            }
            entries.add(new ElvisNbestList.Entry(entryWords, this.activeGrammar, score));
            score = Math.max(1, score - 10);
        }
        int gate = entries.isEmpty() ? 0 : Math.min(100, 40 + this.detector.getSpeechMs() / 20);
        return new ElvisResult(new ElvisNbestList(entries), gate, -1L, -1L, -1L, -1L, type, null);
    }

    @Override
    public synchronized boolean unloadGrammar(String grammar) {
        this.enabledGrammars.remove(grammar);
        return this.grammars.remove(grammar) != null | this.phrases.remove(grammar) != null;
    }

    @Override
    public synchronized boolean removeWordListEntry(String listId, int index, String word) {
        List<String> list = this.lists.get(listId);
        if (list == null || index < 0 || index >= list.size() || !list.get(index).equals(word)) {
            return false;
        }
        list.remove(index);
        return true;
    }

    @Override
    public synchronized boolean removeSlotWordList(String listId, String slotName) {
        Set<String> names = this.slotWordLists.get(slotName);
        return names != null && names.remove(listId);
    }

    @Override
    public synchronized boolean setSlotEnabled(String grammarName, String slot, boolean enabled) {
        if (!this.slots.containsKey(slot)) {
            return false;
        }
        if (enabled) {
            this.disabledSlots.remove(slot);
        } else {
            this.disabledSlots.add(slot);
        }
        return true;
    }

    @Override
    public synchronized int addWord(Word word) {
        this.words.add(word);
        return this.words.size() - 1;
    }

    @Override
    public synchronized int getState() {
        return this.state;
    }

    @Override
    public synchronized int getStatus() {
        return 0;
    }

    @Override
    public synchronized int getWordCount(String slotName) {
        List<Word> list = this.slotWords.get(slotName);
        return list == null ? 0 : list.size();
    }

    @Override
    public synchronized int getSlotCount(String grammar) {
        return this.slots.size();
    }

    @Override
    public synchronized int getResultCount() {
        return this.resultCount;
    }

    @Override
    public synchronized boolean isRecognizing() {
        return this.state == STATE_RECOGNIZING;
    }

    /**
     * Speech has started and ended.
     */
    @Override
    public synchronized boolean isEndpointed() {
        return this.detector.hasEndedSpeech();
    }

    @Override
    public synchronized boolean isReady() {
        return this.state == STATE_IDLE;
    }

    @Override
    public synchronized void reset() {
        this.state = STATE_IDLE;
        this.detector = new EnergyDetector(this.sampleRate);
        this.pendingResult = null;
        this.adaptationReady = false;
        this.adaptationSamples = 0;
    }

    @Override
    public synchronized boolean startAdaptation(String filePrefix) {
        this.adaptationReady = true;
        this.adaptationSamples = 0;
        return true;
    }

    @Override
    public synchronized boolean setAdaptationWords(List<String> wordNbest) {
        if (wordNbest == null || wordNbest.isEmpty()) {
            return false;
        }
        this.adaptationWords = new ArrayList<String>(wordNbest);
        return true;
    }

    @Override
    public synchronized boolean setAdaptationEnabled(boolean enable) {
        this.adaptationEnabled = enable;
        return true;
    }

    @Override
    public synchronized boolean configureAdaptation(List<String> grammars, int minTrainingListCount, int maxTrainingListCount, int minTrainingWordCount,
            int maxTrainingWordCount, int slotSizeThreshold, boolean allowLmUpdates) {
        if (minTrainingListCount > maxTrainingListCount || minTrainingWordCount > maxTrainingWordCount) {
            return false;
        }
        this.adaptationGrammars = new ArrayList<String>(grammars);
        return true;
    }

    @Override
    public synchronized boolean setGrammarEnabled(String grammar, boolean enabled) {
        if (!this.grammars.containsKey(grammar) && !this.phrases.containsKey(grammar)) {
            return false;
        }
        if (enabled) {
            this.enabledGrammars.add(grammar);
        } else {
            this.enabledGrammars.remove(grammar);
        }
        return true;
    }

    @Override
    public synchronized boolean registerGrammar(String grammarName, Grammar grammar) {
        if (grammarName == null || grammar == null) {
            return false;
        }
        this.grammars.put(grammarName, grammar);
        if (!this.phrases.containsKey(grammarName)) {
            this.phrases.put(grammarName, new ArrayList<String>());
        }
        return true;
    }

    @Override
    public synchronized Grammar loadGrammar(String grammarName) {
        return this.grammars.get(grammarName);
    }

    @Override
    public synchronized boolean deleteGrammar(String grammar) {
        this.enabledGrammars.remove(grammar);
        this.phrases.remove(grammar);
        return this.grammars.remove(grammar) != null;
    }

    @Override
    public synchronized boolean hasGrammar(String grammar) {
        return this.grammars.containsKey(grammar) || this.phrases.containsKey(grammar);
    }

    @Override
    public synchronized boolean isGrammarActive(String grammar) {
        return this.enabledGrammars.contains(grammar);
    }

    /**
     * The wake-up result found since the last call, once; forced also takes a stretch of speech
     * that has not ended yet.
     */
    @Override
    public synchronized ElvisResult getResult(boolean forced) {
        if (this.pendingResult == null && forced && this.detector.isInSpeech() && this.mode >= ElvisRecognizerBase.MODE_WAKEUP) {
            List<String> wakeupPhrases = this.phrases.get(this.activeGrammar);
            if (wakeupPhrases != null && !wakeupPhrases.isEmpty()) {
                this.pendingResult = buildResult(new ArrayList<String>(wakeupPhrases.subList(0, 1)), ElvisResult.TYPE_FINAL);
            }
        }
        ElvisResult result = this.pendingResult;
        this.pendingResult = null;
        if (result != null) {
            this.resultCount++;
        }
        return result;
    }

    /**
     * Succeeds when audio was recorded for at least one adaptation word.
     */
    @Override
    public synchronized ElvisAdaptationResult getAdaptationResult() {
        boolean status = this.adaptationSamples > 0 && !this.adaptationWords.isEmpty();
        this.adaptationReady = false;
        return new ElvisAdaptationResult(status, "standin: " + this.adaptationWords.size() + " words, " + (this.adaptationSamples * 1000L / this.sampleRate)
                + " ms of audio");
    }

    @Override
    public synchronized int addWordSlot(WordSlot slot) {
        this.slots.put(slot.getId(), slot);
        if (!this.slotWords.containsKey(slot.getId())) {
            this.slotWords.put(slot.getId(), new ArrayList<Word>());
        }
        return this.slots.size() - 1;
    }

    @Override
    public synchronized boolean removeGrammarSlot(String grammar, String slotName, boolean fullRebuild) {
        this.slotWords.remove(slotName);
        return this.slots.remove(slotName) != null;
    }
}
