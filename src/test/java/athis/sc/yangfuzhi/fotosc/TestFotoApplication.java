package athis.sc.yangfuzhi.fotosc;

import athis.sc.yangfuzhi.fotosc.main.FotoApplication;

import com.facebook.drawee.backends.pipeline.Fresco;
import com.facebook.imagepipeline.core.ImagePipelineConfig;

import java.io.IOException;

import org.robolectric.shadows.ShadowMediaPlayer;

import stubs.server.CatalogueServer;

/**
 * The app as the host runs it. A device sets nativeLibraryDir (Fresco's SoLoader needs it) and has
 * Fresco's native libraries; on the JVM, Fresco is set up again with its Java-only code paths.
 * The servers are the stand-in in stubs/server, started once on a free loopback port, and the
 * app's server setting (fotosc.server) points at it. Retrofit hands its answers to the main thread
 * only on a VM that names itself Dalvik, as a device's does: it is told so while it looks. The
 * device's decoder is Robolectric's MediaPlayer, which decodes nothing: it is told that each data
 * source lasts 30 s.
 */
public class TestFotoApplication extends FotoApplication {
    @Override
    public void onCreate() {
        if (System.getProperty("fotosc.server") == null) {
            try {
                System.setProperty("fotosc.server", "http://127.0.0.1:" + CatalogueServer.start(0).getAddress().getPort());
            } catch (IOException e) {
                throw new IllegalStateException(e);
            }
        }
        String vm = System.getProperty("java.vm.name");
        System.setProperty("java.vm.name", "Dalvik");
        try {
            Class.forName("retrofit2.Platform");
        } catch (ClassNotFoundException e) {
            throw new IllegalStateException(e);
        } finally {
            System.setProperty("java.vm.name", vm);
        }
        getApplicationInfo().nativeLibraryDir = getApplicationInfo().dataDir;
        ShadowMediaPlayer.setMediaInfoProvider(dataSource -> new ShadowMediaPlayer.MediaInfo(30000, 0));
        super.onCreate();
        Fresco.initialize(this, ImagePipelineConfig.newBuilder(this).experiment().setNativeCodeDisabled(true).build());
    }
}
