/*
 * Splits a character stream into JSON tokens and builds maps and lists from them on demand.
 * advance moves one token ahead and stores its type and text in shared fields, which the check
 * methods read without moving. readObject, readArray and readValue recurse over the same reader,
 * each leaving the current token on the last one it consumed. Malformed input makes them return
 * null.
 */
package com.localytics.androidx;

import java.io.IOException;
import java.io.PushbackReader;
import java.io.Reader;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * Reads JSON one token at a time, so long answers (the geofence list) are handled without holding them
 * whole. Objects read with readObject give numbers as Double, true/false as Boolean, arrays as List.
 */
final class JsonTokenizer {
    /**
     * NUMBER covers every bare word except true, false and null. Whether it really is a number is
     * decided only when readValue parses it.
     */
    enum TokenType { START_OBJECT, END_OBJECT, START_ARRAY, END_ARRAY, COLON, COMMA, STRING, NUMBER, TRUE, FALSE, NULL }

    private final PushbackReader reader;
    private TokenType type;
    private String value;

    JsonTokenizer(Reader reader) {
        this.reader = new PushbackReader(reader, 1);
    }

    /** Moves to the next token; false at the end of the input. */
    boolean advance() throws IOException {
        int c;
        do {
            c = reader.read();
        } while (c != -1 && Character.isWhitespace(c));
        value = null;
        switch (c) {
            // type becomes null at the end of input. readValue is only reached after advance
            // returned true, so its switch never sees null.
            case -1: type = null; return false;
            case '{': type = TokenType.START_OBJECT; return true;
            case '}': type = TokenType.END_OBJECT; return true;
            case '[': type = TokenType.START_ARRAY; return true;
            case ']': type = TokenType.END_ARRAY; return true;
            case ':': type = TokenType.COLON; return true;
            case ',': type = TokenType.COMMA; return true;
            case '"': type = TokenType.STRING; value = readString(); return true;
            default:
                StringBuilder word = new StringBuilder().append((char) c);
                for (int n = reader.read(); n != -1; n = reader.read()) {
                    // Whitespace and these four characters end a bare word. The delimiter is
                    // pushed back so the next advance returns it as a token of its own: 12,3 gives
                    // NUMBER 12, then COMMA.
                    if (Character.isWhitespace(n) || ",:]}".indexOf(n) >= 0) {
                        reader.unread(n);
                        break;
                    }
                    word.append((char) n);
                }
                value = word.toString();
                if (value.equals("true")) type = TokenType.TRUE;
                else if (value.equals("false")) type = TokenType.FALSE;
                else if (value.equals("null")) type = TokenType.NULL;
                else type = TokenType.NUMBER;
                return true;
        }
    }

    private String readString() throws IOException {
        StringBuilder sb = new StringBuilder();
        for (int c = reader.read(); c != -1; c = reader.read()) {
            if (c == '"') return sb.toString();
            if (c == '\\') {
                int e = reader.read();
                switch (e) {
                    case 'n': sb.append('\n'); break;
                    case 't': sb.append('\t'); break;
                    case 'r': sb.append('\r'); break;
                    case 'b': sb.append('\b'); break;
                    case 'f': sb.append('\f'); break;
                    case 'u':
                        char[] hex = new char[4];
                        for (int i = 0; i < 4; i++) hex[i] = (char) reader.read();
                        sb.append((char) Integer.parseInt(new String(hex), 16));
                        break;
                    // Any other escaped character, such as a quote, backslash or slash, is kept as
                    // itself.
                    default: sb.append((char) e);
                }
            } else {
                sb.append((char) c);
            }
        }
        throw new IOException("Unterminated string");
    }

    boolean expectToken(TokenType expected) {
        return type == expected;
    }

    /**
     * Only STRING and bare-word tokens carry a value, so punctuation always fails this check.
     */
    boolean expectTokenValue(TokenType expected, String expectedValue) {
        return type == expected && expectedValue.equals(value);
    }

    /** True when the current token is a comma (another element follows). */
    boolean consumeComma() {
        // Only checks the current token; the caller still has to call advance to move past the
        // comma.
        return type == TokenType.COMMA;
    }

    /** Reads the object that starts at the current token; null if it is malformed. Ends on its closing brace. */
    Map<String, Object> readObject() throws IOException {
        if (type != TokenType.START_OBJECT) return null;
        Map<String, Object> object = new LinkedHashMap<>();
        if (!advance()) return null;
        if (type == TokenType.END_OBJECT) return object;
        while (true) {
            // A trailing comma, as in {"a":1,}, arrives here on END_OBJECT and fails.
            if (type != TokenType.STRING) return null;
            String key = value;
            if (!advance() || type != TokenType.COLON || !advance()) return null;
            // The holder lets readValue report success apart from the value, since a JSON null is
            // a valid result.
            Object[] holder = new Object[1];
            if (!readValue(holder)) return null;
            // A repeated key keeps its last value.
            object.put(key, holder[0]);
            if (!advance()) return null;
            if (type == TokenType.END_OBJECT) return object;
            if (type != TokenType.COMMA || !advance()) return null;
        }
    }

    /**
     * Entered on START_ARRAY and leaves the current token on END_ARRAY. [1,] fails in readValue
     * because END_ARRAY is not a value.
     */
    private List<Object> readArray() throws IOException {
        List<Object> list = new ArrayList<>();
        if (!advance()) return null;
        if (type == TokenType.END_ARRAY) return list;
        while (true) {
            Object[] holder = new Object[1];
            if (!readValue(holder)) return null;
            list.add(holder[0]);
            if (!advance()) return null;
            if (type == TokenType.END_ARRAY) return list;
            if (type != TokenType.COMMA || !advance()) return null;
        }
    }

    private boolean readValue(Object[] out) throws IOException {
        switch (type) {
            case STRING: out[0] = value; return true;
            case NUMBER:
                try {
                    // Every number becomes a Double, so 3 reads as 3.0. A bare word such as abc
                    // fails here.
                    out[0] = Double.valueOf(value);
                    return true;
                } catch (NumberFormatException e) {
                    return false;
                }
            case TRUE: out[0] = Boolean.TRUE; return true;
            case FALSE: out[0] = Boolean.FALSE; return true;
            case NULL: out[0] = null; return true;
            // A nested container is never null on success, so null here means it was malformed.
            case START_OBJECT: out[0] = readObject(); return out[0] != null;
            case START_ARRAY: out[0] = readArray(); return out[0] != null;
            default: return false;
        }
    }
}
