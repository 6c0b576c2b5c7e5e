/*
 * Checks that DownloadLauncher, given a track without a stream url, looks the track up on the
 * server and writes the downloaded file into the cache directory under the MD5 of the track id,
 * with the same bytes the server serves.
 */
package athis.sc.yangfuzhi.fotosc.utils;

import static org.junit.Assert.assertArrayEquals;

import athis.sc.yangfuzhi.fotosc.AppDriver;
import athis.sc.yangfuzhi.fotosc.TestFotoApplication;
import athis.sc.yangfuzhi.fotosc.model.Track;

import com.google.gson.Gson;

import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(application = TestFotoApplication.class)
public class DownloadLauncherTest {

    @Test
    public void aTrackWithoutStreamUrlIsLookedUpOnTheServerThenStoredUnderTheMd5OfItsId() throws IOException {
        // Only id and title are set, so the launcher has to ask the server for the stream url.
        Track track = new Gson().fromJson("{\"id\":1010,\"title\":\"Rapid Brook\"}", Track.class);
        DownloadLauncher.launch(track);
        Path file = Paths.get(new ActivityHolder().getCacheDirectory() + AppUtils.md5("1010"));
        new AppDriver().waitFor("the download", () -> Files.exists(file));
        // The cached bytes must equal the file the test server serves.
        assertArrayEquals(Files.readAllBytes(Paths.get("stubs/server/tone.wav")), Files.readAllBytes(file));
    }
}
