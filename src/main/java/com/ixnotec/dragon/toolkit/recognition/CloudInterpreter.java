package com.ixnotec.dragon.toolkit.recognition;

import com.ixnotec.dragon.toolkit.cloudservices.DataParam;
import com.ixnotec.dragon.toolkit.cloudservices.recognizer.CloudRecognitionResult;
import com.ixnotec.dragon.toolkit.core.data.Data;
import com.ixnotec.dragon.toolkit.core.data.DataSpec;
import com.ixnotec.dragon.toolkit.recognition.InterpretedRecognition.Phrase;
import com.ixnotec.dragon.toolkit.recognition.InterpretedRecognition.Word;

import java.util.ArrayList;
import java.util.List;

public class CloudInterpreter implements RecognitionInterpreter<CloudRecognitionResult>
{
    public final static String KEY_CHOICES = "choices";
    public final static String KEY_SCORE = "score";
    public final static String KEY_TRANSCRIPTION = "trans";
    public final static String KEY_PIECES = "pieces";

    private final DataSpec dataSpec;

    /**
     * Initialize the cloud interpreter with the given data spec.
     * 
     * @param dataSpec The data spec to be used for processing the response
     *                 from the server or null if no data spec should be applied
     *                 to the response.
     */
    public CloudInterpreter(DataSpec dataSpec)
    {
        this.dataSpec = dataSpec;
    }

    /**
     * Return an n-best list from result {@link Data} by processing it using
     * {@link #dataSpec}. The ordering will be determined by the received
     * response.
     * 
     * @param result The result to be processed
     * 
     * @return An {@link InterpretedRecognition} instance containing the n-best
     *         list
     * @throws InterpretException Thrown if either the result could not be
     *             processed with the data spec, it was not possible to
     *             find the n-best list, or it was not possible to get the
     *             transcription for any of the choices in the list
     */
    @Override
    public InterpretedRecognition getInterpretedResult(CloudRecognitionResult result) throws InterpretException
    {
        InterpretedRecognition ir = new InterpretedRecognition();

        // Get the result dictionary
        Data.Dictionary dict = result.getDictionary();
        if (dict == null)
            throw new InterpretException("No result dictionary found");

        // See if it needs to be processed according to a data spec
        if (dataSpec != null)
        {
            Data data = dataSpec.process(dict);
            dict = (data != null && data.getType() == Data.TYPE_DICTIONARY) ? (Data.Dictionary) data : null;
        }

        if (dict == null)
        {
            throw new InterpretException("Unable to process result dictionary according to data spec");
        }

        // Get the choices
        Data.Sequence choices = dict.getSequence(KEY_CHOICES);
        if (choices == null)
        {
            throw new InterpretException("No choices found");
        }

        // For each choice
        for (int ine = 0; ine < choices.size(); ine++)
        {
            Data.Dictionary chs = choices.getDictionary(ine);
            if (chs != null)
            {
                Data.String t = chs.getString(KEY_TRANSCRIPTION);
                Data.Integer s = chs.getInt(KEY_SCORE);
                int score = s != null ? s.value : 0;
                
                if (t == null)
                {
                    throw new InterpretException("No transcription found");
                }
                
                List<Phrase> phrases = new ArrayList<Phrase>();
                List<Word> words = new ArrayList<Word>();
                Data.Sequence pieces = chs.getSequence(KEY_PIECES);
                
                if (pieces == null) {
                    words.add(new Word(t.value, null, null, 0, 0));
                    phrases.add(new Phrase(null, t.value, words, null, true));
                } 
                else
                {
                    for (int i = 0; i < pieces.size(); i++) {
                        Data.Dictionary cho = pieces.getDictionary(i);
                        Data.String piece = cho.getString(KEY_TRANSCRIPTION);
                        words.add(new Word(piece.value, null, null, 0, 0));
                    }
                    phrases.add(new Phrase(null, t.value, words, null, true));
                }
                ir.addChoice(t.value, "CLOUD_RECOGNITION", score, phrases, null);
            }
        }

        return ir;
    }

    /**
     * This implementation always returns true.
     */
    @Override
    public boolean processForCloud(CloudRecognitionResult result, List<DataParam> dataParamsOut)
    {
        return true;
    }

    /**
     * This implementation always returns an empty list.
     */
    @Override
    public List<String> getUpdateRequiredList(CloudRecognitionResult result)
    {
        return new ArrayList<String>(0);
    }
}
