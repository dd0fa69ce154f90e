// Stands in for the backend's the herb, patent-medicine, template and formula paths.
package server;

class DrugRoutes {

    static void register(StubServer s) {
    }
}
