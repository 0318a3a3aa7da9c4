/*
 * Wraps a dictionary as a transaction parameter; the package constructor lets subclasses set other
 * type strings.
 */
package com.ixnotec.dragon.toolkit.cloudservices;

import com.ixnotec.dragon.toolkit.core.data.Data;

/**
 * A parameter holding a dictionary.
 */
public class DictionaryParam extends DataParam {

    public DictionaryParam(String name, Data.Dictionary dictionary) {
        this(TYPE_DICTIONARY, name, dictionary);
    }

    DictionaryParam(String type, String name, Data.Dictionary dictionary) {
        super(type, name, dictionary);
    }

    public final Data.Dictionary getDictionary() {
        // The cast always holds, because both constructors accept only a Data.Dictionary.
        return (Data.Dictionary) getData();
    }
}
