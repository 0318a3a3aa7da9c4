/*
 * Implements ElvisEngine with no recognizer behind it: most methods return a fixed value, and the
 * only state is the ready flag shared by the adaptation calls and recordAudio. setAdaptationWords
 * and startAdaptation set the flag, setAdaptationEnabled clears it, and recordAudio reports 1
 * while it is set and 2 otherwise. Apart from recordAudio reading the sample count, every argument
 * is ignored.
 */
package com.ixnotec.dragon.toolkit.elvis;

import com.ixnotec.dragon.toolkit.core.Word;

import java.util.ArrayList;
import java.util.List;

final class NullElvisEngine
  implements ElvisEngine
{
  /**
   * Starts false, so recordAudio returns 2 until setAdaptationWords or startAdaptation has run.
   */
  private boolean ready;

  @Override
  public final boolean addSlotWordList(String grammar, String slotName)
  {
    return false;
  }

  @Override
  public final boolean addWordToGrammar(String grammar, Word word)
  {
    return true;
  }

  @Override
  public final int addPhrase(String grammar, String phrase, String formatter, int variantLimit)
  {
    return 0;
  }

  @Override
  public final boolean addWordListEntry(String words, int index, String word)
  {
    return true;
  }

  @Override
  public final int addWordToSlot(String slotName, Word word, boolean fullrebuild)
  {
    return 0;
  }

  @Override
  public final boolean setGrammarLists(List<GrammarListEntry> lists)
  {
    return true;
  }

  @Override
  public final boolean setAudioParams(int sampleRate, int frameSize, boolean first, String version)
  {
    return true;
  }

  @Override
  public final int[] scoreWords(List<String> phraseFilter, int startSample, int endSample, boolean purge, int maxUtterances)
  {
    // Returns null rather than an empty array, so a caller that indexes the result fails with
    // NullPointerException.
    return null;
  }

  @Override
  public final int processAudio(short[] samples)
  {
    return 0;
  }

  @Override
  public final boolean isEndpointed()
  {
    // Reports true on every call, so any wait for an endpoint ends at once, while isRecognizing
    // always reports false.
    return true;
  }

  @Override
  public final void stopRecording()
  {
  }

  @Override
  public final void setEnergyReporting(boolean status)
  {
  }

  @Override
  public final ElvisResult recognize(Grammar grammar)
  {
    // Builds a new result on each call around an empty n-best list; the int and long arguments are
    // -1 except the seventh, which is 1, and the last is null.
    return new ElvisResult(new ElvisNbestList(new ArrayList(0)), -1, -1L, -1L, -1L, -1L, 1, null);
  }

  @Override
  public final int recordAudio(short[] samples)
  {
    // Reading samples.length makes a null array throw NullPointerException, while an empty array
    // is accepted.
    new StringBuilder("Recorded ").append(samples.length).append(" shorts");
    // Example: startAdaptation then setAdaptationEnabled(true) leaves ready false, so this returns
    // 2; a later setAdaptationWords makes it return 1.
    return this.ready ? 1 : 2;
  }

  @Override
  public final int recordAudioAt(short[] samples, long samplesOffset)
  {
    return 0;
  }

  @Override
  public final boolean removeSlotWordList(String listId, String slotName)
  {
    return false;
  }

  @Override
  public final boolean removeWordListEntry(String listId, int displayNumber, String value)
  {
    return false;
  }

  @Override
  public final boolean setSlotEnabled(String grammarName, String slot, boolean enabled)
  {
    return true;
  }

  @Override
  public final int startRecognition(String grammar, int mode, int options, boolean first, boolean last)
  {
    return 0;
  }

  @Override
  public final boolean isReady()
  {
    return true;
  }

  @Override
  public final int getState()
  {
    return 0;
  }

  @Override
  public final int getWordCount(String slotName)
  {
    return 0;
  }

  @Override
  public final int getSlotCount(String grammar)
  {
    return 0;
  }

  @Override
  public final int addWord(Word word)
  {
    return 0;
  }

  @Override
  public final int addWordSlot(WordSlot slot)
  {
    return 0;
  }

  @Override
  public final boolean removeGrammarSlot(String grammar, String slotName, boolean fullrebuild)
  {
    return false;
  }

  @Override
  public final void reset()
  {
  }

  @Override
  public final boolean configureAdaptation(List<String> grammars, int minTrainingListCount, int maxTrainingListCount, int minTrainingWordCount, int maxTrainingWordCount, int slotSizeThreshold, boolean allowLmUpdates)
  {
    return true;
  }

  @Override
  public final boolean setAdaptationWords(List<String> wordNbest)
  {
    this.ready = true;
    return true;
  }

  @Override
  public final boolean setAdaptationEnabled(boolean enable)
  {
    // Clears ready whatever enable is, so enabling adaptation also makes recordAudio return 2.
    this.ready = false;
    return true;
  }

  @Override
  public final boolean startAdaptation(String filePrefix)
  {
    this.ready = true;
    return true;
  }

  @Override
  public final ElvisAdaptationResult getAdaptationResult()
  {
    return null;
  }

  @Override
  public final boolean setGrammarEnabled(String grammar, boolean enabled)
  {
    return true;
  }

  @Override
  public final boolean registerGrammar(String grammarName, Grammar grammar)
  {
    return true;
  }

  @Override
  public final Grammar loadGrammar(String grammarName)
  {
    return new Grammar();
  }

  @Override
  public final boolean deleteGrammar(String grammar)
  {
    return false;
  }

  @Override
  public final boolean hasGrammar(String grammar)
  {
    // Claims every grammar exists, yet isGrammarActive, deleteGrammar and unloadGrammar all answer
    // false for the same name.
    return true;
  }

  @Override
  public final boolean unloadGrammar(String grammar)
  {
    return false;
  }

  @Override
  public final boolean isRecognizing()
  {
    return false;
  }

  @Override
  public final boolean isGrammarActive(String grammar)
  {
    return false;
  }

  @Override
  public final ElvisResult getResult(boolean forced)
  {
    // Returns null whatever forced is, so callers of this method must handle null even though
    // recognize returns an object.
    return null;
  }

  @Override
  public final int getResultCount()
  {
    return 0;
  }

  @Override
  public final int getStatus()
  {
    return 0;
  }
}
