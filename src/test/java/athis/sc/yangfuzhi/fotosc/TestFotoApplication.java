package athis.sc.yangfuzhi.fotosc;

import athis.sc.yangfuzhi.fotosc.main.FotoApplication;

import com.facebook.drawee.backends.pipeline.Fresco;
import com.facebook.imagepipeline.core.ImagePipelineConfig;

/**
 * The app as the host runs it. A device sets nativeLibraryDir (Fresco's SoLoader needs it) and has
 * Fresco's native libraries; on the JVM, Fresco is set up again with its Java-only code paths.
 */
public class TestFotoApplication extends FotoApplication {
    @Override
    public void onCreate() {
        getApplicationInfo().nativeLibraryDir = getApplicationInfo().dataDir;
        super.onCreate();
        Fresco.initialize(this, ImagePipelineConfig.newBuilder(this).experiment().setNativeCodeDisabled(true).build());
    }
}
