// Stand-in for the car-commanding backend server the app talks to (not the real service): its
// in-memory state, loaded from the data file (stubs/backend/data.xml unless -Dstarlink.backend.data=PATH).
package backend;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;
import javax.xml.parsers.DocumentBuilderFactory;
import org.w3c.dom.Element;
import org.w3c.dom.NamedNodeMap;
import org.w3c.dom.Node;

/**
 * Every element of the data file is read as a record: its attributes plus its text under "text".
 * Top-level elements other than &lt;user&gt; are lists by tag name (doc, msg, ...); a user's child
 * elements are that user's lists (car, ...). What calls write is kept in memory only.
 */
public class Store {
    public final Map<String, String> settings = new HashMap<>();
    private final Map<String, User> users = new LinkedHashMap<>();
    private final Map<String, List<Map<String, String>>> lists = new HashMap<>();
    private final Map<String, User> passports = new HashMap<>();
    /** SMS codes sent to a phone (phone to code), checked by the no-car login 99003. */
    public final Map<String, String> smsCodes = new HashMap<>();

    public static class User {
        public final Map<String, String> fields;
        public final Map<String, List<Map<String, String>>> lists = new HashMap<>();

        User(Map<String, String> fields) { this.fields = fields; }

        public String id() { return get("ID"); }
        public String get(String name) { String v = fields.get(name); return v == null ? "" : v; }
        public void set(String name, String value) { fields.put(name, value); }
        public List<Map<String, String>> list(String tag) { return lists.computeIfAbsent(tag, k -> new ArrayList<>()); }

        /** The car the session is on: the one whose VIN is the user's CURRENT_VIN, else the first; null for none. */
        public Map<String, String> car() {
            for (Map<String, String> car : list("car")) if (car.get("VIN").equals(get("CURRENT_VIN"))) return car;
            return list("car").isEmpty() ? null : list("car").get(0);
        }
    }

    public Store(String path) throws Exception {
        Element root = DocumentBuilderFactory.newInstance().newDocumentBuilder().parse(new File(path)).getDocumentElement();
        settings.putAll(record(root));
        for (Node n = root.getFirstChild(); n != null; n = n.getNextSibling()) {
            if (!(n instanceof Element)) continue;
            Element e = (Element) n;
            if (e.getTagName().equals("user")) {
                User u = new User(record(e));
                for (Node c = e.getFirstChild(); c != null; c = c.getNextSibling())
                    if (c instanceof Element) u.list(((Element) c).getTagName()).add(record((Element) c));
                users.put(u.id(), u);
            } else {
                list(e.getTagName()).add(record(e));
            }
        }
    }

    private static Map<String, String> record(Element e) {
        Map<String, String> m = new LinkedHashMap<>();
        NamedNodeMap a = e.getAttributes();
        for (int i = 0; i < a.getLength(); i++) m.put(a.item(i).getNodeName(), a.item(i).getNodeValue());
        m.put("text", e.getTextContent().trim());
        return m;
    }

    public synchronized User user(String id) { return users.get(id); }

    public synchronized List<User> users() { return new ArrayList<>(users.values()); }

    /** A new user (a registration), kept in memory like every other write. */
    public synchronized User addUser(Map<String, String> fields) {
        User u = new User(fields);
        users.put(u.id(), u);
        return u;
    }

    public synchronized User userBy(String field, String value) {
        for (User u : users.values()) if (u.get(field).equals(value)) return u;
        return null;
    }

    public synchronized List<Map<String, String>> list(String tag) { return lists.computeIfAbsent(tag, k -> new ArrayList<>()); }

    /** The first record of a top-level list whose attribute has the value, or null. */
    public synchronized Map<String, String> find(String tag, String attr, String value) {
        for (Map<String, String> r : list(tag)) if (value != null && value.equals(r.get(attr))) return r;
        return null;
    }

    public synchronized String issuePassport(User u) {
        String p = UUID.randomUUID().toString().replace("-", "");
        passports.put(p, u);
        u.set("PASSPORT", p);
        return p;
    }

    public synchronized User byPassport(String passport) { return passport == null ? null : passports.get(passport); }
}
