/*
 * An empty class with only a no-argument constructor; Defaults keeps one instance statically.
 */
package athis.sc.yangfuzhi.fotosc.utils.defaults;

public class Placeholder {

    public Placeholder() {
    }

}
