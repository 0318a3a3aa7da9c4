package com.ixnotec.dragon.toolkit.elvis;

import com.ixnotec.dragon.toolkit.audio.AudioChunk;
import com.ixnotec.dragon.toolkit.audio.AudioSink;
import com.ixnotec.dragon.toolkit.audio.AudioSource;
import com.ixnotec.dragon.toolkit.audio.AudioType;
import com.ixnotec.dragon.toolkit.core.WordAction;
import com.ixnotec.dragon.toolkit.oem.api.Factory;
import com.ixnotec.dragon.toolkit.oem.api.Logger;
import com.ixnotec.dragon.toolkit.oem.api.NMTHandler;
import com.ixnotec.dragon.toolkit.oem.api.util.Preconditions;

import java.util.ArrayList;
import java.util.List;

/**
 * Base of the Elvis recognizers. Every engine call runs on the worker handler (createHandler's, or
 * the one given), and every listener is called on the handler of the thread that built the
 * recognizer. One session runs at a time: starting a new one cancels the current one, and a
 * session's results reach its listeners only while it is currentSession.
 */
abstract class ElvisRecognizerBase
{
  /** Mode passed to the engine for a grammar recognition. */
  static final int MODE_RECOGNITION = 0;
  /** Mode passed to the engine for end-pointing only. */
  static final int MODE_ENDPOINTING = 1;
  /** Mode passed to the engine for an adaptation recording. */
  static final int MODE_ADAPTATION = 2;
  /** Wake-up modes are MODE_WAKEUP + WakeupParam.WakeupMode ordinal. */
  static final int MODE_WAKEUP = 16;

  /** The engine grammar holding the wake-up phrases. */
  static final String WAKEUP_GRAMMAR = "wakeup";

  /** Option bit: adapt the wake-up phrases automatically. */
  static final int OPTION_AUTO_ADAPT = 1;

  /** Audio frame length given to the engine with setAudioParams. */
  static final int FRAME_MS = 20;

  public interface ResultListener
  {
    void onResult(ElvisResult result);
  }

  public interface EnergyListener
  {
    /**
     * @param energy the energy level of the last audio frame
     * @param endpointed true once the engine has found the end of speech
     */
    void onEnergyLevelAvailable(float energy, boolean endpointed);
  }

  public interface AdaptationListener
  {
    void onAdaptationResult(ElvisAdaptationResult result);
  }

  public interface GrammarListener
  {
    void onGrammarLoaded(ElvisRecognizerBase recognizer, boolean success);
  }

  enum SessionType
  {
    RECOGNITION, ADAPTATION, ENDPOINTING, WAKEUP
  }

  /**
   * What a session's worker steps tell the main thread.
   */
  private interface EngineCallback
  {
    void onResult(ElvisResult recoResult);

    void onFinalResult(ElvisResult recoResult);

    void onEnergyLevel(float energy, boolean endpointed);
  }

  final ElvisEngine engine;
  private final NMTHandler workerHandler;
  private final NMTHandler mainThreadHandler;

  /** Name of the grammar given to the engine; set by loadGrammar. */
  String grammarName;
  private Grammar grammar;

  /** Only read and written on the thread that built the recognizer. */
  Session currentSession;

  /** The sink of the running session; cleared on the worker when the session stops. */
  private volatile AudioSink<AudioChunk> audioSink;

  private boolean released;

  /**
   * @param engine the engine
   * @param handler the worker handler, or null to get one from createHandler
   */
  ElvisRecognizerBase(ElvisEngine engine, NMTHandler handler)
  {
    Preconditions.checkNotNull("engine", engine);
    this.engine = engine;
    this.grammarName = Grammar.DEFAULT_NAME;
    this.mainThreadHandler = Factory.createNMTHandler();
    this.workerHandler = (handler != null) ? handler : createHandler();
  }

  /**
   * Called from the constructor when no handler was given.
   */
  protected abstract NMTHandler createHandler();

  /**
   * Gives the grammar to the engine: its lists, slots (with their words and attached word lists)
   * and phrases. The slot words are accepted when everything loaded, otherwise discarded.
   */
  public void loadGrammar(final Grammar grammar, final GrammarListener listener)
  {
    Preconditions.checkNotNull("grammar", grammar);
    checkNotReleased();
    this.grammar = grammar;
    this.grammarName = grammar.getName();
    final String name = this.grammarName;
    this.workerHandler.post(new Runnable()
    {
      @Override
      public final void run()
      {
        boolean ok = ElvisRecognizerBase.this.engine.registerGrammar(name, grammar);
        ok = ok && ElvisRecognizerBase.this.engine.setGrammarLists(new ArrayList<GrammarListEntry>(grammar.getLists()));
        for (WordSlot slot : grammar.getSlots())
        {
          ok = ok && loadSlot(name, slot);
        }
        for (Grammar.Phrase phrase : grammar.getPhrases())
        {
          ok = ok && (ElvisRecognizerBase.this.engine.addPhrase(name, phrase.phrase, phrase.formatter, 0) >= 0);
        }
        ok = ok && ElvisRecognizerBase.this.engine.setGrammarEnabled(name, true);
        final boolean success = ok;
        if (!success)
        {
          Logger.error(ElvisRecognizerBase.this, "Unable to load grammar " + name);
        }
        if (listener != null)
        {
          ElvisRecognizerBase.this.mainThreadHandler.post(new Runnable()
          {
            @Override
            public final void run()
            {
              listener.onGrammarLoaded(ElvisRecognizerBase.this, success);
            }
          });
        }
      }
    });
  }

  /**
   * Worker side of loadGrammar for one slot. A slot needing a full rebuild is removed and added
   * again with all its words; otherwise only the changes are sent. A removed word can only be
   * taken out by a rebuild, so a change list holding removals turns into a full rebuild.
   */
  private boolean loadSlot(String name, WordSlot slot)
  {
    boolean full = slot.getRebuildType() == WordSlot.RebuildModes.WORDSLOT_REBUILD_FULL;
    WordSlot.WordIterator iterator = slot.getWords(full);
    List<WordAction> actions = new ArrayList<WordAction>();
    boolean hasRemovals = false;
    while (iterator.hasNext())
    {
      WordAction action = iterator.getNext();
      hasRemovals |= !action.isAdded();
      actions.add(action);
    }
    if (hasRemovals && !full)
    {
      // The change iterator is finished without accepting, and the whole slot is sent again.
      iterator.finished(false);
      full = true;
      iterator = slot.getWords(true);
      actions.clear();
      while (iterator.hasNext())
      {
        actions.add(iterator.getNext());
      }
    }
    boolean ok = true;
    if (full)
    {
      this.engine.removeGrammarSlot(name, slot.getId(), true);
    }
    ok = this.engine.addWordSlot(slot) >= 0;
    for (WordAction action : actions)
    {
      if (ok && action.isAdded())
      {
        ok = this.engine.addWordToSlot(slot.getId(), action.getWord(), full) >= 0;
      }
    }
    iterator.finished(ok);
    return ok;
  }

  /**
   * Recognizes the audio against the loaded grammar. The session stops by itself when the engine
   * finds the end of speech, or when stopListening is called or the source closes; the result then
   * goes to resultListener.
   */
  public void startRecognition(AudioSource<AudioChunk> source, ResultListener resultListener, EnergyListener energyListener)
  {
    Preconditions.checkNotNull("source", source);
    Preconditions.checkNotNull("resultListener", resultListener);
    Preconditions.checkState(this, this.grammar != null, "No grammar loaded");
    startSession(new Session(SessionType.RECOGNITION, this.grammar, false, resultListener, energyListener, null, null, null), source);
  }

  /**
   * Listens for the wake-up phrases. Each phrase heard is sent to resultListener while the session
   * goes on; it ends with stopListening or cancel, or when the source closes.
   */
  public void startWakeup(AudioSource<AudioChunk> source, WakeupParam wakeupParam, ResultListener resultListener, EnergyListener energyListener)
  {
    Preconditions.checkNotNull("source", source);
    Preconditions.checkNotNull("wakeupParam", wakeupParam);
    Preconditions.checkNotNull("resultListener", resultListener);
    startSession(new Session(SessionType.WAKEUP, this.grammar, false, resultListener, energyListener, null, wakeupParam, null), source);
  }

  /**
   * Only finds where speech ends: energyListener hears each level and, at the end, endpointed
   * true, after which the session stops.
   */
  public void startEndpointing(AudioSource<AudioChunk> source, EnergyListener energyListener)
  {
    Preconditions.checkNotNull("source", source);
    Preconditions.checkNotNull("energyListener", energyListener);
    startSession(new Session(SessionType.ENDPOINTING, this.grammar, false, null, energyListener, null, null, null), source);
  }

  /**
   * Records the speaker saying the given words so the engine adapts to the voice. stopListening
   * ends the recording and delivers the outcome to adaptationListener. With saveAdaptation, the
   * grammar is disabled afterwards so that the adapted models are kept.
   */
  public void startAdaptation(AudioSource<AudioChunk> source, String filePrefix, List<String> words, boolean saveAdaptation, AdaptationListener adaptationListener)
  {
    Preconditions.checkNotNull("source", source);
    Preconditions.checkNotNull("words", words);
    Preconditions.checkNotNull("adaptationListener", adaptationListener);
    startSession(new Session(SessionType.ADAPTATION, this.grammar, saveAdaptation, null, null, adaptationListener, null, new AdaptationRequest(filePrefix, words)), source);
  }

  /**
   * Stops the current session and delivers what it found.
   */
  public void stopListening()
  {
    if (this.currentSession != null)
    {
      this.currentSession.stop(false);
    }
  }

  /**
   * Stops the current session without delivering anything.
   */
  public void cancel()
  {
    Session session = this.currentSession;
    if (session != null)
    {
      this.currentSession = null;
      session.stop(true);
    }
  }

  /**
   * Cancels the session and resets the engine. The recognizer cannot be used afterwards.
   */
  public void release()
  {
    if (!this.released)
    {
      cancel();
      this.released = true;
      this.workerHandler.post(new Runnable()
      {
        @Override
        public final void run()
        {
          ElvisRecognizerBase.this.engine.unloadGrammar(ElvisRecognizerBase.this.grammarName);
          ElvisRecognizerBase.this.engine.reset();
        }
      });
    }
  }

  private void checkNotReleased()
  {
    Preconditions.checkState(this, !this.released, "Recognizer released");
  }

  private void startSession(Session session, AudioSource<AudioChunk> source)
  {
    checkNotReleased();
    cancel();
    this.currentSession = session;
    session.start(source);
  }

  /**
   * Runs on the worker right after the engine stopped recording: no more audio goes to the engine
   * and energy reporting ends.
   */
  private void stopAudio()
  {
    AudioSink<AudioChunk> sink = this.audioSink;
    this.audioSink = null;
    if (sink != null)
    {
      sink.disconnectAudioSource();
    }
    this.engine.setEnergyReporting(false);
  }

  private static final class AdaptationRequest
  {
    final String filePrefix;
    final List<String> words;

    AdaptationRequest(String filePrefix, List<String> words)
    {
      this.filePrefix = filePrefix;
      this.words = new ArrayList<String>(words);
    }
  }

  /**
   * One recognition, wake-up, end-pointing or adaptation run. stopped is written and read only
   * on the worker.
   */
  final class Session
  {
    final SessionType type;
    final Grammar grammar;
    final boolean saveAdaptation;
    final NMTHandler _mainThreadHandler;
    final ResultListener resultListener;
    final EnergyListener energyListener;
    final AdaptationListener adaptationListener;
    final WakeupParam wakeupParam;
    final AdaptationRequest adaptationRequest;
    boolean stopped;
    /** Guarded by the recognizer: the connected sink of this session, and whether its audio has ended. */
    private AudioSink<AudioChunk> sessionSink;
    private boolean audioStopped;

    Session(SessionType type, Grammar grammar, boolean saveAdaptation, ResultListener resultListener, EnergyListener energyListener,
        AdaptationListener adaptationListener, WakeupParam wakeupParam, AdaptationRequest adaptationRequest)
    {
      this.type = type;
      this.grammar = grammar;
      this.saveAdaptation = saveAdaptation;
      this._mainThreadHandler = ElvisRecognizerBase.this.mainThreadHandler;
      this.resultListener = resultListener;
      this.energyListener = energyListener;
      this.adaptationListener = adaptationListener;
      this.wakeupParam = wakeupParam;
      this.adaptationRequest = adaptationRequest;
    }

    /**
     * Starts the engine on the worker, then connects the audio. A start failure ends the session
     * with an empty result (or a failed adaptation).
     */
    void start(final AudioSource<AudioChunk> source)
    {
      final AudioType audioType = source.getAudioType();
      ElvisRecognizerBase.this.workerHandler.post(new Runnable()
      {
        @Override
        public final void run()
        {
          if (Session.this.stopped)
          {
            return;
          }
          if (!begin(audioType))
          {
            Logger.error(ElvisRecognizerBase.this, "Unable to start Elvis session " + Session.this.type);
            Session.this.stopped = true;
            stopSessionAudio();
            Session.this._mainThreadHandler.post(new Runnable()
            {
              @Override
              public final void run()
              {
                // A failed start ends the session with an empty result, or a failed adaptation.
                if (ElvisRecognizerBase.this.currentSession != Session.this)
                {
                  return;
                }
                ElvisRecognizerBase.this.currentSession = null;
                if (Session.this.adaptationListener != null)
                {
                  Session.this.adaptationListener.onAdaptationResult(new ElvisAdaptationResult(false, "start failed"));
                }
                else if (Session.this.resultListener != null)
                {
                  Session.this.resultListener.onResult(new ElvisResult(new ElvisNbestList(new ArrayList<ElvisNbestList.Entry>(0)), 0, -1L, -1L,
                      -1L, -1L, ElvisResult.TYPE_FINAL, "start failed"));
                }
              }
            });
          }
        }
      });
      AudioSink<AudioChunk> sink = createSink();
      synchronized (ElvisRecognizerBase.this)
      {
        if (!this.audioStopped)
        {
          this.sessionSink = sink;
          ElvisRecognizerBase.this.audioSink = sink;
          sink.connectAudioSource(source);
        }
      }
    }

    /**
     * Worker side: ends this session's audio. Energy reporting is only turned off while this
     * session's sink is still the running one.
     */
    private void stopSessionAudio()
    {
      synchronized (ElvisRecognizerBase.this)
      {
        this.audioStopped = true;
        if (ElvisRecognizerBase.this.audioSink == this.sessionSink)
        {
          ElvisRecognizerBase.this.stopAudio();
        }
        else if (this.sessionSink != null)
        {
          this.sessionSink.disconnectAudioSource();
        }
        this.sessionSink = null;
      }
    }

    /**
     * Worker side of start.
     */
    private boolean begin(AudioType audioType)
    {
      ElvisEngine engine = ElvisRecognizerBase.this.engine;
      String name = ElvisRecognizerBase.this.grammarName;
      int frameSize = audioType.getSampleCount(FRAME_MS);
      if (!engine.setAudioParams(audioType.frequency, frameSize, true, null))
      {
        return false;
      }
      engine.setEnergyReporting(this.energyListener != null);
      switch (this.type)
      {
      case RECOGNITION:
        return engine.startRecognition(name, MODE_RECOGNITION, 0, true, true) == 0;
      case ENDPOINTING:
        return engine.startRecognition(name, MODE_ENDPOINTING, 0, true, true) == 0;
      case WAKEUP:
        // The phrases of the previous wake-up session are dropped with their grammar.
        engine.deleteGrammar(WAKEUP_GRAMMAR);
        for (String phrase : this.wakeupParam.getPhrases())
        {
          if (engine.addPhrase(WAKEUP_GRAMMAR, phrase, null, 0) < 0)
          {
            return false;
          }
        }
        int options = this.wakeupParam.isAutoAdapt() ? OPTION_AUTO_ADAPT : 0;
        return engine.startRecognition(WAKEUP_GRAMMAR, MODE_WAKEUP + this.wakeupParam.getMode().ordinal(), options, true, true) == 0;
      case ADAPTATION:
      default:
        return engine.startAdaptation(this.adaptationRequest.filePrefix) && engine.setAdaptationWords(this.adaptationRequest.words)
            && engine.startRecognition(name, MODE_ADAPTATION, 0, true, true) == 0;
      }
    }

    /**
     * Sends the chunks to the engine on the worker. A recognition or end-pointing session stops
     * itself once the engine reports the end of speech; a wake-up session reports each phrase it
     * hears.
     */
    private void processAudio(final List<AudioChunk> chunks)
    {
      ElvisRecognizerBase.this.workerHandler.post(new Runnable()
      {
        @Override
        public final void run()
        {
          ElvisEngine engine = ElvisRecognizerBase.this.engine;
          for (AudioChunk chunk : chunks)
          {
            if (Session.this.stopped)
            {
              return;
            }
            if (chunk.audioShorts == null || chunk.audioShorts.length == 0)
            {
              continue;
            }
            int level = (Session.this.type == SessionType.ADAPTATION) ? engine.recordAudio(chunk.audioShorts) : engine.processAudio(chunk.audioShorts);
            boolean endpointed = (Session.this.type != SessionType.ADAPTATION) && engine.isEndpointed();
            if (Session.this.energyListener != null)
            {
              Session.this.callback.onEnergyLevel(level, endpointed);
            }
            if (Session.this.type == SessionType.WAKEUP)
            {
              ElvisResult wakeupResult = engine.getResult(false);
              if (wakeupResult != null)
              {
                Session.this.callback.onResult(wakeupResult);
              }
            }
            else if (endpointed)
            {
              Session.this.stop(false);
              return;
            }
          }
        }
      });
    }

    /**
     * The source closed or dropped frames: a wake-up session gets the engine's last result, the
     * other sessions stop as if stopListening was called.
     */
    private void audioEnded()
    {
      ElvisRecognizerBase.this.workerHandler.post(new Runnable()
      {
        @Override
        public final void run()
        {
          if (Session.this.stopped)
          {
            return;
          }
          if (Session.this.type == SessionType.WAKEUP)
          {
            ElvisResult lastResult = ElvisRecognizerBase.this.engine.getResult(true);
            if (lastResult != null)
            {
              Session.this.callback.onFinalResult(lastResult);
            }
          }
          Session.this.stop(false);
        }
      });
    }

    private AudioSink<AudioChunk> createSink()
    {
      return new AudioSink<AudioChunk>(null)
      {
        @Override
        public void chunksAvailable(AudioSource<AudioChunk> source)
        {
          List<AudioChunk> chunks = source.getAllAudioChunksForSink(this);
          if (chunks != null && !chunks.isEmpty())
          {
            processAudio(chunks);
          }
        }

        @Override
        public void framesDropped(AudioSource<AudioChunk> source)
        {
          Logger.warn(ElvisRecognizerBase.this, "Audio frames dropped, stopping session");
          audioEnded();
        }

        @Override
        public void sourceClosed(AudioSource<AudioChunk> source)
        {
          audioEnded();
        }
      };
    }

    /**
     * Stops the session at most once; the stopped flag turns any later run into a no-op.
     */
    void stop(final boolean cancel)
    {
      ElvisRecognizerBase.this.workerHandler.post(new Runnable()
      {
        @Override
        public final void run()
        {
          ElvisAdaptationResult result = null;

          if (!Session.this.stopped) {
            boolean success = true;
            if ((Session.this.type == ElvisRecognizerBase.SessionType.RECOGNITION) || (Session.this.type == ElvisRecognizerBase.SessionType.ADAPTATION))
              success = ElvisRecognizerBase.this.engine.setAdaptationEnabled(cancel);
            else if (Session.this.type == ElvisRecognizerBase.SessionType.ENDPOINTING) {
              success = ElvisRecognizerBase.this.engine.isEndpointed();
            }

            // Set before recognition runs, so a stop request arriving later is skipped.
            Session.this.stopped = true;

            ElvisResult recoResult = null;
            // A recognition result is produced only for a recognition session that was not cancelled and
            // whose engine call succeeded.
            if ((!cancel) && (success) && (Session.this.type == ElvisRecognizerBase.SessionType.RECOGNITION)) {
              recoResult = ElvisRecognizerBase.this.engine.recognize(Session.this.grammar);
            }

            if (Session.this.type == ElvisRecognizerBase.SessionType.WAKEUP) {
              ElvisRecognizerBase.this.engine.hasGrammar(ElvisRecognizerBase.this.grammarName);
              ElvisRecognizerBase.this.engine.stopRecording();
            } else {
              if ((!cancel) && (success) && (Session.this.type == ElvisRecognizerBase.SessionType.ADAPTATION)) {
                result = ElvisRecognizerBase.this.engine.getAdaptationResult();

                if ((result.getStatus()) && (Session.this.saveAdaptation) && (!ElvisRecognizerBase.this.engine.setGrammarEnabled(ElvisRecognizerBase.this.grammarName, false)))
                {
                  // A successful adaptation is reported as failed if saving was requested and the
                  // grammar could not be disabled. The misc logging is kept.
                  result = new ElvisAdaptationResult(false, result.getMiscLogging());
                }
              }

              ElvisRecognizerBase.this.engine.stopRecording();

            }

            stopSessionAudio();

            // Results are delivered on the main thread unless the session was cancelled
            if (!cancel) {
              final ElvisAdaptationResult adaptResult = result;
              final ElvisResult recognitionResult = recoResult;
              Session.this._mainThreadHandler.post(new Runnable()
              {
                @Override
                public final void run()
                {
                  // Only the current session delivers, and delivering ends it.
                  if (ElvisRecognizerBase.this.currentSession != Session.this)
                  {
                    return;
                  }
                  ElvisRecognizerBase.this.currentSession = null;
                  if (Session.this.type == ElvisRecognizerBase.SessionType.ADAPTATION)
                  {
                    if (Session.this.adaptationListener != null)
                    {
                      Session.this.adaptationListener.onAdaptationResult(adaptResult != null ? adaptResult : new ElvisAdaptationResult(false, null));
                    }
                  }
                  else if ((recognitionResult != null) && (Session.this.resultListener != null))
                  {
                    Session.this.resultListener.onResult(recognitionResult);
                  }
                }
              });
            }
          }
        }
      });
    }

    /**
     * Called on the worker by processAudio and audioEnded; hands results and energy levels to the
     * main thread.
     */
    private final EngineCallback callback = new EngineCallback()
    {
      @Override
      public void onResult(final ElvisResult recoResult)
      {
        Session.this._mainThreadHandler.post(new Runnable()
        {
          @Override
          public final void run()
          {
            // Delivers the result only if this session is still current, so a replaced session's result is
            // dropped.
            if ((ElvisRecognizerBase.this.currentSession == Session.this) && (Session.this.resultListener != null))
              Session.this.resultListener.onResult(recoResult);
          }
        });
      }

      @Override
      public void onFinalResult(final ElvisResult recoResult)
      {
        Session.this._mainThreadHandler.post(new Runnable()
        {
          @Override
          public final void run()
          {
            // Delivers the result only if this session is still current, so a replaced session's result is
            // dropped.
            if ((ElvisRecognizerBase.this.currentSession == Session.this) && (Session.this.resultListener != null))
              Session.this.resultListener.onResult(recoResult);
          }
        });
      }

      @Override
      public void onEnergyLevel(final float energy, final boolean endpointed)
      {
        Session.this._mainThreadHandler.post(new Runnable()
        {
          @Override
          public final void run()
          {
            // Reports energy only while this session is current, so levels from a replaced session never
            // reach the listener.
            if ((ElvisRecognizerBase.this.currentSession == Session.this) && (Session.this.energyListener != null))
              Session.this.energyListener.onEnergyLevelAvailable(energy, endpointed);
          }
        });
      }
    };
  }
}
