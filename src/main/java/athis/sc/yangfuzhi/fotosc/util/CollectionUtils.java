/*
 * Holds a static helper that computes the symmetric difference of two raw collections in linear
 * time. It builds a hash map over the larger collection and marks the keys the smaller one also
 * has.
 */
package athis.sc.yangfuzhi.fotosc.util;

import java.util.Collection;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.Map;
import java.util.Set;

/**
 * Utilities for dealing with Collections.
 */
public class CollectionUtils {
    // returns the elements in the union of the two lists that are not in the intersection.
    public static Collection symmetricDifference(Collection a, Collection b) {
        Collection result = new LinkedList();
        Collection smaller;
        Collection larger;
        if (a.size() < b.size()) {
            smaller = a;
            larger = b;
        } else {
            smaller = b;
            larger = a;
        }
        // Every key from the larger collection starts at 1, and equal elements collapse into one
        // key.
        Map m = new HashMap(larger.size());

        for (Object e : larger) {
            m.put(e, 1);
        }
        for (Object e : smaller) {
            if (m.get(e) == null) {
                result.add(e);
            } else {
                // Marking shared keys 2 excludes them in the final pass; elements only in the
                // smaller collection are added directly, once per occurrence.
                m.put(e, 2);
            }
        }
        for (Map.Entry e : (Set<Map.Entry>)m.entrySet()) {
            // For a=[1,2,3], b=[2,3,4,5]: 1 is added in the loop above, 2 and 3 are marked 2, and
            // 4 and 5 are added here, giving [1,4,5].
            if ((Integer)e.getValue() == 1) {
                result.add(e.getKey());
            }
        }

        return result;
    }
}
