/*
 * Checks that BootEnvStore round-trips a boot environment name through its file, and that the
 * update permission follows the last value the store saw, with the resource string
 * boot_update_default as the one value that allows it.
 */
package app.prefs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Context;

import com.vest231219.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class BootEnvStoreTest {
    final Context context = RuntimeEnvironment.getApplication();
    final BootEnvStore store = new BootEnvStore(context);

    @Test
    public void writesAndReadsTheBootEnv() {
        // A fresh store with no file reads null, and with nothing written the update is allowed.
        assertNull(store.readBootEnv());
        store.writeBootEnv("staging");
        assertEquals("staging", store.readBootEnv());
    }

    @Test
    public void allowsTheUpdateByTheLastBootEnvSeen() {
        String required = context.getString(R.string.boot_update_default);
        assertTrue(store.isBootUpdateAllowed());

        store.writeBootEnv("staging");
        assertFalse(store.isBootUpdateAllowed());
        // Deleting the file leaves the update disallowed, so the store remembers the last value
        // beyond the file.
        store.bootEnvFile.delete();
        assertFalse(store.isBootUpdateAllowed());

        store.writeBootEnv(required);
        assertTrue(store.isBootUpdateAllowed());
        store.bootEnvFile.delete();
        // Likewise, the allowed value is remembered after its file is deleted.
        assertTrue(store.isBootUpdateAllowed());
    }
}
