// Stand-in for the car-commanding backend server the app talks to (not the real service): one part's
// share of the stand-in's routes.
package backend;

/** One part's routes: register its SPML ids with {@link BackendServer#spml} and its HTTP paths with {@link BackendServer#path}. */
public interface Route {
    void register(BackendServer server);
}
