// Stands in for the backend's the photo-prescription paths.
package server;

class PhotoRoutes {

    static void register(StubServer s) {
    }
}
