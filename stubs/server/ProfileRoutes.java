// Stands in for the backend's the profile, verification, invitation and reputation paths.
package server;

class ProfileRoutes {

    static void register(StubServer s) {
    }
}
