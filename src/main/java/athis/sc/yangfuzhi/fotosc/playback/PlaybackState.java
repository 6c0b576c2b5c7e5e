/*
 * Six player states; FotoApplication starts in Retrieving until a setter changes it.
 */
package athis.sc.yangfuzhi.fotosc.playback;

public enum PlaybackState {
    Retrieving,
    Stopped,
    Preparing,
    Playing,
    Paused,
    Error
}
