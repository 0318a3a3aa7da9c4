package com.ixnotec.dragon.toolkit.recognition;

import com.ixnotec.dragon.toolkit.cloudservices.DataParam;
import com.ixnotec.dragon.toolkit.elvis.ElvisNbestList;
import com.ixnotec.dragon.toolkit.elvis.ElvisResult;
import com.ixnotec.dragon.toolkit.oem.api.util.Preconditions;
import com.ixnotec.dragon.toolkit.recognition.InterpretedRecognition.Phrase;
import com.ixnotec.dragon.toolkit.recognition.InterpretedRecognition.Word;
import com.ixnotec.dragon.toolkit.util.internal.EqualityUtil;
import com.ixnotec.dragon.toolkit.util.internal.StringUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * Provides a {@link RecognitionInterpreter} implementation for use with local
 * results from the Elvis recognition engine. Such results are {@link ElvisResult}.
 */
public class ElvisInterpreter implements RecognitionInterpreter<LocalRecognitionResult>
{
    @Override
    public InterpretedRecognition getInterpretedResult(LocalRecognitionResult recoresult)
    	throws InterpretException
    {
        Preconditions.checkArgument("elvisResult", "instanceof ElvisResult", (recoresult instanceof ElvisResult));
        ElvisResult result = (ElvisResult)recoresult;
        InterpretedRecognition ir = new InterpretedRecognition(result.getGateConfidence());

        for (ElvisNbestList.Entry entry : result.getChoiceList())
        {
            List<Phrase> phrases = new ArrayList<Phrase>();
            List<ElvisNbestList.Entry.Word> elvisResultWords = entry.getWords();
            List<Word> words = new ArrayList<Word>(elvisResultWords.size());
            
            if (elvisResultWords.isEmpty()) {
                throw new InterpretException("Elvis Nbest list can't be empty");
            }
            
            ElvisNbestList.Entry.Word word = null;
            String prevSlot = null;
            boolean inSlot = false;
            String fullPhrase = null;
            String spokenForm = null;
            
            // This iteration will run one more iteration than needed in order to handle the last word
            for (int phraseIndex = -1, numPhrase = elvisResultWords.size(); phraseIndex < numPhrase;) {
                // In order to use current/pre/next variables, we iterate on virtual word == lookAheadWord
                ElvisNbestList.Entry.Word lookAheadWord = (phraseIndex + 1) < numPhrase ? elvisResultWords.get(phraseIndex + 1) : null; 
                String currSlot = prevSlot;
                boolean currInSlot = inSlot;
                if (lookAheadWord != null) 
                {
                    int idxOfTilde = lookAheadWord.wordSlot == null ? -1 : lookAheadWord.wordSlot.indexOf('~');             
                    currInSlot = idxOfTilde >= 0 ? true : false;
                    currSlot = currInSlot ? lookAheadWord.wordSlot.substring(0, idxOfTilde) : lookAheadWord.wordSlot;
                }
                if (word != null) // While the virtual word can be null, we may have a previous word which is not.
                {
                    boolean isNewPhrase = lookAheadWord == null || word.isGenericSpeech || lookAheadWord.isGenericSpeech  
                            ? true :  EqualityUtil.areEqual(prevSlot, currSlot) ? false : true;
                    fullPhrase = StringUtil.append(fullPhrase, word.fullPhrase);
                    spokenForm = StringUtil.append(spokenForm, word.spokenForm);
                    if (inSlot == false || isNewPhrase) {
                        words.add(new Word(fullPhrase, null, spokenForm, 0, 0));
                        fullPhrase = spokenForm = null;
                    }
                    if (isNewPhrase) {
                        phrases.add(new Phrase(prevSlot, StringUtil.join(words, " "), words, null, !word.isGenericSpeech));
                        words.clear();
                    } 
                }
                prevSlot = currSlot;
                inSlot = currInSlot;
                word = lookAheadWord;
                phraseIndex++;
            }
            ir.addChoice(entry.toString(), entry.getConstraint(), entry.getScore(), phrases, null);
        }

        return (ir);
    }

    /**
     * Return true if the first choice of the result contains generic speech,
     * false otherwise.
     * 
     * @param result The local recognition result
     * @param dataParamsOut Not used.
     * @return True if the first choice of the result contains generic speech,
     * false otherwise.
     */
    @Override
    public boolean processForCloud(LocalRecognitionResult result, List<DataParam> dataParamsOut) {
        Preconditions.checkArgument("elvisResult", "instanceof ElvisResult", (result instanceof ElvisResult));
        
        return ((ElvisResult)result).getChoiceList().get(0).hasGenericSpeech();
    }

    /**
     * The Elvis interpreter never returns any update requirements.
     * 
     * @param result Not used.
     * @return An empty list of update requirements.
     */
    @Override
    public List<String> getUpdateRequiredList(LocalRecognitionResult result) {
        return new ArrayList<String>(0);
    }
}
