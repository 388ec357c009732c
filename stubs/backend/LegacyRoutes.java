// Stand-in for the car-commanding backend server the app talks to (not the real service): the legacy
// G-BOOK telematics part's routes.
package backend;

import java.util.Map;

public class LegacyRoutes implements Route {
    @Override
    public void register(BackendServer s) {
        // FAQ (ToolBoxConnector.receiveGetCommonQuestionText / receiveSetTextUser): the GROUPS xml,
        // escaped, in DESCRIPTION; one GROUP per <faq> of the data file.
        s.spml("14001", c -> {
            StringBuilder sb = new StringBuilder("<GROUPS>");
            for (Map<String, String> f : s.store.list("faq"))
                sb.append("<GROUP><SUB_TITLE>").append(BackendServer.esc(f.get("SUB_TITLE")))
                        .append("</SUB_TITLE><S_CONTENT>").append(BackendServer.esc(f.get("text"))).append("</S_CONTENT></GROUP>");
            return c.ok("<DESCRIPTION>" + BackendServer.esc(sb + "</GROUPS>") + "</DESCRIPTION>");
        });
    }
}
