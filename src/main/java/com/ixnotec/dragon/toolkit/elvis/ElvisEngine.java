/*
 * Declares what a recognizer engine offers: feeding audio, starting and stopping recognition,
 * building grammars from words, slots, phrases and word lists, reading results, state and status,
 * and driving adaptation. Changes report back either as a boolean or as an int. NullElvisEngine in
 * this package implements every method with fixed answers and one flag.
 */
package com.ixnotec.dragon.toolkit.elvis;

import com.ixnotec.dragon.toolkit.core.Word;

import java.util.List;

/**
 * Package-private, so only code in this package can implement it or refer to it.
 */
interface ElvisEngine
{
  public abstract int recordAudio(short[] samples);

  /**
   * Unlike recordAudio, this takes a position as a long sample offset; NullElvisEngine ignores
   * both arguments and returns 0.
   */
  public abstract int recordAudioAt(short[] samples, long samplesOffset);

  public abstract int startRecognition(String grammar, int mode, int options, boolean first, boolean last);

  public abstract boolean addSlotWordList(String grammar, String slotName);

  public abstract boolean addWordToGrammar(String grammar, Word word);

  public abstract int addPhrase(String grammar, String phrase, String formatter, int variantLimit);

  public abstract boolean addWordListEntry(String listId, int index, String word);

  public abstract int addWordToSlot(String slotName, Word word, boolean fullRebuild);

  public abstract boolean setGrammarLists(List<GrammarListEntry> lists);

  public abstract boolean setAudioParams(int sampleRate, int frameSize, boolean first, String version);

  /**
   * The sample bounds here are ints, not the long offsets of recordAudioAt, and an implementation
   * may return null, as NullElvisEngine does.
   */
  public abstract int[] scoreWords(List<String> phraseFilter, int startSample, int endSample, boolean purge, int maxUtterances);

  public abstract int processAudio(short[] samples);

  public abstract void stopRecording();

  public abstract void setEnergyReporting(boolean enabled);

  /**
   * Takes a Grammar object, whereas most other grammar methods here take the grammar name as a
   * String.
   */
  public abstract ElvisResult recognize(Grammar grammar);

  public abstract boolean unloadGrammar(String grammar);

  public abstract boolean removeWordListEntry(String listId, int index, String word);

  public abstract boolean removeSlotWordList(String listId, String slotName);

  public abstract boolean setSlotEnabled(String grammarName, String slot, boolean enabled);

  public abstract int addWord(Word word);

  public abstract int getState();

  public abstract int getStatus();

  public abstract int getWordCount(String slotName);

  public abstract int getSlotCount(String grammar);

  public abstract int getResultCount();

  public abstract boolean isRecognizing();

  public abstract boolean isEndpointed();

  public abstract boolean isReady();

  public abstract void reset();

  public abstract boolean startAdaptation(String filePrefix);

  public abstract boolean setAdaptationWords(List<String> wordNbest);

  public abstract boolean setAdaptationEnabled(boolean enable);

  /**
   * The interface checks nothing, so min and max counts reach the implementation as given, even
   * when min is larger than max.
   */
  public abstract boolean configureAdaptation(List<String> grammars, int minTrainingListCount, int maxTrainingListCount, int minTrainingWordCount, int maxTrainingWordCount, int slotSizeThreshold, boolean allowLmUpdates);

  public abstract boolean setGrammarEnabled(String grammar, boolean enabled);

  public abstract boolean registerGrammar(String grammarName, Grammar grammar);

  public abstract Grammar loadGrammar(String grammarName);

  public abstract boolean deleteGrammar(String grammar);

  public abstract boolean hasGrammar(String grammar);

  public abstract boolean isGrammarActive(String grammar);

  /**
   * NullElvisEngine returns null here but a non-null object from recognize, so callers cannot
   * treat the two as interchangeable.
   */
  public abstract ElvisResult getResult(boolean forced);

  public abstract ElvisAdaptationResult getAdaptationResult();

  public abstract int addWordSlot(WordSlot slot);

  public abstract boolean removeGrammarSlot(String grammar, String slotName, boolean fullRebuild);
}
