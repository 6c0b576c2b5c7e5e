package athis.sc.yangfuzhi.fotosc.utils.defaults;

import b.au;

public class Defaults {
    private static Placeholder placeholder = new Placeholder();

    /**
     * Returns the given value, or a new au when it is null.
     */
    public static au nonNull(au defaults) {
        if (defaults == null) {
            return new au();
        }
        return defaults;
    }
}
