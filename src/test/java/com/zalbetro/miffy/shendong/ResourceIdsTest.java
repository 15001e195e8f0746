/*
 * For each listed R class, walks every nested resource type except styleable and checks each
 * field's id both ways against the app's resource table: by name through getIdentifier and by id
 * through getResourceEntryName. Every mismatch is collected, and all of them are reported together
 * in one assertion, so a single run shows every disagreeing id.
 */
package com.zalbetro.miffy.shendong;

import static org.junit.Assert.assertTrue;

import android.content.res.Resources;
import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** Every committed R class must agree with the resource table that aapt built. */
@RunWith(RobolectricTestRunner.class)
public class ResourceIdsTest {
    private static final Class<?>[] COMMITTED_R = {
        com.eldelia.agegate.R.class, com.garrera.sdk.R.class, com.garrera.sgandroidutil.R.class,
        com.garrera.uoopay.R.class, com.sg.calnovan.R.class, com.sg.calnovan.unitylib.R.class,
        com.u8.sdk.R.class, com.zalbetro.miffy.R.class, com.zalbetro.miffy.resources.R.class,
        com.zalbetro.miffy.shendong.R.class};

    @Test
    public void committedIdsMatchTheResourceTable() throws Exception {
        Resources res = RuntimeEnvironment.getApplication().getResources();
        String pkg = RuntimeEnvironment.getApplication().getPackageName();
        List<String> problems = new ArrayList<>();
        for (Class<?> r : COMMITTED_R) {
            for (Class<?> type : r.getClasses()) {
                String typeName = type.getSimpleName();
                // Styleable fields are int arrays, so getInt below would throw on them.
                if (typeName.equals("styleable")) {
                    continue;
                }
                for (Field field : type.getFields()) {
                    String name = field.getName();
                    int id = field.getInt(null);
                    String where = r.getName() + "." + typeName + "." + name;
                    // Zero means the name is not in the table, which is no conflict.
                    int byName = res.getIdentifier(name, typeName, pkg);
                    if (byName != 0 && byName != id) {
                        problems.add(String.format("%s is 0x%08x, the table has 0x%08x", where, id, byName));
                    }
                    try {
                        // The table keeps dots in names that R fields spell with underscores: a
                        // style Theme.App is the field Theme_App.
                        String atId = res.getResourceEntryName(id).replace('.', '_');
                        if (!atId.equals(name)) {
                            problems.add(String.format("%s = 0x%08x is %s in the table", where, id, atId));
                        }
                    } catch (Resources.NotFoundException notInRes) {
                        // not in res/: fine, as long as no other resource took the id
                    }
                }
            }
        }
        // All mismatches go into one failure message instead of stopping at the first.
        assertTrue(String.join("\n", problems), problems.isEmpty());
    }
}
