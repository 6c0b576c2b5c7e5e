/*
 * Single-method callback that hands one String result to its caller.
 */
package athis.sc.yangfuzhi.fotosc.interfaces;

public interface StringListener {
    public void onResult(String string);
}
