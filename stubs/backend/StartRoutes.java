// Stand-in for the car-commanding backend server the app talks to (not the real service): the
// start-up calls (version check E1006, message catalogue 57001/57002, session check C1001), the
// agreement texts (31001, F1001, signing 32001) and the pages/images the service directory points at.
package backend;

import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.util.Map;
import javax.imageio.ImageIO;

public class StartRoutes implements Route {
    @Override
    public void register(BackendServer s) {
        Store store = s.store;
        s.spml("E1006", c -> {
            String ver = BackendServer.esc(s.appVer != null ? s.appVer : c.smartGbook("appver"));
            StringBuilder links = new StringBuilder();
            for (String t : new String[]{"LEXUS_CLUB_URL", "SHOUJI360_URL", "TENCENT_URL", "BAIDU_URL", "MI_URL"})
                links.append('<').append(t).append('>').append(s.base()).append("/web/").append(t).append("</").append(t).append('>');
            return c.ok("<APP_VER>" + ver + "</APP_VER><COM_APP_VER></COM_APP_VER>" + links);
        });
        s.spml("57001", c -> c.ok("<MSG_VERSION>" + store.settings.get("msgVersion") + "</MSG_VERSION>"));
        s.spml("57002", c -> {
            StringBuilder sb = new StringBuilder("<MESSAGELIST><VERSION>" + store.settings.get("msgVersion") + "</VERSION>");
            for (Map<String, String> m : store.list("msg"))
                sb.append("<MSG CONTENT=\"").append(BackendServer.esc(m.get("text"))).append("\">").append(m.get("code")).append("</MSG>");
            return c.ok(sb + "</MESSAGELIST>");
        });
        // Single sign-on: a session superseded by a later login of the same user gets 826.
        s.spml("C1001", c -> c.header("X-Passport").equals(c.user.get("PASSPORT")) ? c.ok("") : c.fail("826"));
        BackendServer.Spml doc = c -> {
            Map<String, String> d = store.find("doc", "name", c.tag("FILE_NAME"));
            // A page's links to the directory's pages name this server's address as {base}.
            return d == null ? BackendServer.reply("201122", "") : c.ok("<DESCRIPTION>" + BackendServer.esc(d.get("text").replace("{base}", s.base())) + "</DESCRIPTION>");
        };
        s.spml("31001", doc);
        s.spml("F1001", doc);
        // Signing: TYPE 1 the privacy policy, TYPE 2 the product agreement; the next login reports it.
        s.spml("32001", c -> {
            String field = "1".equals(c.tag("TYPE")) ? "PRIVACY_SIGNED_STATUS" : "2".equals(c.tag("TYPE")) ? "SIGNED_STATUS" : null;
            if (field == null) return BackendServer.reply("201122", "");
            c.user.set(field, "1");
            return c.ok("");
        });
        // Web pages the directory points at: a plain page naming the entry and its query.
        s.path("/web/", ex -> BackendServer.send(ex, 200, "text/html; charset=UTF-8",
                "<html><body><h1>" + BackendServer.esc(ex.getRequestURI().getPath().substring(5)) + "</h1><p>"
                        + BackendServer.esc(ex.getRequestURI().getQuery()) + "</p></body></html>"));
        // Images the directory points at: a small solid PNG.
        s.path("/img/", ex -> {
            BufferedImage img = new BufferedImage(8, 8, BufferedImage.TYPE_INT_RGB);
            for (int i = 0; i < 64; i++) img.setRGB(i % 8, i / 8, 0x9E9E9E);
            ByteArrayOutputStream png = new ByteArrayOutputStream();
            ImageIO.write(img, "png", png);
            BackendServer.send(ex, 200, "image/png", png.toByteArray());
        });
    }
}
