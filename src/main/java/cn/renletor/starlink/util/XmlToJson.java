/*
 * Reads an XML string with a pull parser into a tree of Node records, then walks that tree once to
 * build a single JSONObject keyed by the root element's name. Both steps run inside the
 * constructor, which is reached only through Builder.build, so toJson and toString always return
 * the same finished object. Builder carries the raw XML and two sets of slash-separated paths, and
 * convert checks each element's path against them. Any exception is logged and leaves the result
 * as an empty object.
 */
package cn.renletor.starlink.util;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserFactory;

import java.io.StringReader;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * Turns a server XML reply into JSON for Gson. An element with only text becomes a string; one with
 * attributes or children becomes an object (its text, if any, under "content"); repeated children
 * become an array. Paths ("/SPML/e-ML/data") given to forceList are always arrays, and those given
 * to forceClassForPath are always objects, even when empty or text-only.
 */
public class XmlToJson {
    /**
     * Written after the attributes and children, so it replaces an attribute or child element of
     * the same name.
     */
    private static final String CONTENT = "content";

    private final JSONObject json;

    private XmlToJson(Builder builder) {
        JSONObject result = new JSONObject();
        try {
            Node root = parse(builder.xml);
            if (root != null) {
                // Paths begin at the root, for example "/SPML", and gain "/" plus each element
                // name on the way down, so a forced path must spell out the whole chain from the
                // root.
                String path = "/" + root.name;
                result.put(root.name, convert(root, path, builder));
            }
        } catch (Exception e) {
            // The root entry is only put once convert has returned, so a failure in either parsing
            // or converting leaves json empty instead of half filled.
            Log4z.fatal(e, "XmlToJson");
        }
        json = result;
    }

    public JSONObject toJson() {
        return json;
    }

    @Override
    public String toString() {
        return json.toString();
    }

    /**
     * Mutable element record built by parse: attributes and children keep their document order,
     * and text gathers every text event directly inside the element, including text found between
     * child tags.
     */
    private static final class Node {
        final String name;
        final Map<String, String> attrs = new LinkedHashMap<>();
        final List<Node> children = new ArrayList<>();
        final StringBuilder text = new StringBuilder();

        Node(String name) {
            this.name = name;
        }
    }

    /**
     * Open elements sit on a stack: START_TAG attaches the new node to the top element and pushes
     * it, TEXT appends to the top element, and END_TAG pops. Text before the first tag is dropped
     * because the stack is still empty. Null input is read as "", and root stays null when no
     * start tag is met.
     */
    private static Node parse(String xml) throws Exception {
        XmlPullParser parser = XmlPullParserFactory.newInstance().newPullParser();
        parser.setInput(new StringReader(xml == null ? "" : xml));
        List<Node> stack = new ArrayList<>();
        Node root = null;
        for (int ev = parser.getEventType(); ev != XmlPullParser.END_DOCUMENT; ev = parser.next()) {
            if (ev == XmlPullParser.START_TAG) {
                Node n = new Node(parser.getName());
                for (int i = 0; i < parser.getAttributeCount(); i++) {
                    n.attrs.put(parser.getAttributeName(i), parser.getAttributeValue(i));
                }
                if (stack.isEmpty()) {
                    root = n;
                } else {
                    stack.get(stack.size() - 1).children.add(n);
                }
                stack.add(n);
            } else if (ev == XmlPullParser.TEXT && !stack.isEmpty()) {
                stack.get(stack.size() - 1).text.append(parser.getText());
            } else if (ev == XmlPullParser.END_TAG) {
                stack.remove(stack.size() - 1);
            }
        }
        return root;
    }

    private static Object convert(Node node, String path, Builder b) throws JSONException {
        String text = node.text.toString().trim();
        // A leaf element becomes a plain string, and "<A/>" gives "". If its path is in classPaths
        // it falls through and becomes an object instead, so forceClassForPath("/SPML/RESULT")
        // turns <RESULT>OK</RESULT> into {"content":"OK"}.
        if (node.attrs.isEmpty() && node.children.isEmpty() && !b.classPaths.contains(path)) {
            return text;
        }
        JSONObject obj = new JSONObject();
        for (Map.Entry<String, String> a : node.attrs.entrySet()) {
            obj.put(a.getKey(), a.getValue());
        }
        // Children are grouped by name in first-seen order, so two ITEM siblings with another tag
        // between them still end up in one array.
        Map<String, List<Node>> groups = new LinkedHashMap<>();
        for (Node c : node.children) {
            List<Node> g = groups.get(c.name);
            if (g == null) {
                g = new ArrayList<>();
                groups.put(c.name, g);
            }
            g.add(c);
        }
        for (Map.Entry<String, List<Node>> g : groups.entrySet()) {
            String childPath = path + "/" + g.getKey();
            // A name that appears more than once is always an array. A single child becomes a
            // one-element array only when its path was given to forceList, so callers can rely on
            // an array shape.
            if (g.getValue().size() > 1 || b.listPaths.contains(childPath)) {
                JSONArray arr = new JSONArray();
                for (Node c : g.getValue()) {
                    arr.put(convert(c, childPath, b));
                }
                obj.put(g.getKey(), arr);
            } else {
                obj.put(g.getKey(), convert(g.getValue().get(0), childPath, b));
            }
        }
        // Text is trimmed, so the whitespace between child tags adds no content key.
        if (!text.isEmpty()) {
            obj.put(CONTENT, text);
        }
        return obj;
    }

    /**
     * forceList and forceClassForPath return this so calls can be chained. Each build converts
     * right away, so paths added afterwards do not change an object that was already returned.
     */
    public static class Builder {
        private final String xml;
        private final Set<String> listPaths = new HashSet<>();
        private final Set<String> classPaths = new HashSet<>();

        public Builder(String xml) {
            this.xml = xml;
        }

        public Builder forceList(String path) {
            listPaths.add(path);
            return this;
        }

        public Builder forceClassForPath(String path) {
            classPaths.add(path);
            return this;
        }

        public XmlToJson build() {
            return new XmlToJson(this);
        }
    }
}
