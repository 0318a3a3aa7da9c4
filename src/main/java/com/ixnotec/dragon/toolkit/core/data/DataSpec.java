package com.ixnotec.dragon.toolkit.core.data;

import java.util.Arrays;
import java.util.List;

/**
 * Picks a part of a result: a path of dictionary keys (and, inside sequences, item indexes written
 * as numbers) from the top dictionary to the wanted value. For example the path
 * "appserver_results", "payload" turns {"appserver_results": {"payload": {...}}} into the payload
 * dictionary. An empty path gives the dictionary itself.
 */
public class DataSpec {

    private final List<String> path;

    public DataSpec(String... path) {
        this.path = Arrays.asList(path.clone());
    }

    /**
     * @return the value at the path, or null if the path does not lead to a value
     */
    public Data process(Data.Dictionary dictionary) {
        Data current = dictionary;
        for (String step : path) {
            if (current instanceof Data.Dictionary) {
                current = ((Data.Dictionary) current).get(step);
            } else if (current instanceof Data.Sequence) {
                Data.Sequence sequence = (Data.Sequence) current;
                int index;
                try {
                    index = Integer.parseInt(step);
                } catch (NumberFormatException e) {
                    return null;
                }
                current = (index >= 0 && index < sequence.size()) ? sequence.get(index) : null;
            } else {
                return null;
            }
            if (current == null) {
                return null;
            }
        }
        return current;
    }
}
