/*
 * Turns VAST XML into the VAST model in two steps. markElements first rewrites bare start tags so
 * gson-xml can read nested lists, then a lazily built GsonDecoder maps the result. Its String
 * adapter unwraps the element objects this produces. Any failure along the way makes parse return
 * null.
 */
package app.ad.vast;

import android.util.Xml;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonElement;
import com.google.gson.JsonParser;
import com.google.gson.TypeAdapter;
import com.google.gson.annotations.SerializedName;
import com.google.gson.stream.JsonReader;
import com.google.gson.stream.JsonToken;
import com.google.gson.stream.JsonWriter;
import com.stanfy.gsonxml.GsonXmlBuilder;
import com.stanfy.gsonxml.XmlReader;
import com.welsalin.ads.core.internal.creative.vast.model.VAST;

import data.json.GsonDecoder;

import java.io.IOException;
import java.lang.reflect.Field;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Reads a VAST document into the model: GsonDecoder over the gson-xml reader, fields named by {@link SerializedName}.
 */
public class VastParser {

    /** A start tag without attributes, outside CDATA sections and comments. */
    private static final Pattern BARE_TAG = Pattern.compile("(<!\\[CDATA\\[.*?]]>|<!--.*?-->)|<([A-Za-z][\\w:.-]*)\\s*>", Pattern.DOTALL);

    /**
     * Built once by getDecoder and reused; only touched inside that synchronized method.
     */
    private static GsonDecoder decoder;

    public static VAST parse(String vastXml) {
        try {
            // Tags must be marked before decoding, because the String adapter expects marked
            // elements to arrive as objects.
            return getDecoder().fromStringAs(markElements(vastXml), VAST.class);
        } catch (Exception e) {
            e.printStackTrace();
            // Malformed XML, a mapping error or a failed reflective lookup all end here, so
            // callers must handle null.
            return null;
        }
    }

    /**
     * gson-xml reads a list nested in a list item (Creative > Linear) only when the elements carry
     * attributes, so every bare start tag gets an empty "_" one; text is then read from "$".
     */
    private static String markElements(String xml) {
        // "<Linear>" becomes "<Linear _=\"\">"; "<Ad id=\"1\">" and "<Ad/>" are not matched
        // because only whitespace may precede ">". CDATA and comments match group 1 and are copied
        // back untouched.
        Matcher matcher = BARE_TAG.matcher(xml);
        StringBuffer result = new StringBuffer();
        while (matcher.find()) {
            String tag = matcher.group(1) != null ? matcher.group(1) : "<" + matcher.group(2) + " _=\"\">";
            // quoteReplacement keeps "$" and "\" inside CDATA text from being read as group
            // references.
            matcher.appendReplacement(result, Matcher.quoteReplacement(tag));
        }
        // Copies everything after the last match.
        return matcher.appendTail(result).toString();
    }

    private static synchronized GsonDecoder getDecoder() throws ReflectiveOperationException {
        if (decoder == null) {
            Gson gson = new GsonBuilder()
                    .registerTypeAdapter(String.class, new TypeAdapter<String>() {
                        @Override
                        public void write(JsonWriter out, String value) throws IOException {
                            out.value(value);
                        }

                        @Override
                        public String read(JsonReader in) throws IOException {
                            // Attribute values and plain text arrive as primitives and are read
                            // directly.
                            if (in.peek() != JsonToken.BEGIN_OBJECT) {
                                return in.nextString();
                            }
                            JsonElement text = JsonParser.parseReader(in).getAsJsonObject().get("$");
                            // A marked element with no text yields null rather than an error.
                            return text == null ? null : text.getAsString();
                        }
                    }.nullSafe())
                    .create();
            // <VAST> is the object itself and lists are runs of same-named elements; gson-xml keeps
            // these switches package-private, so they are taken from its builder.
            GsonXmlBuilder builder = new GsonXmlBuilder().setSkipRoot(true).setSameNameLists(true);
            // If the builder lacks this field, the exception propagates to parse, decoder stays
            // null, and every later call retries and returns null.
            Field options = GsonXmlBuilder.class.getDeclaredField("options");
            options.setAccessible(true);
            // Xml::newPullParser supplies a fresh platform pull parser for each read.
            decoder = new GsonDecoder(gson, Xml::newPullParser, (XmlReader.Options) options.get(builder));
        }
        return decoder;
    }
}
