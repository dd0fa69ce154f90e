// Stands in for the backend's the prescription-writing and submitting paths.
package server;

class PrescribingRoutes {

    static void register(StubServer s) {
    }
}
