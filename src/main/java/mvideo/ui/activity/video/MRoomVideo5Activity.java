package mvideo.ui.activity.video;

/**
 * The meeting entry that VideoLauncher opens on Android 5.0 and later; the same screen as
 * MRoomVideoActivity.
 */
public class MRoomVideo5Activity extends MRoomVideoActivity {
}
