/*
 * Moves a JSON reader from an object member's name to reading that name as a string value, with
 * one path for the tree-backed reader and another for the streaming reader's peek state.
 */
package app.json;

import json.JsonPrimitive;

import jsontree.TreeReader;

import token.TokenNames;

import java.util.Iterator;
import java.util.Map;

public final class JsonMapHelper {

    public static JsonMapHelper INSTANCE;

    public static void prepareName(JsonReader reader) {
        if (reader instanceof TreeReader) {
            TreeReader jsonTreeReader = (TreeReader) reader;
            jsonTreeReader.pushToken(5);
            Iterator itrForAdvance = (Iterator) jsonTreeReader.peekStackIterator();
            Map.Entry entry = (Map.Entry) itrForAdvance.next();
            jsonTreeReader.pushValue(entry.getValue());
            // The key is pushed after the value, so it sits on top and is read first, then the
            // member's value.
            jsonTreeReader.pushValue(new JsonPrimitive((String) entry.getKey()));
            return;
        }
        // A pending name is re-labelled as the matching string token.
        int p = reader.peeked;
        // Zero means nothing is peeked yet, so doPeek fills it in before the checks; any peeked
        // value other than 12, 13 or 14 throws.
        if (p == 0) {
            p = reader.doPeek();
        }
        if (p == 13) {
            reader.peeked = 9;
        } else if (p == 12) {
            reader.peeked = 8;
        } else {
            if (p != 14) {
                throw new IllegalStateException("Expected a name but was " + TokenNames.typeName(reader.peekTokenType()) + reader.locationString());
            }
            reader.peeked = 10;
        }
    }

}
