package com.ixnotec.dragon.toolkit.cloudservices;

import com.ixnotec.dragon.toolkit.core.data.Data;

/**
 * A middle part of a sequence of dictionaries sent under one name.
 */
public class SeqChunkParam extends DictionaryParam {

    public SeqChunkParam(String name, Data.Dictionary dictionary) {
        super(TYPE_SEQ_CHUNK, name, dictionary);
    }
}
