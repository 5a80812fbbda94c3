/*
 * Binary search over a sorted sequence that subclasses reach through a count and a per-index
 * comparison. The string subclasses keep the searched value in a field that the comparison reads,
 * so two searches running at once on one instance would interfere.
 */
package com.ibm.mm.framework.util;

public abstract class DichotomySearch {

    //
    // Abstract Member Functions
    //

    protected abstract int getCount();
    /**
     * Must return a negative number when the element at idx sorts before the target, a positive
     * one when it sorts after, and zero on a match.
     */
    protected abstract int compareIndexWithValue(int idx);

    //
    // Member Functions
    //

    public int search(boolean exact) {
        int low = 0;
        int high = getCount() - 1;
        while (low <= high) {
            int idx = (low + high) / 2;
            
            int comp = compareIndexWithValue(idx);
            if (comp < 0) {
                low = idx + 1;
            } else if (comp > 0) {
                high = idx - 1;
            } else {
                return idx;
            }
        }
        // With no match, exact gives -1 and otherwise gives the insertion index. For example, with
        // {"a","c","e"} and target "d", idx 1 moves low to 2, then idx 2 moves high to 1, so 2 is
        // returned.
        return exact ? -1 : (low < getCount() ? low : getCount());
    }

    //
    // Inner Classes
    //

    static public abstract class StringSearch extends DichotomySearch {
        private String  value;
        private boolean ignoreCase;

        //
        // Constructors
        //

        public StringSearch(boolean ignoreCase) {
            this.ignoreCase = ignoreCase;
        }

        //
        // Member Functions
        //

        protected int compareIndexWithValue(int idx) {
            // The array has to be sorted in the same order this comparison uses, case-insensitive
            // when ignoreCase is set, or the search can miss present values.
            return ignoreCase ? getString(idx).compareToIgnoreCase(value) : getString(idx).compareTo(value);
        }

        protected abstract String getString(int idx);

        //
        // Public Member Functions
        //

        public int search(String value, boolean exact) {
            this.value = value;
            return search(exact);
        }
        
        public boolean contains(String value) {
            return search(value, true) >= 0;
        }
    }

    static public class StringArraySearch extends StringSearch {
        private String array[];

        //
        // Constructors
        //

        public StringArraySearch(String a[], boolean ignoreCase) {
            super(ignoreCase);
            this.array = a;
        }

        //
        // Member Functions
        //

        public int getCount() {
            return array.length;
        }

        protected String getString(int idx) {
            return array[idx];
        }

        public String[] getArray() {
            return array;
        }
    }
}
