package com.ixnotec.dragon.toolkit.cloudservices;

import com.ixnotec.dragon.toolkit.core.data.Data;

/**
 * The last part of a sequence of dictionaries sent under one name.
 */
public class SeqEndParam extends DictionaryParam {

    public SeqEndParam(String name, Data.Dictionary dictionary) {
        super(TYPE_SEQ_END, name, dictionary);
    }
}
