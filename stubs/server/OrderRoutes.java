// Stands in for the backend's the prescription and order list paths.
package server;

class OrderRoutes {

    static void register(StubServer s) {
    }
}
