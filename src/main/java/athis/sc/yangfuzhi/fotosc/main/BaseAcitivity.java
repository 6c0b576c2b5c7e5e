/*
 * AppCompatActivity subclass whose onCreate only calls the superclass, giving activities a common
 * parent.
 */
package athis.sc.yangfuzhi.fotosc.main;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;

public class BaseAcitivity extends AppCompatActivity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

    }
}
