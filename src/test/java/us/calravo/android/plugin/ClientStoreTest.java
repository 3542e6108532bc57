/*
 * Walks a single collection of the client store through its exec actions and checks what each
 * answers. set overwrites and answers null, while add writes only when the key is absent,
 * answering the stored value, or null when the key was already taken.
 */
package us.calravo.android.plugin;

import org.json.JSONArray;
import org.junit.Test;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

public class ClientStoreTest extends WebPageTest {
    @Test
    public void storesValuesByCollectionAndKey() throws Exception {
        openYapp();
        assertNull(result(exec("ClientStore", "createStore", "notes")).value);
        assertNull(result(exec("ClientStore", "set", "notes", "a", "one")).value);
        // A second set on key a replaces "one" with "uno" and still answers null.
        assertNull(result(exec("ClientStore", "set", "notes", "a", "uno")).value);
        assertEquals("uno", result(exec("ClientStore", "get", "notes", "a")).value);
        // A missing key answers null rather than failing.
        assertNull(result(exec("ClientStore", "get", "notes", "zz")).value);

        assertEquals("two", result(exec("ClientStore", "add", "notes", "b", "two")).value);
        // add on an existing key leaves "two" in place and answers null, as the next get confirms.
        assertNull(result(exec("ClientStore", "add", "notes", "b", "deux")).value);
        assertEquals("two", result(exec("ClientStore", "get", "notes", "b")).value);
        result(exec("ClientStore", "set", "notes", "c", "three"));
        // Keys come back as a JSON array, here in the order a, b, c.
        assertEquals("[\"a\",\"b\",\"c\"]", result(exec("ClientStore", "keys", "notes")).value.toString());
        assertEquals(true, result(exec("ClientStore", "exists", "notes", "c")).value);

        result(exec("ClientStore", "delete", "notes", "c"));
        assertEquals(false, result(exec("ClientStore", "exists", "notes", "c")).value);
        // deleteExcept keeps only the listed keys; with an empty list it removes every key, as the
        // step after shows.
        result(exec("ClientStore", "deleteExcept", "notes", new JSONArray().put("b")));
        assertEquals("[\"b\"]", result(exec("ClientStore", "keys", "notes")).value.toString());
        result(exec("ClientStore", "deleteExcept", "notes", new JSONArray()));
        assertEquals("[]", result(exec("ClientStore", "keys", "notes")).value.toString());
        result(exec("ClientStore", "set", "notes", "d", "four"));
        result(exec("ClientStore", "deleteAll", "notes"));
        // After deleteAll, keys answers an empty array.
        assertEquals(0, ((JSONArray) result(exec("ClientStore", "keys", "notes")).value).length());
    }
}
