/*
 * Checks through reflection that the app's R class and the R classes of four library packages hold
 * identical resource ids. One test compares a few named constants. One compares every field of
 * every nested type, against a fixed count and CRC32 checksum. One checks that each styleable
 * index selects its own attr id from its array. entries and packages feed the reflective tests.
 */
package com.brilabex.speedcamapp;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;

import java.lang.reflect.Field;
import java.util.Arrays;
import java.util.Map;
import java.util.TreeMap;
import java.util.zip.CRC32;
import org.junit.Test;

public class RTest {
    private static final String[] LIBRARIES = {
        "android.support.v4",
        "android.support.v13",
        "com.google.android.gms",
        "com.google.android.gms.maps",
    };

    @Test
    public void callerReadsTheSameIdsFromEveryPackage() {
        int[] mapAttrs = R.styleable.MapAttrs;
        assertEquals(0x7f070023, R.string.ApplicationName);
        assertEquals(0x7f03000e, R.layout.mainlayout);
        assertEquals(16, mapAttrs.length);
        // The index constant selects the attr's slot inside the styleable array, so this ties the
        // two R types together.
        assertEquals(R.attr.mapType, mapAttrs[R.styleable.MapAttrs_mapType]);

        assertEquals(R.string.ApplicationName, android.support.v4.R.string.ApplicationName);
        assertEquals(R.string.ApplicationName, android.support.v13.R.string.ApplicationName);
        assertEquals(R.string.ApplicationName, com.google.android.gms.R.string.ApplicationName);
        assertEquals(R.string.ApplicationName, com.google.android.gms.maps.R.string.ApplicationName);
        assertArrayEquals(mapAttrs, android.support.v4.R.styleable.MapAttrs);
        assertArrayEquals(mapAttrs, android.support.v13.R.styleable.MapAttrs);
        assertArrayEquals(mapAttrs, com.google.android.gms.R.styleable.MapAttrs);
        assertArrayEquals(mapAttrs, com.google.android.gms.maps.R.styleable.MapAttrs);
    }

    @Test
    public void libraryCopiesHoldExactlyTheAppsResources() throws Exception {
        Map<String, String> app = entries("com.brilabex.speedcamapp");
        CRC32 crc = new CRC32();
        // The TreeMap keeps keys sorted, so toString and the checksum come out the same on every
        // run for the same contents.
        crc.update(app.toString().getBytes("UTF-8"));
        assertEquals("entries of the app's R", 1416, app.size());
        assertEquals("checksum of the app's R", 1299814106L, crc.getValue());
        for (String library : LIBRARIES) {
            Map<String, String> copy = entries(library);
            for (Map.Entry<String, String> entry : app.entrySet()) {
                assertEquals(library + " " + entry.getKey(), entry.getValue(), copy.get(entry.getKey()));
            }
            // The per-key loop only proves that the copy has every app entry, and matching sizes
            // rule out extra entries in the copy.
            assertEquals(library, app.size(), copy.size());
        }
    }

    @Test
    public void styleableIndexesPointAtTheirAttrs() throws Exception {
        for (String pkg : packages()) {
            Class<?> styleable = Class.forName(pkg + ".R$styleable");
            Class<?> attr = Class.forName(pkg + ".R$attr");
            int indexes = 0;
            for (Field index : styleable.getDeclaredFields()) {
                // Only int fields are indexes, and the int[] fields are the arrays themselves.
                if (index.getType() != int.class) {
                    continue;
                }
                String name = index.getName();
                // Names are split at the first underscore, so MapAttrs_mapType gives the array
                // MapAttrs and the attr mapType.
                int underscore = name.indexOf('_');
                int[] array = (int[]) styleable.getField(name.substring(0, underscore)).get(null);
                int expected = attr.getField(name.substring(underscore + 1)).getInt(null);
                assertEquals(pkg + " " + name, expected, array[index.getInt(null)]);
                indexes++;
            }
            // Each package must carry the same 29 index constants.
            assertEquals(pkg, 29, indexes);
        }
    }

    private static String[] packages() {
        String[] all = Arrays.copyOf(LIBRARIES, LIBRARIES.length + 1);
        all[LIBRARIES.length] = "com.brilabex.speedcamapp";
        return all;
    }

    private static Map<String, String> entries(String pkg) throws Exception {
        Map<String, String> entries = new TreeMap<>();
        for (Class<?> type : Class.forName(pkg + ".R").getDeclaredClasses()) {
            for (Field field : type.getDeclaredFields()) {
                Object value = field.get(null);
                // Arrays are rendered by content with Arrays.toString, since an array's own
                // toString shows only its identity and would never match across classes.
                entries.put(type.getSimpleName() + "/" + field.getName(),
                        value instanceof int[] ? Arrays.toString((int[]) value) : value.toString());
            }
        }
        return entries;
    }
}
