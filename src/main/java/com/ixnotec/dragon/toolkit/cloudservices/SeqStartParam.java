package com.ixnotec.dragon.toolkit.cloudservices;

import com.ixnotec.dragon.toolkit.core.data.Data;

/**
 * The first part of a sequence of dictionaries sent under one name.
 */
public class SeqStartParam extends DictionaryParam {

    public SeqStartParam(String name, Data.Dictionary dictionary) {
        super(TYPE_SEQ_START, name, dictionary);
    }
}
