/*
 * Records a play time for every raw sound, so the host's media players report durations and reach
 * their end on the test clock.
 */
package eu.torletec.droid.sonarpatrol;

import android.content.Context;
import android.content.res.AssetFileDescriptor;

import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

import java.lang.reflect.Field;

/** Tells the host's media player how long each sound of res/raw plays (8 kHz 8 bit mono WAV). */
final class Sounds {

    private Sounds() {
    }

    static void register(Context context) throws Exception {
        for (Field field : R.raw.class.getFields()) {
            // The R.raw fields are static, so getInt(null) reads each resource id.
            int id = field.getInt(null);
            try (AssetFileDescriptor fd = context.getResources().openRawResourceFd(id)) {
                // The key is the android.resource URI of the package and id, and the duration is
                // in ms. A WAV has a 44-byte header, and 8 kHz 8-bit mono makes 8 bytes per ms, so
                // an 8044-byte file plays 1000 ms. The preparation delay is 0.
                ShadowMediaPlayer.addMediaInfo(
                        DataSource.toDataSource("android.resource://" + context.getPackageName() + "/" + id),
                        new ShadowMediaPlayer.MediaInfo((int) ((fd.getLength() - 44) / 8), 0));
            }
        }
    }
}
