/*
 * Turns XML text into Java objects by wrapping the input in an XmlReader, which Gson reads as a
 * JSON token stream and binds to a class or generic type. fromString and fromStringAs feed into
 * fromReader, which reads one value and then checks that no input is left over. Leftover or
 * malformed input is reported through Gson's exception types.
 */
package data.json;

import com.google.gson.internal.Primitives;

import com.google.gson.Gson;
import com.google.gson.JsonIOException;
import com.google.gson.JsonSyntaxException;
import com.google.gson.stream.JsonReader;
import com.google.gson.stream.JsonToken;
import com.google.gson.stream.MalformedJsonException;
import com.stanfy.gsonxml.XmlParserCreator;
import com.stanfy.gsonxml.XmlReader;

import java.io.IOException;
import java.io.Reader;
import java.io.StringReader;
import java.lang.reflect.Type;
import java.util.Objects;

/**
 * Reads objects from XML input by running an {@link XmlReader} through a
 * {@link com.google.gson.Gson} instance.
 */
public class GsonDecoder {
    public final Gson gson;
    public final XmlParserCreator parserCreator;
    public final XmlReader.Options readerOptions;

    public GsonDecoder(final Gson gson, final XmlParserCreator parserCreator, XmlReader.Options readerOptions) {
        // Only the parser creator is checked here; gson and readerOptions are stored as given.
        Objects.requireNonNull(parserCreator, "XmlParserCreator is null");
        this.gson = gson;
        this.parserCreator = parserCreator;
        this.readerOptions = readerOptions;
    }

    public static void assertFullyConsumed(Object object,
                                           JsonReader reader) {
        try {
            // A null result skips the check, so input that binds to null passes; otherwise any
            // token other than END_DOCUMENT means there is trailing content.
            if (object != null && reader.peek() != JsonToken.END_DOCUMENT) {
                throw new JsonIOException(
                        "JSON document was not fully consumed.");
            }
        } catch (MalformedJsonException e) {
            throw new JsonSyntaxException(e);
        } catch (IOException e) {
            throw new JsonIOException(e);
        }
    }

    public <T> T readJson(final XmlReader reader, final Type type) throws JsonIOException, JsonSyntaxException {
        return gson.fromJson(reader, type);
    }

    /**
     * Converts {@code input} into an object of {@code type}.
     *
     * @param type may be {@code Class} or {@code ParameterizedType}
     */
    public <T> T fromReader(final Reader input, final Type type)
            throws JsonIOException, JsonSyntaxException {
        XmlReader reader = new XmlReader(input, parserCreator, readerOptions);
        T object = readJson(reader, type);
        assertFullyConsumed(object, reader);
        return object;
    }

    /**
     * Converts the input to an instance of {@code clazz}.
     */
    public <T> T fromStringAs(final String jsonString, final Class<T> clazz) throws JsonSyntaxException {
        Object object = fromString(jsonString, clazz);
        // Primitives.wrap turns a primitive class into its wrapper, so for clazz int.class the
        // boxed Integer result is cast with Integer.class instead of failing.
        return Primitives.wrap(clazz).cast(object);
    }

    /**
     * Converts the input to {@code type}; a null input gives null.
     */
    public <T> T fromString(final String xmlStringRepresentation, final Type type) throws JsonSyntaxException {
        if (xmlStringRepresentation == null) {
            return null;
        }
        Reader xmlStringReader = new StringReader(xmlStringRepresentation);
        return fromReader(xmlStringReader, type);
    }

    @Override
    public String toString() {
        return gson.toString();
    }
}
